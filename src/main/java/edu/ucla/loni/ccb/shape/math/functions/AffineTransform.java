package edu.ucla.loni.ccb.shape.math.functions;

/**
 * Applies a general affine transform to the input.
 * <p>
 * First, it applies its <code>LinearTranform</code> to the values
 * provided in <code>evaluate</code>. 
 * Subsquently, the output of the linear transform, in turn, is
 * used for the input to the <code>Translation</code>'s 
 * <code>evaluate</code> method.
 * 
 *   
 */
public class AffineTransform extends AbstractFunction implements IBijectiveFunction 
{
    protected int _dim;
    protected LinearTransform _linear;
    protected Translation _translation;
    protected float[] _buffer;
    
    public AffineTransform( LinearTransform linear, Translation translation )
    throws IllegalArgumentException 
    {
        // The dimension is taken from the translation. A null translation throws
        // NullPointerException here, before _validate runs.
        this._dim = translation.getInputDimension();
        this._linear = linear;
        this._translation = translation;
        this._buffer = new float[ _dim ];

        _validate();   
    }

    public Translation getTranslation()
    {
        return this._translation;
    }

    public LinearTransform getLinearTransform()
    {
        return this._linear;
    }
		
    
    public void evaluate( float[] input, float[] output )
    throws IllegalArgumentException 
    {
        super.evaluate(input, output);

        // The linear part writes into this instance's buffer, so output may be the same array as
        // input. Two threads must not evaluate one instance at the same time.
        this._linear.evaluate(input, this._buffer);

        this._translation.evaluate(this._buffer, output);
    }

    public int getInputDimension()
    {
        return _dim;
    }

    public int getOutputDimension()
    {
        return _dim;
    }

    /**
     * Returns true if the two objects correspond to the same class and
     * each of their constituent three variables corresponds to the 
     * other's.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) 
    {
        if(obj == this)
        {
            return true;
        }
        else if( !(obj instanceof AffineTransform) )
        { 
            return false;
        }
        else
        {
            AffineTransform test = (AffineTransform)obj;
            
            // Compares dimension, linear part and translation; the buffer is not part of equality.
            return _dim == test._dim && 
                _linear.equals(test._linear) && 
                _translation.equals(test._translation);
        }
    }
    
    /**
     * Check the consistency of the table sizes.
     * @throws IllegalArgumentException
     */
    protected void _validate()
    throws IllegalArgumentException
    {        
        // Check if the dimension is the same as the transforms.
        if( _translation.getInputDimension() != _dim || _translation.getOutputDimension() != _dim )
        {
            throw new IllegalArgumentException("Translation dimension does not match the transform dimension " + _dim );                        
        }
        else if( _linear.getInputDimension() != _dim || _linear.getOutputDimension() != _dim )
        {
            throw new IllegalArgumentException("Linear transform input/output dimension does not match the transform dimension " + _dim );                        
        }
        // Check if the buffer has the right size.
        else if( _buffer.length != _dim )
        {
            throw new IllegalArgumentException("Buffer dimension does not match the transform dimension " + _dim );                        
        }
    }

    public IBijectiveFunction getInverse() 
    {
        // The composition computes translation(linear(x)), and its getInverse swaps the order. The
        // result is linear⁻¹(translation⁻¹(x)): undo the translation first, then the linear part.
        return new BijectiveComposition( _translation, _linear).getInverse();
    }
    
} // class
