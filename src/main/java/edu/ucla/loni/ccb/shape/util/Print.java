/*
 * Prints a point set's summary and a capped sample of its points to standard output.
 */
package edu.ucla.loni.ccb.shape.util;

import java.util.Arrays;

import edu.ucla.loni.ccb.shape.geometry.IPointSet;

/**
 * Debug dumps to System.out.
 */
public class Print {

	/**
	 * At most this many points are printed by printPointSet.
	 */
	public static final int MAX_POINTS = 10;

	/**
	 * Prints the point set's info, then its first MAX_POINTS points, one per line.
	 *
	 * @param points the point set
	 */
	public static void printPointSet(IPointSet points) {
		System.out.println(points.info());
		int n = Math.min(points.size(), MAX_POINTS);
		for (int i = 0; i < n; i++) {
			System.out.println(i + ": " + Arrays.toString(points.getPoint(i)));
		}
		// Reports how many points were skipped: a set of 25 points prints 10 lines, then "... 15
		// more points".
		if (points.size() > n) {
			System.out.println("... " + (points.size() - n) + " more points");
		}
	}
}
