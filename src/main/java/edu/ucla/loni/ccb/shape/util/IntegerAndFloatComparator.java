/*
 * Sorts index–values pairs by their float arrays first and by the index last.
 */
package edu.ucla.loni.ccb.shape.util;

import java.util.Comparator;

/**
 * Orders IntegerAndFloats lexicographically on their values (first value, then second...; with
 * Float.compare, a shorter array first on a common prefix), then by index. Equal values thus end
 * up next to each other.
 */
public class IntegerAndFloatComparator implements Comparator<IntegerAndFloat> {

	public int compare(IntegerAndFloat a, IntegerAndFloat b) {
		float[] va = a.getValues();
		float[] vb = b.getValues();
		int n = Math.min(va.length, vb.length);
		for (int i = 0; i < n; i++) {
			int c = Float.compare(va[i], vb[i]);
			if (c != 0) {
				return c;
			}
		}
		// On a common prefix the shorter array comes first, so {1, 2} sorts before {1, 2, 0}.
		if (va.length != vb.length) {
			return Integer.compare(va.length, vb.length);
		}
		// Only pairs with fully equal values reach the index tie-break.
		return Integer.compare(a.getIndex(), b.getIndex());
	}
}
