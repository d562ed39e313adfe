package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IPointSet;

/**
 * The <code>GeometricMean</code> class calculates the Geometric Mean
 * point of a point set.  The Geometric point is defined as the point P
 * in the point set for which the sum of distances sl(P) is minimal where
 * the sl is the sum of distances from P to every other point in the set.
 */

public class GeometricMean implements IPointSetMean 
{

    /**
     * Applied when no tolerance is passed to the constructor.
     */
    public static final float DEFAULT_TOLERANCE = 0.0001f;

    /**
     * Laid out as [dimension][point], the same layout as EuclideanMean uses.
     */
    private float[][] _coords;
    private float _tolerance = GeometricMean.DEFAULT_TOLERANCE;

    /**
     * Constructs a <code>GeometricMean</code> object which
     * calculates the mean point of the point set.
     *
     * @param points
     *        the <code>IPointSet</code> for which the mean 
     *        is calculated.
     */
    public GeometricMean(IPointSet points) 
    {
        if (points.size() == 0)
        {
            throw new IllegalArgumentException("Error, point set is empty." +
                " The mean point is undefined.");
        }
    }

    /**
     * Constructs a <code>GeometricMean</code> object which
     * calculates the mean point of the point set.
     *
     * @param points
     *        the set of points for which the mean 
     *        is calculated.
     */
    public GeometricMean(IPointSet points, float tolerance) 
    {
        if (points.size() == 0)
        {
            throw new IllegalArgumentException("Error, point set is empty." +
                " The mean point is undefined.");
        }
        _coords = points.getPoints();
        _tolerance = tolerance;
    }

    
    /**
     * Constructs a <code>GeometricMean</code> object which
     * calculates the mean point of the point set.
     *
     * @param coords
     *        coordinates of the set of points for which the mean 
     *        is calculated.
     */
    public GeometricMean(float[][] coords) 
    {
        // Only the first row is checked; other rows may have different lengths.
        if (coords.length == 0 || coords[0].length == 0)
        {
            throw new IllegalArgumentException("Error, coordinate array is empty." +
                " The mean point is undefined.");
        }
        // Stored by reference, not copied.
        _coords = coords;
    }
    

    /**
     * Constructs a <code>GeometricMean</code> object which
     * calculates the mean point of the point set.
     *
     * @param coords
     *        coordinates of the set of points for which the mean 
     *        is calculated.
     */
    public GeometricMean(float[][] coords, float tolerance) 
    {
        if (coords.length == 0 || coords[0].length == 0)
        {
            throw new IllegalArgumentException("Error, coordinate array is empty." +
                " The mean point is undefined.");
        }
        _coords = coords;
        _tolerance = tolerance;
    }

    /* (non-Javadoc)
     * @see edu.ucla.loni.ccb.shape.geometry.measurements.IPointSetMean#calculate()
     */
    public float[] calculate() 
    {
        throw new UnsupportedOperationException("Not Yet Implemented");
    }

} // end class GeometricMean
