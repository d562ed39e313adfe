/*
 * Spreads the rows of a spline interpolation over a fixed thread pool. The tasks share one
 * prepared creator, and the rows are collected in input order.
 */
package edu.ucla.loni.ccb.shape.math;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ru.ixbelix.spline.polynomial.POddSplineCreator;

/**
 * Interpolates rows of values like {@link SplineInterpolation}, computing the
 * rows in parallel threads. The result is the same.
 */
public class ThreadedSplineInterpolation
{
    /**
     * Interpolates each row of <code>y</code> through the knots <code>x</code>
     * and evaluates it at <code>newX</code>, one task per row.
     * 
     * @see SplineInterpolation#InterpolateBySplines(float[], float[][], float[], int)
     */
    public static float[][] InterpolateBySplines( float[] x, final float[][] y,
                                                  final float[] newX, int order )
        throws CalculationException
    {
        // The creator is built on the calling thread, so knot or order errors are thrown before
        // any pool exists.
        final POddSplineCreator creator = SplineInterpolation.creator( x, order );
        // One thread per row up to the processor count, and at least one, so an empty y still
        // makes a valid pool. For example, 3 rows on 8 processors give 3 threads.
        int threads = Math.max( 1, Math.min( y.length,
            Runtime.getRuntime().availableProcessors() ) );
        ExecutorService pool = Executors.newFixedThreadPool( threads );
        try
        {
            List<Future<float[]>> rows = new ArrayList<Future<float[]>>();
            for( int row = 0; row < y.length; row++ )
            {
                final float[] values = y[ row ];
                rows.add( pool.submit( () -> SplineInterpolation.interpolate( creator, values, newX ) ) );
            }
            float[][] result = new float[ y.length ][];
            for( int row = 0; row < y.length; row++ )
            {
                // Futures are read in row order, so the result matches y, and the first failing
                // row in that order is the one reported.
                result[ row ] = rows.get( row ).get();
            }
            return result;
        }
        catch( ExecutionException e )
        {
            // A CalculationException from interpolate is rethrown unchanged; anything else is
            // wrapped.
            if( e.getCause() instanceof CalculationException )
            {
                throw (CalculationException) e.getCause();
            }
            throw new CalculationException( "Spline interpolation failed: " + e.getCause(), e.getCause() );
        }
        catch( InterruptedException e )
        {
            Thread.currentThread().interrupt();
            throw new CalculationException( "Spline interpolation interrupted", e );
        }
        finally
        {
            // shutdownNow also interrupts tasks still running after a failure, so an early exit
            // does not leave threads working.
            pool.shutdownNow();
        }
    }
}
