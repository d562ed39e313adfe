package edu.ucla.loni.ccb.shape.math.functions;

/**
 * A map from <var>R<sup>n</sup></var> to <var>R<sup>m</sup></var>: each call writes
 * the value of the function at one input point into an output array.
 * <p>
 * Points are single rows of 32-bit floats; <var>n</var> is the
 * {@link #getInputDimension() input dimension} and <var>m</var> the
 * {@link #getOutputDimension() output dimension}.
 */
public interface IFunction
{
    /**
     * Writes the value of this function at <code>input</code> into <code>output</code>.
     *
     * @param input the input point, of length {@link #getInputDimension()}.
     * @param output receives the value, of length {@link #getOutputDimension()}.
     * @throws IllegalArgumentException if an array is null or has the wrong length.
     */
    void evaluate( float[] input, float[] output )
    throws IllegalArgumentException;

    /**
     * Returns the number of components of an input point.
     * @return the number of components of an input point.
     */
    int getInputDimension();

    /**
     * Returns the number of components of an output point.
     * @return the number of components of an output point.
     */
    int getOutputDimension();
}
