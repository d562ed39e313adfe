/*
 * Maps a scalar from the closed interval [min, max] linearly onto [0, 1] and throws for any input
 * outside it. The scalar evaluate wraps the value in one-element arrays and hands them to the
 * array form.
 */
package edu.ucla.loni.ccb.shape.math.functions;

public class NormalizedRange extends AbstractFunction {

	private static final int DIM = 1;
	private float _delta;
	private float _min;
	private float _max;

	public NormalizedRange(float min, float max) {

		if (min >= max) {
			throw new IllegalArgumentException("Mapping range max must be larger than min.");
		}

		_min = min;
		_max = max;
		// The constructor rejects min >= max, so this is always positive and the division in
		// evaluate never divides by zero.
		_delta = max - min;
	}

	/**
	 * Convenience method
	 */
	public float evaluate(float input) {
		float[] in = new float[DIM];
		float[] out = new float[DIM];

		in[0] = input;
		this.evaluate(in, out);

		return out[0];
	}

	public void evaluate(float[] input, float[] output) {
		super.evaluate(input, output);

		if (input[0] > _max || input[0] < _min) {
			throw new IllegalArgumentException("Mapping is undefined at " + input[0] + ", which is outside [" + _min + "," + _max + "].");
		}

		// Example: with min 2 and max 6, delta is 4, so input 3 maps to (3 - 2) / 4 = 0.25, and
		// both ends map to exactly 0 and 1.
		output[0] = (input[0] - _min) / _delta;

		return;
	}

	public int getInputDimension() {
		return DIM;
	}

	public int getOutputDimension() {
		return DIM;
	}
}
