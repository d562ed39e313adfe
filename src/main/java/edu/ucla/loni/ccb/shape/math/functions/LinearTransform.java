/*
 * Applies a fixed invertible square matrix to float points and builds its inverse as another
 * LinearTransform from the inverted matrix. Each output component is accumulated in double
 * precision. The constructor copies and validates the matrix once, and the stored rows never
 * change afterwards. Evaluate, the dimension getters and equals all read that private copy, and
 * equality is approximate, entry by entry.
 */
package edu.ucla.loni.ccb.shape.math.functions;

import Jama.Matrix;

/**
 * Represents the action of an invertible linear map given by a square matrix
 * <var>M</var>:
 * <pre>
 *    f(<b>x</b>) = M <b>x</b>,   that is   f(<b>x</b>)<sub>i</sub> = &Sigma;<sub>j</sub> M<sub>ij</sub> x<sub>j</sub>
 * </pre>
 */
public class LinearTransform extends AbstractFunction implements IBijectiveFunction 
{
    /**
     * Absolute tolerance used by equals. Entries that differ by less than this compare equal.
     */
    private static final double EPSILON = 1.0e-05;

    /**
     * The matrix size, used as both the input and the output dimension.
     */
    private int _dim;
    private double[][] _matrix;

    /**
     * Constructor for a linear transform.
     *
     * @param matrix a square, invertible matrix, one row per output component.
     *        It is copied.
     * @throws IllegalArgumentException if the matrix is null, empty, not square or singular.
     */
    public LinearTransform( double[][] matrix )
    {
        if( matrix == null || matrix.length == 0 )
        {
            throw new IllegalArgumentException("The matrix cannot be null or empty.");
        }
        this._dim = matrix.length;
        // Each row is cloned, so later changes to the caller's array cannot alter this transform.
        this._matrix = new double[ _dim ][];
        for( int i = 0; i < _dim; i++ )
        {
            // A null row, or one whose length differs from the row count, is rejected; for
            // example, a 2×3 matrix fails on its first row.
            if( matrix[ i ] == null || matrix[ i ].length != _dim )
            {
                throw new IllegalArgumentException("The matrix must be square.");
            }
            this._matrix[ i ] = matrix[ i ].clone();
        }
        // The determinant is computed once, on the copy, through Jama; a singular matrix such as
        // {{1,2},{2,4}}, whose determinant is 0, is refused here.
        if( new Matrix( this._matrix ).det() == 0 )
        {
            throw new IllegalArgumentException("The matrix must be invertible.");
        }
    }

    /**
     * Multiplies the input by the matrix.
     * @see edu.ucla.loni.ccb.shape.math.functions.AbstractFunction#evaluate(float[], float[])
     */
    public void evaluate( float[] input, float[] output )
    throws IllegalArgumentException
    {
        super.evaluate(input, output);

        // The result is held until all of it is computed, so input and output may be the same array.
        double[] buffer = new double[ _dim ];
        // Row i of the matrix times the input gives component i; for example, {{0,1},{1,0}}
        // applied to (3,5) gives (5,3).
        for( int i = 0; i < _dim; i++ )
        {
            double sum = 0;
            for( int j = 0; j < _dim; j++ )
            {
                sum += this._matrix[ i ][ j ] * input[ j ];
            }
            buffer[ i ] = sum;
        }
        // Each sum is narrowed to float only when it is copied out, so rounding happens once per
        // component.
        for( int i = 0; i < _dim; i++ )
        {
            output[ i ] = (float)buffer[ i ];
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
     * Returns the linear transform given by the inverse matrix.
     * @see edu.ucla.loni.ccb.shape.math.functions.IBijectiveFunction#getInverse()
     */
    public LinearTransform getInverse()
    {
        // The constructor refused singular matrices, so the inverse exists; the resulting array
        // passes through the constructor again, which copies its rows.
        return new LinearTransform( new Matrix( this._matrix ).inverse().getArray() );
    }


    /**
     * Returns true if the other object is also a linear transform of the same
     * dimension and every entry of its matrix is within a tolerance of this one's.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals( Object obj )
    {
        if( obj == this )
        {
            return true;
        }
        else if( !(obj instanceof LinearTransform) )
        {
            return false;
        }
        LinearTransform test = (LinearTransform)obj;
        if( test._dim != this._dim )
        {
            return false;
        }
        for( int i = 0; i < _dim; i++ )
        {
            for( int j = 0; j < _dim; j++ )
            {
                // A difference of EPSILON or more in any single entry makes the transforms
                // unequal, so 1.0 and 1.000001 match while 1.0 and 1.00002 do not.
                if( Math.abs( this._matrix[ i ][ j ] - test._matrix[ i ][ j ] ) >= EPSILON )
                {
                    return false;
                }
            }
        }
        return true;
    }
} // class
