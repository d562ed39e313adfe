/*
 * Pairs an int index with a boxed float value so that such pairs can be sorted, or kept in a heap,
 * by value.
 */
package edu.ucla.loni.ccb.shape.util;

/**
 * An index paired with a value, ordered by value (ascending), then by index.
 */
public class IndexedValueElement implements Comparable<IndexedValueElement> {

	private int _index;

	private Float _value;

	/**
	 * @param index the index, e.g. a vertex index
	 * @param value the value, e.g. a distance
	 */
	public IndexedValueElement(int index, Float value) {
		_index = index;
		_value = value;
	}

	public int getIndex() {
		return _index;
	}

	/**
	 * Compares the values with Float.compare, then the indices.
	 */
	public int compareTo(IndexedValueElement other) {
		// Float.compare puts NaN last; equal values fall back to the index, so (3, 1.0) sorts
		// after (1, 1.0).
		int c = Float.compare(_value.floatValue(), other._value.floatValue());
		if (c != 0) {
			return c;
		}
		return Integer.compare(_index, other._index);
	}

	public String toString() {
		return _index + ": " + _value;
	}
}
