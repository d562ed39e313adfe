/*
 * Copies a contiguous, inclusive index range out of a float array, or out of every row of a
 * [dim][n] array.
 */
package edu.ucla.loni.ccb.shape.math.util;

/**
 * Array helpers for the math and geometry packages.
 */
public final class MathUtility
{
    private MathUtility()
    {
    }

    /**
     * Returns a copy of <code>a[from..to]</code>, both ends inclusive.
     * 
     * @param a the values.
     * @param from the index of the first value copied.
     * @param to the index of the last value copied.
     * @return a new array of length <code>to - from + 1</code>.
     */
    public static float[] subset( float[] a, int from, int to )
    {
        // The range is inclusive, and to = from - 1 is allowed as the empty range: from 2, to 1
        // gives a length-0 array, while from 1, to 3 gives 3 values.
        if( from < 0 || to >= a.length || to < from - 1 )
        {
            throw new IndexOutOfBoundsException("Range [" + from + ", " + to +
                    "] is not within an array of length " + a.length);
        }
        float[] out = new float[ to - from + 1 ];
        System.arraycopy( a, from, out, 0, out.length );
        return out;
    }

    /**
     * Applies {@link #subset(float[], int, int)} to each row, so the columns
     * <code>from..to</code> (both inclusive) of a <code>[dim][n]</code> array are kept.
     * 
     * @param a the rows.
     * @param from the index of the first column copied.
     * @param to the index of the last column copied.
     * @return a new array of <code>a.length</code> rows.
     */
    public static float[][] subset( float[][] a, int from, int to )
    {
        float[][] out = new float[ a.length ][];
        for( int i = 0; i < a.length; i++ )
        {
            // Each row is checked on its own, so rows of different lengths work as long as each
            // one reaches index to; a short row throws, and no partial result is returned.
            out[ i ] = subset( a[ i ], from, to );
        }
        return out;
    }
}
