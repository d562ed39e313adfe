/*
 * Small vector helpers: cross product, difference, dot product, length, extremes, normalization
 * and the angle at a vertex. Most of them accumulate products and sums in double and round to
 * float once, so rounding does not build up over long vectors.
 */
package edu.ucla.loni.ccb.shape.math;

import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;

/**
 * Vector operations on <code>float[]</code> rows, computed in double precision.
 * Each method that returns a vector returns a new array and leaves its
 * arguments unchanged.
 * 
 * @see VectorMathDouble
 */
public final class VectorMath
{
    private VectorMath()
    {
    }

    /**
     * Returns the cross product <code>a &times; b</code> of two 3-D vectors.
     * 
     * @param a the first vector.
     * @param b the second vector.
     * @return the cross product, a new <code>float[3]</code>.
     */
    public static float[] cross( float[] a, float[] b )
    {
        // Only the first three components are read; for (1,0,0) and (0,1,0) the result is (0,0,1).
        return new float[] { (float)( (double)a[ 1 ] * b[ 2 ] - (double)a[ 2 ] * b[ 1 ] ),
                             (float)( (double)a[ 2 ] * b[ 0 ] - (double)a[ 0 ] * b[ 2 ] ),
                             (float)( (double)a[ 0 ] * b[ 1 ] - (double)a[ 1 ] * b[ 0 ] ) };
    }

    /**
     * Returns <code>a - b</code>.
     * 
     * @param a the first vector.
     * @param b the vector subtracted, of the same length.
     * @return the difference <code>a - b</code>.
     */
    public static float[] difference( float[] a, float[] b )
    {
        // The length comes from a. A shorter b throws ArrayIndexOutOfBoundsException, and extra
        // elements of b are ignored.
        float[] out = new float[ a.length ];
        for( int i = 0; i < a.length; i++ )
        {
            out[ i ] = a[ i ] - b[ i ];
        }
        return out;
    }

    /**
     * Returns the dot product of two vectors of the same length.
     * 
     * @param a the first vector.
     * @param b the second vector.
     * @return the sum of <code>a[i]*b[i]</code>.
     */
    public static float dot( float[] a, float[] b )
    {
        double sum = 0;
        // The loop runs over a's length, so b must be at least as long.
        for( int i = 0; i < a.length; i++ )
        {
            sum += (double)a[ i ] * b[ i ];
        }
        return (float)sum;
    }

    /**
     * Returns the Euclidean length of a vector.
     * 
     * @param a the vector.
     * @return the square root of the sum of squares.
     */
    public static float magnitude( float[] a )
    {
        double sum = 0;
        for( int i = 0; i < a.length; i++ )
        {
            sum += (double)a[ i ] * a[ i ];
        }
        return (float)Math.sqrt( sum );
    }

    /**
     * Returns the largest element.
     * 
     * @param a a non-empty array.
     * @return the largest element.
     */
    public static float max( float[] a )
    {
        // A NaN in a[0] is returned, since comparisons with NaN are false; a NaN elsewhere is
        // never picked.
        float max = a[ 0 ];
        for( int i = 1; i < a.length; i++ )
        {
            if( a[ i ] > max )
            {
                max = a[ i ];
            }
        }
        return max;
    }

    /**
     * Returns the smallest element.
     * 
     * @param a a non-empty array.
     * @return the smallest element.
     */
    public static float min( float[] a )
    {
        // The same NaN rule as in max holds: only a NaN in a[0] reaches the result.
        float min = a[ 0 ];
        for( int i = 1; i < a.length; i++ )
        {
            if( a[ i ] < min )
            {
                min = a[ i ];
            }
        }
        return min;
    }

    /**
     * Returns the unit vector in the direction of <code>a</code>.
     * 
     * @param a the vector.
     * @return a new vector of length 1.
     * @throws IllegalArgumentException if <code>a</code> has length zero.
     */
    public static float[] normalize( float[] a )
    {
        double length = 0;
        for( int i = 0; i < a.length; i++ )
        {
            length += (double)a[ i ] * a[ i ];
        }
        length = Math.sqrt( length );
        // Only an exactly zero vector is rejected; a tiny one is scaled up.
        if( length == 0 )
        {
            throw new IllegalArgumentException("A zero vector has no direction.");
        }
        float[] out = new float[ a.length ];
        for( int i = 0; i < a.length; i++ )
        {
            // Each element is divided by the double length before rounding; (3,4) gives (0.6,0.8).
            out[ i ] = (float)( a[ i ] / length );
        }
        return out;
    }

    /**
     * Returns the angle at <code>vertex</code> between the legs
     * <code>a - vertex</code> and <code>c - vertex</code>.
     * 
     * @param a the end of the first leg.
     * @param vertex the common point of the legs.
     * @param c the end of the second leg.
     * @return the angle in radians, between 0 and pi.
     * @throws InappropriateGeometryException if either leg has length zero.
     */
    public static float vectorAngle( float[] a, float[] vertex, float[] c )
    throws InappropriateGeometryException
    {
        double dot = 0, lengthA = 0, lengthC = 0;
        // The loop runs over vertex's length, so a and c need at least that many components.
        for( int i = 0; i < vertex.length; i++ )
        {
            double u = (double)a[ i ] - vertex[ i ];
            double v = (double)c[ i ] - vertex[ i ];
            dot += u * v;
            lengthA += u * u;
            lengthC += v * v;
        }
        // An exactly zero leg would cause a division by zero below.
        if( lengthA == 0 || lengthC == 0 )
        {
            throw new InappropriateGeometryException("An angle needs two legs of non-zero length.");
        }
        // For a=(1,0,0), the vertex at the origin and c=(0,1,0), the dot product is 0, the cosine
        // is 0 and the angle is pi/2.
        double cos = dot / Math.sqrt( lengthA * lengthC );
        // Rounding may take the cosine just outside [-1, 1].
        cos = Math.max( -1, Math.min( 1, cos ) );
        return (float)Math.acos( cos );
    }
}
