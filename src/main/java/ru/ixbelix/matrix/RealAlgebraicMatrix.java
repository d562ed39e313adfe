package ru.ixbelix.matrix;

import ru.ixbelix.util.data.RealVector;

/** A matrix that implements algebraic operations.
 */
public interface RealAlgebraicMatrix extends Matrix
{
    /**
     * Multiplies this matrix by the vector in, storing the result in out.
     */
    void multiply(RealVector in, RealVector out)
        throws IllegalStateException;

    /** Multiplies the transposed of this matrix with the given vector. */
    void multiplyT(RealVector in, RealVector out)
        throws IllegalStateException;

    /**
    * Returns a relative accuracy which can be reached in implementation of this interface using double precision floating
    * point arithmetic.
    */
    double relativeAccuracy();
}
