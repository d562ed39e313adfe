/*
 * Backs IDataPoint with a fixed-size float array; indices get no checks beyond Java's array
 * bounds.
 */
package edu.ucla.loni.ccb.discretedata.models;

/**
 * Values held in an array.
 */
public class DataPoint implements IDataPoint {

	private float[] _values;

	/**
	 * Creates a data point of the given dimension, with every value 0.
	 */
	public DataPoint(int dimension) {
		_values = new float[dimension];
	}

	public int getDimension() {
		return _values.length;
	}

	public float get(int component) {
		// A component out of range throws ArrayIndexOutOfBoundsException.
		return _values[component];
	}

	public void set(int component, float value) {
		_values[component] = value;
	}

	/** Returns the values as "[v0,v1,...]". */
	public String toString() {
		// Example: the values 1 and 2.5 print as "[1.0,2.5]".
		StringBuffer text = new StringBuffer("[");
		for (int i = 0; i < _values.length; i++) {
			text.append(i > 0 ? "," : "").append(_values[i]);
		}
		return text.append("]").toString();
	}
}
