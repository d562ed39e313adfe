package edu.ucla.loni.ccb.shape.math.functions;

/**
 * A two-dimensional real-analytic function whose domain is in 
 * \(\mathbb{R}^2\) and whose range is in \(\mathbb{R}\).
 * The function is specified as a polynomial combination of
 * the following basis functions in the input variables 
 * <var>u</var> and <var>v</var>.
 * <pre>
 * Monomials:
 *   1, <var>u</var>, <var>u</var><sup>2</sup>, ... , <var>u</var><sup>N<sub>u</sub> - 1</sup>, 
 *     <var>v</var>, <var>uv</var>, <var>u</var><sup>2</sup><var>v</var>, ..., <var>u</var><sup>N<sub>u</sub> - 1</sup><var>v</var>,
 *      <var>v</var><sup>2</sup>, ...,
 *      ..., 
 *      <var>v</var><sup>N<sub>v</sub> - 1</sup>, 
 *  ... ,
 *      <var>u</var><sup>N<sub>u</sub> - 1</sup>
 *      <var>v</var><sup>N<sub>v</sub> - 1</sup>
 * </pre>
 * The number of distinct monomials is the product 
 * (<var>N<sub>u</sub></var>)*(<var>N<sub>v</sub></var>).
 * In the following, <var>N</var> will denote 
 * (<var>N<sub>u</sub></var>)*(<var>N<sub>v</sub></var>).
 * The polynomial is specified by an array of real numbers
 * of length <var>N</var> corresponding to weights given to
 * the monomials listed above from left to right and then top
 * to bottom.  That is if the given array of coefficients is 
 * <var>c<sub>k</sub></var>, the function has the following 
 * value:
 * <pre>
 * <f v='\sum_{j=0}^{N_v} \sum_{i=0}^{N_u} c_k u^i v^j'/>
 * </pre>
 * In the above, the sum extends till <var>k</var><sup>th</sup>
 * index of the coefficients.
 * <p>
 * This class is immutable although its methods may modify any arrays 
 * passed by the programmer.  If no modification is desired, pass a
 * copy of the original.
 * <p>
 *  
 *
 */
public class BivariatePolynomial implements IDifferentiableFunction 
{
    // Functions of this type take two separate mathematical inputs.
    static public final int INPUT_DIM  = 2;
    // Functions of this type compute a single output at each point.
    static public final int OUTPUT_DIM = 1;
    
    // Index of the u-component in the input <code>float[]</code> arrays .
    static public final int U_INDEX   = 0;
    // Index of the v-component in the input <code>float[]</code> arrays.
    static public final int V_INDEX   = 1;    
    // Index of the result from <code>evaluate</code>.
    static public final int OUTPUT_INDEX = 0;
    
    // Coefficients of the polynomial.
    private double[] _coeff;

    /**
     * Number of powers of u (0 to _numU - 1); always at least 1. _numV below follows the same rule
     * for v.
     */
    private int _numU;

    private int _numV;
         
    /**
     * Constructor for a of polynomial function in two variables.  
     * <p>
     * The input variables are <var>u</var> and <var>v</var>.  The
     * coefficient array has length <code>numU</code> times 
     * <code>numV</code>.
     * 
     * @param numU the number of powers on <var>u</var>.
     * @param numV the number of powers on <var>v</var>.
     * @param coefficients coefficients of the two variable
     *        polynomial.
     *          
     * @throws IllegalArgumentException if <code>numU</code> and
     *        <code>numV</code> are not positive, if 
     *        <code>coefficients</code> does not have the expected
     *        length, if <code>coefficients</code> is <code>null</code>
     */
    public BivariatePolynomial
    ( 
        int numU,
        int numV, 
        double[] coefficients 
    )
    {
        if( coefficients == null )
        {
            throw new IllegalArgumentException( "The coefficients array cannot be null." );
        }
        else if( numU <= 0 || numV <= 0 )
        {
            throw new IllegalArgumentException( "The number of values in U and V must be positive." );
        }
        else if( coefficients.length != BivariatePolynomial.toArraySize( numU, numV ) )
        {
            throw new IllegalArgumentException( 
                    "The first array dimension was expected to be " 
                    + ( numU*numV ) );            
        }        
        
        this._numU = numU;
        this._numV = numV;
        // Stored without a copy, as the class comment warns.
        this._coeff = coefficients;        
    }
    
