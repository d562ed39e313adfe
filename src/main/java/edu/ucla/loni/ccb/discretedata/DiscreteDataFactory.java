/*
 * Builds in-memory discrete data by evaluating a function at every point of a grid. It walks the
 * samples in the axis-0-fastest order that ArrayDiscreteData uses to index its value array, so the
 * result can be read back by sample indices.
 */
package edu.ucla.loni.ccb.discretedata;

import edu.ucla.loni.ccb.discretedata.models.ArrayDiscreteData;
import edu.ucla.loni.ccb.discretedata.models.IDiscreteData;
import edu.ucla.loni.ccb.discretedata.models.ISampleDescriptor;
import edu.ucla.loni.ccb.shape.math.functions.IFunction;

/**
 * Creates discrete data.
 */
public final class DiscreteDataFactory {

	/**
	 * Private, so the class is used only through its static method.
	 */
	private DiscreteDataFactory() {
	}

	/**
	 * Evaluates a function at every sample of a grid, at the coordinates origin + index * spacing.
	 *
	 * @throws IllegalArgumentException if the function's input dimension is not the grid's
	 */
	public static IDiscreteData sample(IFunction function, ISampleDescriptor descriptor) {
		int n = descriptor.getDimension();
		if (function.getInputDimension() != n) {
			throw new IllegalArgumentException("The function takes " + function.getInputDimension()
					+ " coordinates, the grid has " + n + " axes.");
		}
		int m = function.getOutputDimension();
		// The sample count is the product of the axis counts: counts 3 and 2 give 6 samples, and
		// values gets 6*m floats.
		int numSamples = 1;
		for (int axis = 0; axis < n; axis++) {
			numSamples *= descriptor.getCount(axis);
		}
		float[] values = new float[numSamples * m];
		float[] input = new float[n];
		float[] output = new float[m];
		for (int linear = 0; linear < numSamples; linear++) {
			int rest = linear;
			// Splits the linear index into per-axis indices, axis 0 fastest. For counts 3 and 2,
			// linear 4 gives index 1 on axis 0 and index 1 on axis 1.
			for (int axis = 0; axis < n; axis++) {
				int count = descriptor.getCount(axis);
				input[axis] = (float) (descriptor.getOrigin(axis) + (rest % count) * descriptor.getSpacing(axis));
				rest /= count;
			}
			function.evaluate(input, output);
			// output is reused for every sample, so its values are copied out before the next
			// evaluation overwrites them.
			System.arraycopy(output, 0, values, linear * m, m);
		}
		return new ArrayDiscreteData(descriptor, m, values);
	}
}
