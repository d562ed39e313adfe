/*
 * Stores one integer index per axis in a fixed-size array, used as a reusable cursor over a grid.
 */
package edu.ucla.loni.ccb.discretedata.models;

/**
 * Grid indices held in an array.
 */
public class Sample implements ISample {

	private int[] _indices;

	/**
	 * Creates a sample of the given dimension, with every index 0.
	 */
	public Sample(int dimension) {
		_indices = new int[dimension];
	}

	public void set(int axis, int index) {
		// There is no range check here; ArrayDiscreteData.get checks each index against the grid
		// counts.
		_indices[axis] = index;
	}

	public int get(int axis) {
		return _indices[axis];
	}

	public int getDimension() {
		return _indices.length;
	}

	/** Returns the indices as "[i0,i1,...]". */
	public String toString() {
		// Example: the indices 2 and 0 print as "[2,0]".
		StringBuffer text = new StringBuffer("[");
		for (int i = 0; i < _indices.length; i++) {
			text.append(i > 0 ? "," : "").append(_indices[i]);
		}
		return text.append("]").toString();
	}
}
