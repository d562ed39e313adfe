package edu.ucla.loni.ccb.shape.math.functions;

/**
 * A function that outputs a particular value for every input.
 * <p>
 * {@mathRequire data; Constant}
 * <pre>
 * <f v='{@mathExpr data; Constant}' />
 *                 = Value given by the constructor.
 * </pre>
 *  
 *
 */
public class Constant extends AbstractFunction 
{
    
    private int _dim;
    private float[] _value;
    
    /**
     * dim only sets the input dimension. The output dimension is value.length, which may be 0.
     */
    public Constant( int dim, float[] value )
    {
        if( dim <= 0 )
        {
            throw new IllegalArgumentException("The dimension must be positive.");            
        }
        else if( value == null )
        {
            throw new IllegalArgumentException("The arguments cannot be null.");            
        }
        
        // Make sure that the values are well-defined.
        for( int i = 0; i < value.length; i++ )
        {
            if( Float.isInfinite( value[ i ] ) || Float.isNaN( value[ i ] ) )
            {
                throw new IllegalArgumentException( "The values must be well-defined." );                                            
            }
        }
        
        this._dim   = dim;
        // Kept without a copy. Later changes to the caller's array change every output and bypass
        // the NaN/infinity check.
        this._value = value; 
    }
    
    /**
     * Returns the constant value given in the constructor.
     * @see edu.ucla.loni.ccb.shape.math.functions.AbstractFunction#evaluate(float[], float[])
     */
    public void evaluate( float[] input, float[] output ) 
    throws IllegalArgumentException 
    {
        // The input's contents are never read; only its length is checked.
        super.evaluate(input, output);
        
        // Copy the internal values into the output.        
        System.arraycopy( this._value, 0, output, 0, this._value.length );
    }

    /*
     * (non-Javadoc)
     * @see edu.ucla.loni.ccb.shape.math.functions.IFunction#getInputDimension()
     */
    public int getInputDimension()
    {
        return this._dim;
    }

    /*
     * (non-Javadoc)
     * @see edu.ucla.loni.ccb.shape.math.functions.IFunction#getOutputDimension()
     */
    public int getOutputDimension()
    {
        return this._value.length;
    }

} // class
