/*
 * Fits one interpolating spline per row of values over shared knots and samples it at new points.
 * creator builds and prepares a single POddSplineCreator for the knots, and interpolate uses it to
 * construct and evaluate each row's spline. ThreadedSplineInterpolation calls the same two methods
 * from several threads. Library failures are rethrown as CalculationException with the cause kept.
 */
package edu.ucla.loni.ccb.shape.math;

import ru.ixbelix.spline.Spline;
import ru.ixbelix.spline.mesh.StrictNonuniformMesh;
import ru.ixbelix.spline.polynomial.POddSplineCreator;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.FloatVector;

/**
 * Interpolates rows of values given at common knots by natural polynomial
 * splines (odd degree, no smoothing).
 */
public class SplineInterpolation
{
    /**
     * Interpolates each row of <code>y</code> through the knots <code>x</code>
     * and evaluates it at <code>newX</code>. The spline of order r is the
     * natural spline of degree 2r - 1 between the knots and of degree r - 1
     * outside them; order 2 gives the natural cubic spline.
     * 
     * @param x the knots, strictly increasing (or strictly decreasing).
     * @param y the rows of values, one value per knot; they are not changed.
     * @param newX the points at which the splines are evaluated.
     * @param order the spline order, 1 to <code>x.length</code>.
     * @return the values, <code>float[y.length][newX.length]</code>.
     * @throws CalculationException if the knots repeat, the order does not
     *         fit the number of knots, or the spline cannot be computed.
     */
    public static float[][] InterpolateBySplines( float[] x, float[][] y,
                                                  float[] newX, int order )
        throws CalculationException
    {
        // The creator depends only on the knots and the order, so it is built once and reused for
        // every row. Bad knots fail here even when y has no rows.
        POddSplineCreator creator = creator( x, order );
        float[][] result = new float[ y.length ][];
        for( int row = 0; row < y.length; row++ )
        {
            result[ row ] = interpolate( creator, y[ row ], newX );
        }
        return result;
    }

    /**
     * Returns a creator of interpolating splines on the knots, ready for use.
     * It keeps no state while splines are created, so threads may share it.
     */
    static POddSplineCreator creator( float[] x, int order )
        throws CalculationException
    {
        try
        {
            POddSplineCreator creator = new POddSplineCreator( order,
                new StrictNonuniformMesh( new FloatVector( x ) ) );
            // The solver is prepared once here, before any spline is constructed, so each row only
            // needs constructSpline.
            creator.prepareSolver( 0d );
            return creator;
        }
        catch( CalculatingException e )
        {
            throw new CalculationException( "Spline interpolation failed: " + e.getMessage(), e );
        }
        catch( IllegalArgumentException e )
        {
            // Argument errors from the library are reported with the order and the knot count that
            // were given.
            throw new CalculationException( "Cannot interpolate by splines of order "
                + order + " on " + x.length + " knots: " + e.getMessage(), e );
        }
    }

    /**
     * Interpolates one row of values and evaluates the spline at
     * <code>newX</code>.
     */
    static float[] interpolate( POddSplineCreator creator, float[] y, float[] newX )
        throws CalculationException
    {
        Spline spline;
        try
        {
            // An IllegalArgumentException from the library for this row is rethrown as a
            // CalculationException that names the row's length.
            spline = creator.constructSpline( new FloatVector( y ) );
        }
        catch( IllegalArgumentException e )
        {
            throw new CalculationException( "Cannot interpolate " + y.length
                + " values: " + e.getMessage(), e );
        }
        float[] values = new float[ newX.length ];
        for( int i = 0; i < newX.length; i++ )
        {
            // Each value from the spline is cast to float.
            values[ i ] = (float) spline.value( newX[ i ] );
        }
        return values;
    }
}
