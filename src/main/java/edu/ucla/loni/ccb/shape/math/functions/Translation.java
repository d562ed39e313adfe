/*
 * Shifts float points by a fixed double vector; the inverse is the translation by the negated
 * vector. The constructor copies the vector and takes the dimension from its length. Evaluate, the
 * getters, getInverse and equals all read that private copy, which is never changed.
 */
package edu.ucla.loni.ccb.shape.math.functions;

/**
 * Represents the action of a translation by the vector <var>t</var>:
 * <pre>
 *    f(<b>x</b>)<sub>i</sub> = x<sub>i</sub> + t<sub>i</sub>
 * </pre>
 */
public class Translation extends AbstractFunction implements IBijectiveFunction 
{
    /**
     * Absolute tolerance used by equals. Components that differ by less than this compare equal.
     */
    private static final double EPSILON = 1.0e-05;

    private int _dim;
    private double[] _translation;

    /**
     * Constructor for a translation.
     *
     * @param translation the vector added to each input, one component per
     *        dimension. It is copied.
     * @throws IllegalArgumentException if the vector is null or empty.
     */
    public Translation( double[] translation )
    {
        if( translation == null || translation.length == 0 )
        {
            throw new IllegalArgumentException("The translation cannot be null or empty.");
        }
        this._dim = translation.length;
        // The vector is cloned, so the caller can reuse or change its array without moving this
        // translation.
        this._translation = translation.clone();
    }

    /**
     * Adds the translation vector to the input.
     * @see edu.ucla.loni.ccb.shape.math.functions.AbstractFunction#evaluate(float[], float[])
     */
    public void evaluate( float[] input, float[] output )
    throws IllegalArgumentException
    {
        super.evaluate(input, output);

        // Each component is added in double and rounded to float, so (1, 2) shifted by (0.5, -1)
        // gives (1.5, 1). Writing into the input array itself works, because component i reads
        // only input[i].
        for( int i = 0; i < _dim; i++ )
        {
            output[ i ] = (float)( input[ i ] + this._translation[ i ] );
        }
    }

    /**
     * Returns the input dimension.
     * @see edu.ucla.loni.ccb.shape.math.functions.IFunction#getInputDimension()
     */
    public int getInputDimension() 
    {
        return _dim;
    }

    /**
     * Returns the output dimension.
     * @see edu.ucla.loni.ccb.shape.math.functions.IFunction#getOutputDimension()
     */
    public int getOutputDimension() 
    {
        return _dim;
    }

    /**
     * Returns the translation by the opposite vector.
     * @see edu.ucla.loni.ccb.shape.math.functions.IBijectiveFunction#getInverse()
     */
    public Translation getInverse()
    {
        double[] out = new double[ _dim ];
        for( int i = 0; i < _dim; i++ )
        {
            // Negating each component gives the vector that undoes the shift: (2, -3) inverts to
            // (-2, 3).
            out[ i ] = -this._translation[ i ];
        }
        return new Translation( out );
    }


    /**
     * Returns true if the other object is also a translation of the same
     * dimension and every component is within a tolerance of this one's.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals( Object obj )
    {
        if( obj == this )
        {
            return true;
        }
        else if( !(obj instanceof Translation) )
        {
            return false;
        }
        Translation test = (Translation)obj;
        if( test._dim != this._dim )
        {
            return false;
        }
        for( int i = 0; i < _dim; i++ )
        {
            // Components are compared one by one against the absolute tolerance, so a difference
            // of 1e-6 still matches while 2e-5 does not.
            if( Math.abs( this._translation[ i ] - test._translation[ i ] ) >= EPSILON )
            {
                return false;
            }
        }
        return true;
    }
} // class
