/*
 * Evaluates a one-dimensional triangle shape that rises linearly from 0 at input 0 to its maximum
 * at the peak input, then falls linearly back to 0 at input 1.
 */
package edu.ucla.loni.ccb.shape.math.functions;

public class NormalizedTriangleWave extends AbstractFunction {

	private static final int DIM = 1;
	private float _peakAt = 1.0f;
	private float _maxValue = 1.0f;

	public NormalizedTriangleWave(float maxValueAt) {
		this._peakAt = maxValueAt;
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

		// Example with peak 0.5: input 0.25 gives 0.25 * 2 = 0.5, and input 0.75 gives 1 / -0.5 *
		// -0.25 = 0.5.
		if (input[0] < _peakAt) {
			output[0] = input[0] * (_maxValue / _peakAt);
		} else {
			output[0] = _maxValue / (_peakAt - 1.0f) * (input[0] - _maxValue);
		}

		return;
	}

	public int getInputDimension() {
		return DIM;
	}

	public int getOutputDimension() {
		return DIM;
	}
}
