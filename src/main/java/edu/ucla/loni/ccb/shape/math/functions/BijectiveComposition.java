package edu.ucla.loni.ccb.shape.math.functions;

/**
 * <pre>
 * An implementation of the <code>IBijectiveFunction</code> 
 * interface. It represents two bijective functions
 * <code> g(x)</code> and <code> f(x)</code> to form
 * <code> g(f(x))</code> via the composition operator.
 * </pre>
 * <p>
 * This class fulfills the following "math" rules:
 * <p>
 * {@mathRequire data; BijectiveComposition}
 * <p>
 * {@mathRequire function; g(f(x))}
 * <pre>
 * <f v='g(f(<b>x</b>)) :{@mathExpr data; BijectiveComposition}' />               
 * 
 *  = g(f(<b>x</b>))
 *
 * </pre>
 *  
 *
 */
public class BijectiveComposition extends AbstractFunction implements IBijectiveFunction 
{
    private IBijectiveFunction _outer;  // Acts on the output of the inner function.
    private IBijectiveFunction _inner;  // Acts on the first input.
    
    // A buffer to hold intermediate values during the composition.
    private float[] _buffer;  
    
    /**
     * Computes outer(inner(x)), so inner runs first. Both must be non-null, and inner's output
     * dimension must equal outer's input dimension.
     */
    public BijectiveComposition( IBijectiveFunction outer, IBijectiveFunction inner )
    {
        if( outer == null || inner == null )
        {
            throw new IllegalArgumentException("The arguments cannot be null.");            
        }
        else if( inner.getOutputDimension() != outer.getInputDimension() )
        {
            throw new IllegalArgumentException("The output dimension of the inner function " +
                    "must match the input dimension of the outer function.");                        
        }
        
        this._outer = outer; 
        this._inner = inner; 
        
        // New buffer to hold the intermediate point.
        this._buffer = new float[ inner.getOutputDimension() ];
    }
    
    /**
     * Returns a the input value applied to the inner and outer functions
     * where the inner input's values are written to an intermediate 
     * buffer that is used as input for the second function.
     * @see edu.ucla.loni.ccb.shape.math.functions.AbstractFunction#evaluate(float[], float[])
     */
    public void evaluate( float[] input, float[] output ) 
    throws IllegalArgumentException 
    {
        // The base check covers the input and output lengths. The intermediate point goes into one
        // buffer per instance, so concurrent calls on the same instance interfere.
        super.evaluate(input, output);
        
        // Evaluate the inner composition first.
        this._inner.evaluate( input, this._buffer );
        
        // Now evaluate the outer composition.   
        this._outer.evaluate( this._buffer, output );
        
        return;        
    }
    
    /*
     * (non-Javadoc)
     * @see edu.ucla.loni.ccb.shape.math.functions.IFunction#getInputDimension()
     */
    public int getInputDimension()
    {
        return this._inner.getInputDimension();
    }

    /*
     * (non-Javadoc)
     * @see edu.ucla.loni.ccb.shape.math.functions.IFunction#getOutputDimension()
     */
    public int getOutputDimension()
    {
        return this._outer.getOutputDimension();
    }

    /*
     * (non-Javadoc)
     * @see edu.ucla.loni.ccb.shape.math.functions.IBijectiveFunction#getInverse()
     */
    public IBijectiveFunction getInverse()
    {
        // (g∘f)⁻¹ = f⁻¹∘g⁻¹, so the inner's inverse becomes the outer function and runs last. The
        // new constructor repeats the dimension check on the inverses.
        return new BijectiveComposition( this._inner.getInverse(), 
                                         this._outer.getInverse() );
    }
} // class
