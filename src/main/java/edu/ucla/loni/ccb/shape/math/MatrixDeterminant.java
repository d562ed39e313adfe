/*
 * Computes a determinant by reducing a double copy of the matrix to upper triangular form and
 * multiplying its pivots, flipping the sign at each row swap.
 */
package edu.ucla.loni.ccb.shape.math;

/**
 * Computes the determinant of a square matrix.
 */
public final class MatrixDeterminant
{
    private MatrixDeterminant()
    {
    }

    /**
     * Returns the determinant of a square matrix, computed in double precision
     * by Gaussian elimination with partial pivoting.
     * 
     * @param m a square <code>float[n][n]</code> matrix; it is not modified.
     * @return the determinant; 1 for an empty matrix.
     * @throws IllegalArgumentException if the matrix is not square.
     */
    public static float getDeterminant( float[][] m )
    {
        int n = m.length;
        // Working on a copy keeps the caller's matrix unchanged and keeps the elimination in
        // double precision.
        double[][] a = new double[ n ][ n ];
        for( int i = 0; i < n; i++ )
        {
            if( m[ i ].length != n )
            {
                throw new IllegalArgumentException("The matrix must be square.");
            }
            for( int j = 0; j < n; j++ )
            {
                a[ i ][ j ] = m[ i ][ j ];
            }
        }

        double det = 1;
        for( int col = 0; col < n; col++ )
        {
            // Pivot on the largest remaining entry of the column.
            int pivot = col;
            for( int row = col + 1; row < n; row++ )
            {
                if( Math.abs( a[ row ][ col ] ) > Math.abs( a[ pivot ][ col ] ) )
                {
                    pivot = row;
                }
            }
            // An exactly zero pivot column means the matrix is singular. A nearly singular matrix
            // goes on and yields a tiny value.
            if( a[ pivot ][ col ] == 0 )
            {
                return 0;
            }
            if( pivot != col )
            {
                double[] swap = a[ pivot ];
                a[ pivot ] = a[ col ];
                a[ col ] = swap;
                // A row swap negates the determinant. For [[0,1],[1,0]], column 0 swaps, det
                // becomes -1, and both pivots are 1, so the result is -1.
                det = -det;
            }
            det *= a[ col ][ col ];
            for( int row = col + 1; row < n; row++ )
            {
                double factor = a[ row ][ col ] / a[ col ][ col ];
                // Column col below the pivot is never read again, so only the columns after it are
                // updated.
                for( int j = col + 1; j < n; j++ )
                {
                    a[ row ][ j ] -= factor * a[ col ][ j ];
                }
            }
        }
        return (float)det;
    }
}
