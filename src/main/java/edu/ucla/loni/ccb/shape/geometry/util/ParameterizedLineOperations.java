package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.NoIntersectionException;
import edu.ucla.loni.ccb.shape.geometry.ParameterizedLine;
import edu.ucla.loni.ccb.shape.geometry.measurements.EuclideanDistance;
import Jama.Matrix;

/**
 * Utility functions for working with parameterized lines.
 */
public final class ParameterizedLineOperations
{
    /**
     * Provides the parameter for a given line, where the point closest to an
     * arbitrary point occurs. The closest point on the line is given by the
     * center plus the direction times this parameter. 
     * 
     * @param line
     *        The line.
     * 
     * @param point
     *        The arbitrary point.
     * 
     * @return The parameter of the point on the line closest to the given
     *         arbitrary point.
     */
    public static float computeClosestPointParameter(ParameterizedLine line,
        float[] point) throws InappropriateGeometryException
    {
        // The point must have one coordinate per dimension of the line's output space, so a longer
        // or shorter array is rejected before any indexing.
        if (point.length != line.getDimension())
        {
            throw new InappropriateGeometryException(
                "This method takes an array of size "
                    + line.getDimension());
        }

        float t, num = 0.0f, denom = 0.0f;
        float[] d;
        float[] c;

        d = line.getDirection();
        c = line.getCenter();
        // Projects point minus center onto the direction: t = d·(p − c) / (d·d). For c = (0, 0), d
        // = (2, 0), p = (3, 5): num = 6, denom = 4, t = 1.5, and c + 1.5d = (3, 0).
        for (int i = 0; i < line.getDimension(); i++)
        {
            num += d[i] * (point[i] - c[i]);
            denom += d[i] * d[i];
        }
        // A zero direction has no projection, and this stops the division from yielding NaN or
        // infinity.
        if (denom == 0.0f)
        {
            throw new RuntimeException("Bug, the norm squared of the "
                + "line direction is zero.");
        }
        t = num / denom;

        return t;
    }

    /**
     * Computes the parameter of the intersection point of the given parameterized
     * lines.
     * 
     * @param lineA
     *        The first line.
     * 
     * @param lineB
     *        The second line.
     * 
     * @return The parameter of the point (coordinates) where they intersect.
     * 
     * @throws InappropriateGeometryException
     *         The given lines are of different output space dimension.
     * 
     * @throws NoIntersectionException
     *         The two lines do not intersect.
     */
    public static float computeIntersectionParameter(ParameterizedLine lineA,
        ParameterizedLine lineB)
        throws InappropriateGeometryException, NoIntersectionException
    {
        if (lineA.getDimension() != lineB.getDimension())
        {
            throw new InappropriateGeometryException("This method requires the "
                + "given lines have the same output space dimension.");
        }

        try
        {
            int dim = lineA.getDimension();
            float[] vA = lineA.getDirection();
            float[] vB = lineB.getDirection();
            float[] cA = lineA.getCenter();
            float[] cB = lineB.getCenter();
            // Solves cA + tA·vA = cB + tB·vB, rewritten as [vA | −vB]·(tA, tB) = cB − cA, a
            // dim-by-2 system. Only tA is returned, so the parameter refers to lineA.
            double[][] V = new double[dim][2];
            double[] C = new double[dim];
            for (int i = 0; i < dim; i++) { V[i][0] =  vA[i]; }
            for (int i = 0; i < dim; i++) { V[i][1] = -vB[i]; }
            for (int i = 0; i < dim; i++) { C[i] = cB[i] - cA[i]; }
            double[] solution
                = (new Matrix(V)).solve(new Matrix(C, dim)).getColumnPackedCopy();
            float tA = (float) solution[0];
            // A NaN or infinite tA from a degenerate solve is reported as no intersection rather
            // than returned.
            if (Float.isNaN(tA) || Float.isInfinite(tA))
            {
                throw new NoIntersectionException("The lines do not intersect.");
            }
            // A least-squares answer whose two points lie apart means the lines do not meet.
            double residual = 0.0;
            for (int i = 0; i < dim; i++)
            {
                double diff = (cA[i] + solution[0] * vA[i])
                    - (cB[i] + solution[1] * vB[i]);
                residual += diff * diff;
            }
            if (Math.sqrt(residual) > DIFFERENTIAL)
            {
                throw new NoIntersectionException("The lines do not intersect.");
            }
            return tA;
        }
        catch (RuntimeException rte)
        {
            // there is no unique solution, which results in a runtime
            // exception if the system is singular.
            throw new NoIntersectionException("The lines do not intersect.");
        }
    }

    /**
     * The differential under which two points are considered the same.
     */
    private static final double DIFFERENTIAL = 0.0001;

    /**
     * The euclidean distance.
     */
    private static final EuclideanDistance euclidean = new EuclideanDistance();

    /**
     * Geometrically, it finds the angle between two lines. It is the angle subtended 
     * by one vector at the intersection of 2 lines.
     * 
     * The equation is derived from
     *    <b>A . B = |A| |B| cos(t)</b>,
     * where t is the angle between vector A and B.
     * 
     * @param lineA
     *        Vector A.
     *        
     * @param lineB
     *        Vector B.
     *        
     * @return The angle between this line and the given line.
     * 
     * @throws InappropriateGeometryException
     *         Two lines must have the same output space dimension.
     * 
     * @throws NoIntersectionException
     *         Two lines must have a common point.
     */
    public static float computeAngleBetween(ParameterizedLine lineA, 
        ParameterizedLine lineB)
        throws InappropriateGeometryException, NoIntersectionException
    {
        if (lineA.getDimension() != lineB.getDimension())
        {
            throw new InappropriateGeometryException(
                "The lines must have the same output space dimension.");
        }
        
        // Centers within DIFFERENTIAL of each other already share a point. Otherwise the
        // intersection call only serves to throw NoIntersectionException, and its result is
        // discarded.
        if (euclidean.distance(lineA.getCenter(), lineB.getCenter()) > DIFFERENTIAL)
        {
            // test if they have a common point.
            computeIntersectionParameter(lineA, lineB);
        }
        
        double dot_product = 0, norm_a_squared = 0, norm_b_squared = 0;
        for (int i = 0; i < lineA.getDimension(); i++)
        {
            double a = lineA.getDirection()[i];
            double b = lineB.getDirection()[i];
            dot_product += a * b;
            norm_a_squared += a * a;
            norm_b_squared += b * b;
        }
        // After the square roots these hold the norms, not their squares.
        norm_a_squared = Math.sqrt(norm_a_squared);
        norm_b_squared = Math.sqrt(norm_b_squared);
        if (norm_a_squared == 0.0 || norm_b_squared == 0.0)
        {
            throw new RuntimeException("Bug, the magnitude of on the direction "
                + "of one of the lines is zero.  This should not be allowed.");
        }
        double cosValue = dot_product / (norm_a_squared * norm_b_squared);
        // Rounding can push the ratio slightly past ±1, where Math.acos returns NaN.
        if ( cosValue < (-1) ) { cosValue = (-1); } 
        else if ( cosValue > 1 ) { cosValue = 1.0D; }
        // The result is in radians, in [0, π]. Direction signs count, so opposite directions give
        // π, and (1, 0) with (0, 1) gives π/2.
        float angle = (float)Math.acos( cosValue ); 
        
        return angle;
    }
    
    
    /**
     * Hide the constructor, so no one can create a utility of this.
     */
    private ParameterizedLineOperations() {}
}
