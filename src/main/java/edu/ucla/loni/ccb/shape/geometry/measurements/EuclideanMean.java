package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.math.ArithmeticAverage;

/**
 * The <code>EuclideanMean</code> class calculates the Euclidean Mean 
 * of a point set.
 * 
 * The Euclidean mean is a vector of mean values where each element is the arithmetic
 * average of all elements in that dimension for all points.  For example, in 
 * 3D space, the mean point of points (2,6,3), (8,3,1), and (5,6,20) is 
 * (5, 5, 8).
 */
public class EuclideanMean implements IPointSetMean
{

    /**
     * Laid out as [dimension][point]; the number of rows sets the length of the result.
     */
    private float[][] _coordinates;

    /**
     * Constructs a <code>EuclideanMean</code> object which
     * calculates the mean point of the point set.
     *
     * @param points
     *        the <code>IPointSet</code> for which the mean 
     *        is calculated.
     */
    public EuclideanMean(IPointSet points) 
    {
        if (points.size() == 0)
        {
            throw new IllegalArgumentException("Error, point set is empty." +
                " The euclidean mean point is undefined.");
        }
        _coordinates = points.getPoints();
    }

    /**
     * Constructs a <code>EuclideanMean</code> object which
     * calculates the mean point of the point set.
     *
     * @param coordinates
     *        a 2 dimensional array in which row 0 is the coordinate
     *            position of x values for each point, row 1 is the y's, and row 2
     *            is the z's.
     */
    public EuclideanMean (float[][] coordinates) 
    {
        // Only the first row is checked for being empty.
        if (coordinates.length == 0 || coordinates[0].length == 0)
        {
            throw new IllegalArgumentException("Error, point set is empty." +
                " The euclidean mean point is undefined.");
        }
        // Stored by reference, so calculate() sees any later changes to the array.
        _coordinates = coordinates;
    }
    
    /* 
     * (non-Javadoc)
     * @see edu.ucla.loni.ccb.shape.geometry.measurements.IPointSetMean#calculate()
     */
    public float[] calculate() 
    {
        int dim = _coordinates.length;
        ArithmeticAverage averager = new ArithmeticAverage();
        float[] out = new float[dim];
        for (int j = 0; j < dim; j++)
        {
            // Averages each row, e.g. x values {2,8,5} give 5.
            out[j] = averager.average(_coordinates[j]);
        }

        return out;
    }
    
} // end class EuclideanMean
