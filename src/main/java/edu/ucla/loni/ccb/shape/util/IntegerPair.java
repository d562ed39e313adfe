/*
 * An ordered pair of ints with no setters, usable as a hash key. equals and hashCode both depend
 * on both elements in order, so (1,2) and (2,1) differ.
 */
package edu.ucla.loni.ccb.shape.util;

public class IntegerPair {
	private int _first;
	private int _second;

	public IntegerPair(int first, int second) {
		_first = first;
		_second = second;
	}

	public int getFirstElement() {
		return _first;
	}

	public int getSecondElement() {
		return _second;
	}

	public boolean equals(Object o) {
		boolean isEqual = false;

		if (o != null) {
			if (o instanceof IntegerPair) {
				IntegerPair compareTo = (IntegerPair) o;
				if (_first == compareTo.getFirstElement() && _second == compareTo.getSecondElement()) {
					isEqual = true;
				}
			}
		}

		return isEqual;
	}

	public int hashCode() {
		return Hashcode.hash(_first, _second);
	}

	public String toString() {
		// The format is "first,second" with no spaces or brackets.
		return _first + "," + _second;
	}
}
