/*
 * Two helpers for float matrices stored row by row: a transpose, and a matrix-vector product that
 * sums in double and rounds once per entry.
 */
package edu.ucla.loni.ccb.shape.math;

/**
 * Matrix operations on <code>float[rows][columns]</code> arrays. Each method
 * returns a new array and leaves its arguments unchanged.
 */
public final class MatrixMath
{
    private MatrixMath()
    {
    }

    /**
     * Returns the transpose of a rectangular matrix.
     * 
     * @param m a matrix of <code>rows</code> rows of equal length.
     * @return a new <code>float[columns][rows]</code> array.
     */
    public static float[][] transpose( float[][] m )
    {
        int rows = m.length;
        // The column count comes from the first row. An empty matrix gives an empty result, and a
        // later row shorter than row 0 throws ArrayIndexOutOfBoundsException.
        int cols = ( rows == 0 ) ? 0 : m[ 0 ].length;
        float[][] out = new float[ cols ][ rows ];
        for( int i = 0; i < rows; i++ )
        {
            for( int j = 0; j < cols; j++ )
            {
                out[ j ][ i ] = m[ i ][ j ];
            }
        }
        return out;
    }

    /**
     * Returns the product of a matrix and a column vector, summed in double precision.
     * 
     * @param m a matrix whose rows have the length of <code>v</code>.
     * @param v the vector.
     * @return a new array of length <code>m.length</code>.
     */
    public static float[] matrixMultiply( float[][] m, float[] v )
    {
        float[] out = new float[ m.length ];
        for( int i = 0; i < m.length; i++ )
        {
            // Each row is checked before its sum, so the exception names the first mismatched row.
            // An empty matrix returns an empty vector without looking at v.
            if( m[ i ].length != v.length )
            {
                throw new IllegalArgumentException("Row " + i + " of the matrix has length " +
                        m[ i ].length + ", the vector " + v.length);
            }
            double sum = 0;
            for( int j = 0; j < v.length; j++ )
            {
                sum += (double)m[ i ][ j ] * v[ j ];
            }
            out[ i ] = (float)sum;
        }
        return out;
    }
}
