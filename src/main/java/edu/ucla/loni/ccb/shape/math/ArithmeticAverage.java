/*
 * Averages a float array by summing in double and dividing by the length.
 */
package edu.ucla.loni.ccb.shape.math;

/**
 * Computes the arithmetic mean of a row of values.
 */
public class ArithmeticAverage
{
    /**
     * Returns the arithmetic mean of the values, summed in double precision.
     * An empty array gives NaN.
     * 
     * @param values the values to average.
     * @return the arithmetic mean of the values.
     */
    public float average( float[] values )
    {
        double sum = 0;
        for( int i = 0; i < values.length; i++ )
        {
            // Summing in double keeps 1e8f + 1f exact, where a float sum would round it back to
            // 1e8.
            sum += values[ i ];
        }
        return (float)( sum / values.length );
    }
}
