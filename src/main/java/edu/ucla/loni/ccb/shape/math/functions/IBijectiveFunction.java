package edu.ucla.loni.ccb.shape.math.functions;

/**
 * A function that is one-to-one and onto, so it has an inverse.
 */
public interface IBijectiveFunction extends IFunction
{
    /**
     * Returns the inverse function: its input dimension is this function's
     * output dimension and the other way round.
     * @return the inverse of this function.
     */
    IBijectiveFunction getInverse();
}
