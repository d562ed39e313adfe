/*
 * A linear search over a kept float array for the entry nearest a given value, by absolute
 * difference.
 */
package edu.ucla.loni.ccb.shape.util;

/**
 * Finds, among fixed numbers, the one closest to a value.
 */
public class ClosestNumber {

	private float[] _numbers;

	/**
	 * @param numbers the numbers searched, in any order; kept, not copied
	 */
	public ClosestNumber(float[] numbers) {
		_numbers = numbers;
	}

	/**
	 * @param value the value
	 * @return the position, in the array given to the constructor, of the number closest to the
	 *         value; the lowest such position on a tie, and -1 when there are no numbers
	 */
	public int searchIndexOfClosestNumber(float value) {
		int best = -1;
		float bestDistance = Float.POSITIVE_INFINITY;
		for (int i = 0; i < _numbers.length; i++) {
			float distance = Math.abs(_numbers[i] - value);
			// The best == -1 test makes the first entry win even when its distance is NaN; strict
			// < keeps the lowest index on ties, so {1, 3} with value 2 gives 0.
			if (best == -1 || distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		return best;
	}
}
