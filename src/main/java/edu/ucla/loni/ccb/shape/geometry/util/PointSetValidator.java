package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.measurements.Distance;
import edu.ucla.loni.ccb.shape.geometry.measurements.EuclideanDistance;
import edu.ucla.loni.ccb.shape.util.IntegerAndFloat;
import edu.ucla.loni.ccb.shape.util.IntegerAndFloatComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;

/** A PointSetValidator can be used on a shape to report a Set of points
 *  which are too proximate to another point.  The definition of a
 *  point too proximate is one which has a distance equal to or less
 *  than the least acceptable distance, where the distance is measured
 *  by the given Distance metric.
 */
public class PointSetValidator
{
    
    /** Constructor using points and a <code>Distance</code>.
     * 
     *  @param points
     *      The points on the shape.
     *  
     *  @param distanceMetric
     *      The metric to use for measure of distance.
     */
    public PointSetValidator( IPointSet points, Distance distanceMetric )
    {
        _points = points;
        _distanceMetric = distanceMetric;
    }
    
    /** Constructor using points only.  A new <code>EuclideanDistance</code>
     *  object is used.
     * 
     *  @param points
     *      The points in the shape.
     */
    public PointSetValidator( IPointSet points )
    {
        // The metric stays the default EuclideanDistance from the field initializer.
        _points = points;
    }
    
    /**
     * Constructor using a <code>Shape</code> only.  A new <code>Euclidean Distance</code>
     * object is used.
     */
    public PointSetValidator( Shape shape )
    {
        _points = shape.getVertices();
    }

    /**
     * Constructor using shape and distance metric.
     */
    public PointSetValidator( Shape shape, Distance distanceMetric )
    {
        _points = shape.getVertices();
        _distanceMetric = distanceMetric;
    }

    /**
     * Returns a list of indices which correspond to the duplicate points in the given 
     * collection.  Since this method does not specify a distance, it uses the default 
     * value specified in this object (which is a constant).
     * 
     * @return The indices of all duplicate points, or <code>null</code> if there are none.
     */
    public int[] validate() 
    {
        // Uses LEAST_DISTANCE (1.0E-6) and reports only the later point of each close pair.
        return validate( LEAST_DISTANCE );
    }
    
    /**
     * Returns a list of indices which correspond to the duplicate points in the given 
     * collection.  Since this method does not specify a distance, it uses the default 
     * value specified in this object (which is a constant).
     * 
     * @param giveAll
     *        If <code>true</code>, then both points of every pair that is too close
     *        are reported; otherwise only the later point of each pair.
     * 
     * @return The indices of all duplicate points, or <code>null</code> if there are none.
     */
    public int[] validate( boolean giveAll ) 
    {
        return validate ( LEAST_DISTANCE, giveAll );
    }
    
    /**
     * Returns a list of indices which correspond to the duplicate points in the given 
     * collection.
     * 
     * @param leastDistance
     *        The least acceptable distance between any two points.  Points that are 
     *        at or below this distance are reported as duplicates.
     * 
     * @param giveAll
     *        If <code>true</code>, then both points of every pair that is too close
     *        are reported; otherwise only the later point of each pair.
     * 
     * @return The indices of all duplicate points, or <code>null</code> if there are none.
     */
    public int[] validate( float leastDistance, boolean giveAll )
    {
        // Points are indexed [coordinate][point]. Only rows 0 to 2 are read, so at least three
        // rows are required.
        float[][]            points    = _points.getPoints();
        ArrayList<IntegerAndFloat> vertexList = new ArrayList<IntegerAndFloat>();
        
        /* Constructs a list of IntegerAndFloat list.*/
        for( int i = 0; i < points[0].length; i++ )
        {
            float[] coord = new float[3];
            coord[0] = points[0][i];
            coord[1] = points[1][i];
            coord[2] = points[2][i];
            IntegerAndFloat pair = new IntegerAndFloat (i, coord);
            vertexList.add( pair );
        }
        IntegerAndFloatComparator comparator = new IntegerAndFloatComparator();
        // The pairwise scan below follows this sorted order, and the early stop in its inner loop
        // relies on it.
        Collections.sort(vertexList, comparator);
        
        int                  pointSize = points[0].length;
        // A TreeSet drops indices reported by several pairs and yields them in ascending order.
        TreeSet<Integer>          duplicates = new TreeSet<Integer>();
        float[]              pivotPt, testedPt;
        // Each entry is compared only with entries after it in sorted order, so fewer than two
        // points give no pairs.
        for ( int index = 0; index < pointSize - 1; index++ )
        {
            int refIndex = vertexList.get( index ).getIndex();
            pivotPt = new float[3];
            pivotPt[0] = points[0][refIndex];
            pivotPt[1] = points[1][refIndex];
            pivotPt[2] = points[2][refIndex];
            /* Perform the comparison after the Reference Point */
            for ( int pointer = index + 1; pointer < pointSize; pointer++ )
            {
                int ptIndex = vertexList.get( pointer ).getIndex();
                testedPt = new float[3];
                testedPt[0] = points[0][ptIndex];
                testedPt[1] = points[1][ptIndex];
                testedPt[2] = points[2][ptIndex];
                float dist = _distanceMetric.distance(pivotPt, testedPt);
                // A distance equal to leastDistance counts as too close, so a limit of 0 catches
                // exactly coincident points.
                if( dist <= leastDistance ) 
                {
                    // Example: if points 4 and 7 are too close and 7 sorts after 4, giveAll =
                    // false reports {7} and true reports {4, 7}.
                    if (giveAll)
                    {
                        duplicates.add( refIndex );
                    }
                    duplicates.add( ptIndex );
                } else if ( testedPt[0] - pivotPt[0] > leastDistance )
                {
                    /* The list is sorted by x, so once the x difference alone is above the 
                     * boundary, no later point is close enough and we can stop for this RefPt */
                    pointer = pointSize;
                }
            }
        }
        
        int size = duplicates.size();
        // Stays null, not an empty array, when no pair is too close.
        int[] overlappingPoints = null;
        if ( size > 0 )
        {
            overlappingPoints = new int[size];
            int index = 0;
            Iterator<Integer> iter = duplicates.iterator();
            while ( iter.hasNext() )
            {
                overlappingPoints[index++] = iter.next().intValue();
            }
        }
        
        return overlappingPoints;
    }

    /**
     * Returns a list of indices which correspond to the duplicate
     * points in the given collection, using the given least distance
     * for determining duplicates.
     */
     public int[] validate( float leastDistance )
     {     
         // Only the later point of each close pair is reported.
         return validate( leastDistance, false );
     }

     /**
      * The point distance metric.
      */
     public Distance _distanceMetric = new EuclideanDistance();
     
     /**
      * The default least acceptable distance between two points.
      */
     public static final float LEAST_DISTANCE = 1.0E-6f;
     
     /** Points for which we will validate their proximity.
      */
    private IPointSet       _points;
}
