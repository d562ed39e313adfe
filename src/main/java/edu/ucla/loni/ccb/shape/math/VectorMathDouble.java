/*
 * Static helpers for small double vectors: componentwise difference, scaling, dot product and the
 * 3-D cross product, each working on plain arrays with no shared state.
 */
package edu.ucla.loni.ccb.shape.math;

/**
 * Vector operations on <code>double[]</code> rows. Each method returns a new
 * array and leaves its arguments unchanged.
 * 
 * @see VectorMath
 */
public final class VectorMathDouble
{
    private VectorMathDouble()
    {
    }

    /**
     * Returns <code>a - b</code>.
     * 
     * @param a the first vector.
     * @param b the vector subtracted, of the same length.
     * @return the difference <code>a - b</code>.
     */
    public static double[] difference( double[] a, double[] b )
    {
        // The result takes the length of a; b must be at least as long, or indexing it throws
        // ArrayIndexOutOfBoundsException, and any extra entries of b are ignored.
        double[] out = new double[ a.length ];
        for( int i = 0; i < a.length; i++ )
        {
            out[ i ] = a[ i ] - b[ i ];
        }
        return out;
    }

    /**
     * Returns the cross product <code>a &times; b</code> of two 3-D vectors.
     * 
     * @param a the first vector.
     * @param b the second vector.
     * @return the cross product, a new <code>double[3]</code>.
     */
    public static double[] cross( double[] a, double[] b )
    {
        // Only indices 0 to 2 are read, so longer arrays are accepted and their extra entries
        // ignored; for example (1,0,0) × (0,1,0) gives (0,0,1).
        return new double[] { a[ 1 ] * b[ 2 ] - a[ 2 ] * b[ 1 ],
                              a[ 2 ] * b[ 0 ] - a[ 0 ] * b[ 2 ],
                              a[ 0 ] * b[ 1 ] - a[ 1 ] * b[ 0 ] };
    }

    /**
     * Returns the dot product of two vectors of the same length.
     * 
     * @param a the first vector.
     * @param b the second vector.
     * @return the sum of <code>a[i]*b[i]</code>.
     */
    public static double dot( double[] a, double[] b )
    {
        double sum = 0;
        // Loops over the length of a, so an empty a gives 0 and the tail of a longer b is ignored.
        for( int i = 0; i < a.length; i++ )
        {
            sum += a[ i ] * b[ i ];
        }
        return sum;
    }

    /**
     * Returns <code>s * v</code> as a new array.
     * 
     * @param v the vector.
     * @param s the scalar.
     * @return the scaled vector.
     */
    public static double[] multiply( double[] v, double s )
    {
        double[] out = new double[ v.length ];
        for( int i = 0; i < v.length; i++ )
        {
            out[ i ] = s * v[ i ];
        }
        return out;
    }
}
