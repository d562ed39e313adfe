package edu.ucla.loni.ccb.shape.math.linear;

import Jama.Matrix;

/**
 * This is a utility class that defines some useful methods to go along with JAMA.
 */
public abstract class JamaUtility {

	/**
	 * Copies column index of mat into a new float array, narrowing each double; index must lie in
	 * [0, columns).
	 */
	public static float[] getColumn(Matrix mat, int index) {

		int dim = mat.getRowDimension();
		int num = mat.getColumnDimension();
		float[] out;
		int i;

		if (index < 0 || index >= num) {
			throw new IllegalArgumentException("Error, index is not valid.");
		}

		out = new float[dim];

		for (i = 0; i < dim; i++) {
			out[i] = (float) mat.get(i, index);
		}

		return out;
	}
}