    /**
     * Returns the number of elements in
     * <code>coeffArray</code> for this P<sup>2</sup>.
     * 
     * @return the coefficient array size for this P<sup>2</sup>.
     */
    public static int toArraySize( int numU, int numV )
    {
        return numU * numV;        
    }

    /**
     * Returns the corresponding coefficient array index 
     * for the given (<var>u</var>,<var>v</var>)-index pair.
     * 
     * @param u the index of the u's order.
     * @param v the index of the v's order.
     *
     * @return the corresponding coefficient array index 
     *         for the given (<var>u</var>,<var>v</var>)-index pair.
     */
    public static int toArrayIndex( int numU, int numV,  int u, int v )
    {
        // Coefficients are stored v-major: all u powers for v^0, then all u powers for v^1, and so
        // on. With numU = 3, (u=1, v=2) is at index 2*3 + 1 = 7.
        return v*numU + u;
    }
    
    /**
     * Returns the corresponding <var>u</var> monomial
     * order index for the given coefficient array index.
     * @param numU the number of powers on <var>u</var>.
     * @param numV the number of powers on <var>v</var>.
     * @param arrayIndex the index of the <var>i</var><sup>th</sup>
     *        coefficient's order.
     *
     * @return the <var>u</var> order of the given coefficient array index.
     */
    public static int toOrderUIndex( int numU, int numV, int arrayIndex )
    {
        // Inverse of toArrayIndex. With numU = 3, index 7 gives u order 7 % 3 = 1.
        return arrayIndex % numU;
    }
    
    /**
     * Returns the corresponding <var>v</var> monomial
     * order index for the given coefficient array index.
     * @param numU the number of powers on <var>u</var>.
     * @param numV the number of powers on <var>v</var>.
     * @param arrayIndex the index of the <var>i</var><sup>th</sup>
     *        coefficient's order.
     *
     * @return the <var>v</var> order of the given coefficient array index.
     */
    public static int toOrderVIndex( int numU, int numV, int arrayIndex )
    {
        int order = toOrderUIndex( numU, numV, arrayIndex );
        // With numU = 3, index 7 gives (7 - 1) / 3 = 2. For non-negative indexes this equals 7 /
        // 3.
        return ( arrayIndex - order ) / numU;
    }
    
    /**
     * Returns the partial derivative of this P<sup>2</sup>
     * with respect to the given variable.
     * @return the partial derivative of this P<sup>2</sup>
     *         with respect to <var>u</var> if 
     *         <code>variable==U_INDEX</code> and 
     *         the partial derivative with respect to
     *         <var>v</var> 
     *         if <code>variable == V_INDEX</code>.
     *         
     * @throws IllegalArgumentException if <code>variable</code>
     *         is neither <code>U_INDEX</code> nor <code>V_INDEX</code>.  
     * 
     * @see edu.ucla.loni.ccb.shape.math.functions.IDifferentiableFunction#getPartial(int)
     */
    public BivariatePolynomial getPartial( int variable )    
    {              
        if( variable == U_INDEX )
        {            
            // Use the usual formula for the derivative.
            if( this._numU == 1 )
            {
                // With only u^0 terms the derivative is zero. An all-zero array of the same shape
                // keeps numU >= 1, which the constructor requires.
                double[] coeffs = new double[ toArraySize( this._numU, this._numV ) ];
                return new BivariatePolynomial( this._numU, this._numV, coeffs );                        
            }
            else
            {                
                // The new number of coefficients.
                int newNumU = this._numU - 1;
                int newNumV = this._numV;
                
                // The new array of coefficients.
                double[] coeffs = new double[ toArraySize( newNumU, newNumV ) ];
                
                //
                // Apply the following for each subindex in u- and v.
                // If we are computing the derivative with respect to u, 
                // we get:
                //    d/du(c_k * (u^i)*(v^j)) = (i)*c_k*(u^(i-1))*(v^j)
                // In the above, k is a composite index, easily
                // transformed into a single index.
                //
                for( int u = 0; u < newNumU; u++ )
                {
                    for( int v = 0; v < newNumV; v++ )
                    {
                        // The new u^k coefficient is the old u^(k+1) coefficient times k+1. For
                        // numU = 3, numV = 1 and [c0, c1, c2] (c0 + c1 u + c2 u^2), the result is
                        // [c1, 2 c2].
                        int srcIndex = toArrayIndex( this._numU, this._numV, (u+1), v );                          
                        coeffs[ toArrayIndex( newNumU, newNumV, u, v ) ] = 
                            ((u+1)*this._coeff[ srcIndex ]);
                    }
                }
                
                return new BivariatePolynomial( newNumU, newNumV, coeffs );                    
            }
        }
        else if( variable == V_INDEX )
        {            
            // Use the usual formula for the derivative.
            if( this._numV == 1 )
            {
                // As in the u case: with only v^0 terms the result is all zeros of the same shape.
                double[] coeffs = new double[ toArraySize( this._numU, this._numV ) ];
                return new BivariatePolynomial( this._numU, this._numV, coeffs );                        
            }
            else
            {                
                // The new number of coefficients.
                int newNumU = this._numU;                
                int newNumV = this._numV - 1;
                
                // The new array of coefficients.
                double[] coeffs = new double[ toArraySize( newNumU, newNumV ) ];
                
                //
                // Apply the following for each subindex in u- and v.
                // If we are computing the derivative with respect to v, 
                // we get:
                //    d/dv( c_k * (u^i)*(v^j) ) = (j)*c_k *(u^i)*(v^(j-1))
                // In the above, k is a composite index, easily
                // transformed into a single index.
                //
                for( int u = 0; u < this._numU; u++ )
                {
                    for( int v = 0; v < newNumV; v++ )
                    {
                        // The new v^k row is the old row k+1 times k+1. For numU = 1, numV = 3,
                        // [c0, c1, c2] becomes [c1, 2 c2].
                        int srcIndex = toArrayIndex( this._numU, this._numV, u, v+1 );                          
                        coeffs[ toArrayIndex( newNumU, newNumV, u, v ) ] = 
                            ((v+1)*this._coeff[ srcIndex ]);
                    }
                }
                
                return new BivariatePolynomial( newNumU, newNumV, coeffs );                    
            }
        }
        else        
        {
            throw new IllegalArgumentException( "The given partial index " +
                    "does not specify a valid input variable." ); 
        }
    }
    
