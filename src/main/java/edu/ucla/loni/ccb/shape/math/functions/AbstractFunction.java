package edu.ucla.loni.ccb.shape.math.functions;

/**
 * An abstract implementation of the {@link IFunction} interface.
 * This class provides a default implementations of the 
 * following methods:
 * <ul>
 * <li> {@link #evaluate(float[], float[]) evaluate}</li>
 * <li> {@link #getInputPrototype() getInputPrototype}</li>
 * <li> {@link #getOutputPrototype() getOutputPrototype}</li>
 * </ul>
 * 
 */
public abstract class AbstractFunction implements IFunction 
{
    
    protected static final String OPEN_SYMBOL     = "[";
    protected static final String CLOSE_SYMBOL    = "]";
    protected static final String PREFIX          = "Value=";
    protected static final String SEPARATOR       = ",";
    
    /**
     * Subclasses may shadow this value; AnisotropicScale declares its own 1.0e-05.
     */
    protected static final double EPSILON = 1.0e-07;
    
    /**
     * This method is recommended to check the 
     * arguments in fulfillment of the 
     * {@link IFunction#evaluate(float[], float[]) 
     * evaluate} operation. Throw an exception if
     * 
     * <ul>
     * <li> Either argument is null.</li>
     * <li> The length of <code>input</code> does not equal what is expected.</li>
     * <li> The length of <code>output</code> does not equal what is expected.</li>
     * </ul>
     * 
     *   
     * @param input the input values stored as a row of 32-bit floats.   
     * @param output the resulting output point. This method will not modify the values.  
     * @throws IllegalArgumentException
     */
    public void evaluate(float[] input, float[] output) 
    {
        // This method only validates. Subclasses call super.evaluate first and then compute. The
        // null test runs first, so the length checks never see a null array.
        if( (input == null)  || (output == null) )
        {
            throw new IllegalArgumentException("The arguments cannot be null.");            
        }
        else if( input.length != getInputDimension() )
        {
            throw new IllegalArgumentException("Input Point must have dimension " + 
                    getInputDimension() );                        
        }
        else if( output.length != getOutputDimension() )
        {
            throw new IllegalArgumentException("Output point must have dimension " + 
                    getOutputDimension() );                                    
        }        
    }    
    
    /**
     * Returns an array of float that can be used as an input point.
     * A new <code>float[]</code> array is returned
     * every time this method is called.
     * @return an array of float that can be used as an input point.
     */
    public float[] getInputPrototype()
    {
        // Sized from the subclass's getInputDimension, so any field that dimension depends on must
        // be set before this is called.
        return new float[ getInputDimension() ];
    }
    
    /**
     * Returns an array of float that can be used as an output point.
     * A new <code>float[]</code> array is returned
     * every time this method is called.
     * @return an array of float that can be used as an output point.
     */
    public float[] getOutputPrototype()
    {
        return new float[ getOutputDimension() ];
    }
}
