package edu.ucla.loni.ccb.shape.math.functions;

/**
 * <pre>
 * An implementation of the <code>IFunction</code> 
 * interface. It represents two functions <code>g(x)</code> and 
 * <code>f(x)</code> to form <code>g(f(x))</code> via the composition operator.
 * </pre>
 * <p>
 * This class fulfills the following "math" rules:
 * <p>
 * {@mathRequire data; Compostion}
 * <p>
 * {@mathRequire function; <var>g(f(x))</var>}
 * <pre>
 * <f v='g(f( x)):{@mathExpr data; Compostion}' />               
 * 
 *  = g( f( x ) )
 *
 * </pre>
 *  
 *
 */
public class Composition extends AbstractFunction 
{
    /**
     * evaluate does not call super.evaluate, so array lengths are checked only as far as the inner
     * and outer functions check them.
     */
    private IFunction _outer;  // The second function.
    private IFunction _inner;  // Function acting on the input.
        
    // A buffer to hold intermediate values during the composition.
    private float[] _buffer;  
    
    /**
     * Computes outer(inner(x)). The constructor requires inner's output dimension to equal outer's
     * input dimension.
     */
    public Composition( IFunction outer, IFunction inner )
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
        // The intermediate buffer belongs to this instance, so concurrent evaluate calls on one
        // instance interfere.
        this._inner = inner; 
        
        // New buffer to hold the intermediate point.
        this._buffer = new float[ inner.getOutputDimension() ];
    }
    
    /**
     * Returns the second function acting the values output by
     * the inner first function.
     * @see edu.ucla.loni.ccb.shape.math.functions.AbstractFunction#evaluate(float[], float[])
     */
    public void evaluate( float[] input, float[] output ) 
    throws IllegalArgumentException 
    {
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
} // class
