/*
 * Combines two ints into a hash with the multiply-by-31 scheme seeded with 17; the per-type
 * helpers reduce primitive values to ints.
 */
package edu.ucla.loni.ccb.shape.util;

public class Hashcode {

	public static int NULL_HASH_VALUE = 0;
	private static int _mult = 31;
	private static int _initResult = 17;

	public static int hash(int a, int b) {
		int result = _initResult;
		// The result is 31*(31*17 + a) + b and wraps on int overflow. hash(1, 2) = 16337 + 31 + 2
		// = 16370, while hash(2, 1) = 16400, so order matters.
		result = _mult * result + _hash(a);
		result = _mult * result + _hash(b);
		return result;
	}

	private static int _hash(boolean value) {
		return value ? 1 : 0;
	}

	private static int _hash(byte value) {
		return value;
	}

	private static int _hash(char value) {
		return value;
	}

	private static int _hash(short value) {
		return value;
	}

	private static int _hash(int value) {
		return value;
	}

	private static int _hash(long value) {
		return (int) (value ^ (value >>> 32));
	}

	private static int _hash(float value) {
		return Float.floatToIntBits(value);
	}

	private static int _hash(double value) {
		return _hash(Double.doubleToLongBits(value));
	}
}
