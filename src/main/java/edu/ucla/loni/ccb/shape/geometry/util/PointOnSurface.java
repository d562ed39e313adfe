package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.Point3D;

import java.util.Vector;

/** A PointOnSurface maps coordinates of points to a face coordinate (the
 *  address of the face of the shape).
 *  
 *  Because of numeric errors, the user must specify a 'tolerance', or the
 *  distance away a point can be from the polygon before we no longer consider
 *  it on the polygon.
 */
public class PointOnSurface
{
    /** Default constructor - requires two input arguments.
     *  @param shape
     *      The shape containing the faces.
     *  @param points
     *      The set of points for which we want to know the location.
     */
    public PointOnSurface( Shape shape, Point3D[] points )
    {
        _shape = shape;
        _points = points;
    }
    
    /**
     * Finds the location of a set of points on the specified shape.  The 
     * location (result) is given in an integer array, with the same length as 
     * the List of given points which maps the given points (in order) to a polygon or 
     * the shape this object maintains on which it lies.
     * 
     * @param tolerance
     *        The tolerance away from the edges of the face in determining whether 
     *        a point lies on the face.
     * 
     * @throws InappropriateGeometryException
     *         The faces on the shape cannot be null and must be of a size greater 
     *         than zero.  Furthermore, the number of vertices for each face must 
     *         be greater than 2 (must be polygons, at minimum triangles).
     */
    public int[] locate( float tolerance ) throws InappropriateGeometryException
    {
        // The tolerance is kept in a static field, so each call sets it for every instance.
        _tolerance = tolerance;

        IFaceSet               faceSet    = _shape.getFaces();
        IPointSet              vertexSet  = (faceSet.getEdges()).getPoints();

        // Holds the indices of points not yet placed. A point is removed once a face contains it,
        // so it keeps the lowest face index that matches.
        Vector<Integer>        remainPoints = new Vector<Integer>();
        int                    size     = _points.length;
        for (int i = 0; i < size; i++) {
            remainPoints.add(new Integer(i));
        }
        
        int[]                  address  = new int[_points.length];
        int                    faceSize = faceSet.size();
        for( int faceIndex = 0; faceIndex < faceSize; faceIndex++ )
        {
            // Face vertex indices refer into the point set of the face set's edges.
            int[]              vertexIndex = faceSet.getVertexIndices( faceIndex );
            int                polySize  = vertexIndex.length;
            Point3D[]         polygon   = new Point3D[polySize];
            
            /* Copy all the points into a Point3D array */
            for( int j = 0; j < polySize; j++ )
            {
                float[] vertexCoord = vertexSet.getPoint( vertexIndex[j] );
                polygon[j]          = new Point3D( vertexCoord );
            }
            
            
            Vector<Integer> loactionFound = new Vector<Integer>();
            int             remainPointSize = remainPoints.size();
            for(int pointIndex = 0; pointIndex < remainPointSize; pointIndex++) {
                int testPoint = remainPoints.elementAt(pointIndex).intValue();                
                if (GeometryUtility.polygonContainsPoint(polygon, _points[testPoint], _tolerance)) {
                    address[testPoint] = faceIndex;
                    loactionFound.addElement(new Integer(testPoint));
                }
            }
            int sizeOfFound = loactionFound.size();
            for (int k = 0; k < sizeOfFound; k++) {
                // Removal waits until the scan above is done, so the positions it walked stay
                // valid. removeElement matches by Integer value, not by position.
                remainPoints.removeElement(loactionFound.elementAt(k));
            }

            // Stops scanning faces once every point is placed; with no points this happens after
            // the first face.
            if (remainPoints.size() == 0) {
                break;
            }
        }
        
        /* For all those points that are not located on the suface, set their 
         * addresses as -1
         */
        int remainPointSize = remainPoints.size();
        // Without this, unplaced points would keep the array default 0 and read as lying on face
        // 0.
        for(int pointIndex = 0; pointIndex < remainPointSize; pointIndex++) {
            int remainPoint = remainPoints.elementAt(pointIndex).intValue();
            address[remainPoint] = NOT_ON_SURFACE;
        }
        
        return address;
    }
    
    /**
     * Constant used in indicating a point is not on the surface.
     */
    public static final int NOT_ON_SURFACE = -1;
    
    /**
     * The shape containing the faces.
     */
    private Shape      _shape;

    /**
     * The set of points for which we want to know the location.
     */
    private Point3D[] _points;
    
    /**
     * The distance a point can be from the polygon and still be considered on
     * the edge.
     */
    private static float _tolerance = 0.05f;
}
