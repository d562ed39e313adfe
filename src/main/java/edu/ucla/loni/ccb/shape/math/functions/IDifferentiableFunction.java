package edu.ucla.loni.ccb.shape.math.functions;

/**
 * A function whose partial derivatives are functions of the same kind.
 */
public interface IDifferentiableFunction extends IFunction
{
    /**
     * Returns the partial derivative of this function with respect to
     * one input variable.
     *
     * @param variable the index of the input variable, from 0 to
     *        {@link #getInputDimension()} - 1.
     * @return the partial derivative with respect to <code>variable</code>.
     * @throws IllegalArgumentException if <code>variable</code> is not a valid index.
     */
    IDifferentiableFunction getPartial( int variable )
    throws IllegalArgumentException;
}
