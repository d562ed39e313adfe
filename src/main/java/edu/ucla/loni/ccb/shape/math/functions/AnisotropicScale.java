package edu.ucla.loni.ccb.shape.math.functions;

/**
 * Represents the action of an anisotropic scale: each component
 * of the input is multiplied by the corresponding scalar.
 * <pre>
 *    Let <var>f(<b>x</b>)</var> be an anisotropic scale 
 *                        defined by the vector <var>s</var>,
 *                        as follows:<br>
 *    f(<b>x</b>)<sub>i</sub> = s<sub>i</sub> * x<sub>i</sub>
 * </pre>
 */
public class AnisotropicScale extends AbstractFunction implements IBijectiveFunction 
{
    /**
     * Absolute tolerance used by equals. Scalars that differ by less than this compare equal.
     */
    private static final double EPSILON = 1.0e-05;
    
    private static final String OPEN_SYMBOL = "[";
    private static final String SEPARATOR   = ",";
    private static final  String CLOSE_SYMBOL = "]";
    private static final String PREFIX        = "AnisotropicScale="; 

    private int _dim;
    private double[] _scale;
    
    /**
     * Constructor for an anisotropic scale.
     * 
     * @param scale the scalars, one per dimension; each must be
     *        non-zero and well-defined.
     */
    public AnisotropicScale( double[] scale )
    {
        if( scale == null )
        {
            throw new IllegalArgumentException("The argument cannot be null.");
        }
        else if( scale.length == 0 )
        {
            throw new IllegalArgumentException("The length must be non-zero.");            
        }
        // Make sure that no component of <code>scale</code> is zero or ill-defined.
        for( int i = 0; i < scale.length; i++ )
        {
            if( scale[ i ] == 0 || Double.isNaN( scale[ i ] ) || Double.isInfinite( scale[ i ] ) )
            {
                throw new IllegalArgumentException("This scalar must be non-zero and well-defined.");                            
            }
        }
       
        this._dim = scale.length;        
        // Stored without a copy. Later changes to the caller's array change this scale and skip
        // the zero/NaN/infinity checks above.
        this._scale = scale;               
    }
    
    /**
     * Returns the <code>double[]</code> values defining this scale.    
     * @return the <code>double[]</code> values defining this scale.
     */
    public double[] getScalars()
    {
        // Returns the internal array itself, so writing into it changes this instance.
        return this._scale;
    }
    
    /**
     * Returns a new scalar anisotropic by inverting
     * the values of this instance's input scalers.
     * 
     * @return a new scalar anisotropic by inverting
     *         the values of this instance's input scalers.
     *         
     */
    public AnisotropicScale getInverse()
    {
       double[] out = new double[ this._dim ];
        
       for( int i = 0; i < this._dim; i++ )
       {
           // For [2, -4] this gives [0.5, -0.25]. If a nonzero scalar is so small that its
           // reciprocal is infinite, the constructor below throws.
           out[ i ] = 1 / this._scale[ i ];
       }
       
       return new AnisotropicScale( out );
    }
    
    /**
     * Multiplies each input component by the corresponding scalar
     * of the constructor.
     * 
     * @see edu.ucla.loni.ccb.shape.math.functions.AbstractFunction#evaluate(float[], float[])
     */
    public void evaluate( float[] input, float[] output )
    throws IllegalArgumentException
    {
        super.evaluate(input, output);
                
        // Apply the scale.
        for( int i = 0; i < this._dim; i++ )
        {
            // Multiplied in double, then narrowed to float.
            output[ i ] = (float)( this._scale[ i ] * input[ i ] );                        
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
     * Returns the parameters of this function as a <code>String</code>.
     * @see java.lang.Object#toString()
     */
    public String toString() 
    {
        StringBuffer out = new StringBuffer();
        out.append( PREFIX );
        
        // _scale[0] always exists because the constructor rejects length 0. For example, [2.0,
        // 0.5] prints as AnisotropicScale=[2.0,0.5].
        out.append( OPEN_SYMBOL ). 
            append( this._scale[ 0 ] );

        for( int i = 1; i < _dim; i++ )
        {
            out.append( SEPARATOR ). 
                append( this._scale[ i ] );
        }
        // Close string.
        out.append( CLOSE_SYMBOL );
        
        return out.toString();
    }

    /**
     * Returns true if the other object is also an anisotropic scale and
     * every one of its <code>double</code> values corresond to this
     * instance's.
     * @return true if the other object is also an anisotropic scale and
     * every one of its <code>double</code> values corresond to this
     * instance's.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) 
    {
        if(obj == this)
        {
            return true;
        }
        else if( ! (obj instanceof AnisotropicScale) )
        { 
            return false;
        }
        else
        {
            boolean isSame = true;
            AnisotropicScale test = (AnisotropicScale)obj;
            
            if( test._dim != this._dim )
            {
                isSame = false;
            }
            else
            {
                for( int i = 0; i < this._dim; i++ )
                {
                    if( this._dim != test._dim || 
                            Math.abs(this._scale[ i ] - test._scale[ i ]) >= EPSILON )
                    {
                        isSame = false;
                        break;
                    }
                }
            }
            
            return isSame;
        }
    }

} // class
