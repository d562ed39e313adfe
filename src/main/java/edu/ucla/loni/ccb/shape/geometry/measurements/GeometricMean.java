package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IPointSet;

/**
 * The <code>GeometricMean</code> class calculates the Geometric Mean
 * point of a point set.  The Geometric point is defined as the point P
 * in the point set for which the sum of distances sl(P) is minimal where
 * the sl is the sum of distances from P to every other point in the set.
 * Sums that differ by no more than the tolerance count as equal, and the
 * first such point in the set is taken.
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
        _coords = points.getPoints();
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
        int dim = _coords.length;
        int num = _coords[0].length;
        int best = 0;
        double bestSum = Double.MAX_VALUE;
        for (int p = 0; p < num; p++)
        {
            // Euclidean distances from point p to every other point, summed.
            double sum = 0;
            for (int q = 0; q < num; q++)
            {
                double squared = 0;
                for (int d = 0; d < dim; d++)
                {
                    double diff = _coords[d][p] - _coords[d][q];
                    squared += diff * diff;
                }
                sum += Math.sqrt(squared);
            }
            if (sum < bestSum - _tolerance)
            {
                bestSum = sum;
                best = p;
            }
        }

        float[] out = new float[dim];
        for (int d = 0; d < dim; d++)
        {
            out[d] = _coords[d][best];
        }
        return out;
    }

} // end class GeometricMean
