package edu.ucla.loni.ccb.shape.math.functions;

/**
 * Implements \(\mathbb{R}^2 \to \mathbb{R}^3\) 
 * <a href='http://mathworld.wolfram.com/ParametricEquations.html'>parametric</a> 
 * cylinder surface defined as 
 * <pre>
 * \( (u,v) \to (R\cos(u), R\sin(u), v) \)
 * </pre>
 * <p>
 * This function has \(2\pi\) periodicity in the <var>x</var>-component
 * of its parametric equations with respect to the <var>u</var>
 * input.<br>
 * <p>
 *  
 *
 */
public class CylinderSurface extends AbstractFunction 
{
    // Period of the u-component of input variables. 
    // Since the function has \(2\pi\) periodicity in
    // its <var>x</var>-component, this is the smallest
    // and the most relevant period value of <var>u</var>.
    public static final float U_PERIOD_START = 0.0f;    
    /**
     * 2π as a float. u and u + U_PERIOD_SIZE give the same point up to rounding.
     */
    public static final float U_PERIOD_SIZE  = 6.2831855f;

    // Functions of this type take two separate mathematical inputs.
    private static final int INPUT_DIM  = 2;
    // Functions of this type compute three outputs at each point.
    private static final int OUTPUT_DIM = 3;
    
    // Index of the u-component in the input <code>float[]</code> arrays .
    private static final int U_INDEX   = 0;
    // Index of the v-component in the input <code>float[]</code> arrays.
    private static final int V_INDEX   = 1;
    
    // Index of the x-component in the output <code>float[]</code> arrays.
    private static final int X_INDEX   = 0;
    // Index of the y-component in the output <code>float[]</code> arrays.
    private static final int Y_INDEX   = 1;
    // Index of the z-component in the output <code>float[]</code> arrays.
    private static final int Z_INDEX   = 2;

    private float _radius;
    
    
    public CylinderSurface( float radius )
    {
        // Positive non-zero and well-defined?
        if( Float.isInfinite( radius ) || Float.isNaN( radius ) || radius <= 0 )
        {
            throw new IllegalArgumentException( "The radius must be positive." );
        }
        
        // Zero, negative, NaN and infinite radii are rejected above, so every output lies on a
        // cylinder of positive radius around the z-axis.
        this._radius = radius;
    }
     
    /** 
     * Returns a three-vector representing the point on the cylinder
     * with <var>u</var>-and <var>v</var>-components.  The cylinder 
     * has radius <var>R</var>.
     * (0,0) will return (R, 0, 0).
     *      
     * @return a three-vector representing the point on the cylinder
     *         with <var>u</var>-and <var>v</var>-components.  The cylinder 
     *         has radius <var>R</var>.
     *         
     * @param input a point given by 
     *        <code>[ u, v ]</code>.  If 
     *        <code>input.length</code> is not 
     *        two, an 
     *        <code>IllegalArgumentExcpetion</code>
     *        will be thrown.  If <code>input</code>
     *        is null, an <code>IllegalArgumentException</code>
     *        will be thrown.
     * @param output the resulting output point.  
     * @throws IllegalArgumentException if <code>output</code> cannot
     *         hold the result.  The size must be three.
     * 
     * @throws IllegalArgumentException if <code>output</code> or
     *         <code>input</code> are <code>null</code>, or if
     *         the arrays are not of the right length (2 for
     *         <code>input</code>, 3
     *         for <code>output</code>).
     *         
     * @see edu.ucla.loni.ccb.shape.math.functions.IFunction#evaluate(float[], float[])
     */
    public void evaluate( float[] input, float[] output )
    throws IllegalArgumentException 
    {
        super.evaluate(input, output);
        
        // cos and sin run in double and are narrowed before the float multiply. For R = 2 and (u,
        // v) = (π/2, 5) the result is about (0, 2, 5); (0, 0) gives (R, 0, 0).
        output[ X_INDEX ] = this._radius * (float)Math.cos( input[ U_INDEX ] ) ;
        output[ Y_INDEX ] = this._radius * (float)Math.sin( input[ U_INDEX ] ) ;  
        // v passes through unchanged as the height along z.
        output[ Z_INDEX ] = input[ V_INDEX ];
    }

    /*
     * (non-Javadoc)
     * @see edu.ucla.loni.ccb.shape.math.functions.IFunction#getInputDimension()
     */
    public int getInputDimension()
    {
        return INPUT_DIM;
    }

    /*
     * (non-Javadoc)
     * @see edu.ucla.loni.ccb.shape.math.functions.IFunction#getOutputDimension()
     */
    public int getOutputDimension()
    {
        return OUTPUT_DIM;
    }
} // class
