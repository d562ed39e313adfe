/*
 * Checks that origin, spacing and counts agree in length before wrapping them in a
 * RegularSampleDescriptor.
 */
package edu.ucla.loni.ccb.discretedata;

import edu.ucla.loni.ccb.discretedata.models.ISampleDescriptor;
import edu.ucla.loni.ccb.discretedata.models.RegularSampleDescriptor;

/**
 * Creates sample descriptors.
 */
public final class SampleDescriptorFactory {

	private SampleDescriptorFactory() {
	}

	/**
	 * Creates a regular grid: along each axis, sample i lies at origin + i * spacing, for i from 0 to
	 * count - 1.
	 *
	 * @throws IllegalArgumentException if the arrays differ in length
	 */
	public static ISampleDescriptor create(double[] origin, double[] spacing, int[] counts) {
		if (origin.length != counts.length || spacing.length != counts.length) {
			throw new IllegalArgumentException("Origin, spacing and counts must have the same length.");
		}
		// The descriptor clones the three arrays, so the caller may reuse or change them
		// afterwards.
		return new RegularSampleDescriptor(origin, spacing, counts);
	}
}
