/*
 * Holds an index with an array of floats; the array is shared with the caller, so a change on
 * either side is seen by both.
 */
package edu.ucla.loni.ccb.shape.util;

/**
 * An index paired with float values, e.g. a vertex index with its coordinates.
 */
public class IntegerAndFloat {

	private int _index;

	private float[] _values;

	/**
	 * @param index the index
	 * @param values the values; kept, not copied
	 */
	public IntegerAndFloat(int index, float[] values) {
		_index = index;
		_values = values;
	}

	public int getIndex() {
		return _index;
	}

	public float[] getValues() {
		return _values;
	}
}