    /**
     * Returns the height of the two variable
     * <var>c</var><sup>( nu, nv )</sub> 
     * polynomial at the given value. If 
     * <code>output.length</code> is not the output
     * dimension or <code>input.length</code> is not two,
     * an <code>IllegalArgumentException</code>
     * will be thrown.
     * <p>
     * Will not modify the input array.  The programmer is guaranteed
     * to retain ownership of them.   
     *   
     * @param input the input point. 
     * @param output receives the value of the polynomial in its first element. 
     * @throws IllegalArgumentException
     * @see edu.ucla.loni.ccb.shape.math.functions.IFunction#evaluate(float[], float[])
     */
    public void evaluate( float[] input, float[] output )
    {
        // Input and output well-defined?
        if( output.length != this.getOutputDimension() )
        {
            // This class does not extend AbstractFunction, so a null array fails here with
            // NullPointerException, not IllegalArgumentException. Output must have OUTPUT_DIM
            // elements.
            throw new IllegalArgumentException( "The given output array " +
                    "must have length " + this.getOutputDimension() );                        
        }
        else if( input.length != BivariatePolynomial.INPUT_DIM )
        {
            throw new IllegalArgumentException( "The given intput " +
                    "array must have length " + BivariatePolynomial.INPUT_DIM );                                    
        }
        
        double sum = 0;
        
        // Loop though all of the coefficients...
        for(  int index = 0; index < this._coeff.length; index++ )
        {
            int uOrder = BivariatePolynomial.toOrderUIndex( this._numU, this._numV, index );
            // Math.pow(0, 0) is 1, so the constant term still counts at u = 0 or v = 0. For numU =
            // numV = 2, coefficients [1, 2, 3, 4] and (u, v) = (2, 3), the sum is 1 + 2*2 + 3*3 +
            // 4*2*3 = 38.
            int vOrder = BivariatePolynomial.toOrderVIndex( this._numU, this._numV, index );
            //                                    c^(k)  *  (u^i)       *  (v^j)
            sum += this._coeff[ index ] * Math.pow( input[ U_INDEX ], uOrder ) * Math.pow( input[ V_INDEX ], vOrder );
        }
        
        // Summed in double and narrowed to float once, at the end.
        output[ OUTPUT_INDEX ] = ( float )sum;
        
        return;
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
}
