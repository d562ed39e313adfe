/*
 * Implements a grid from three parallel arrays and hands out fresh, zeroed samples for walking it.
 */
package edu.ucla.loni.ccb.discretedata.models;

/**
 * A regular grid given by its origin, spacing and counts per axis.
 */
public class RegularSampleDescriptor implements ISampleDescriptor {

	private double[] _origin;
	private double[] _spacing;
	private int[] _counts;

	/**
	 * Keeps copies of the arrays, which must have the same length.
	 */
	public RegularSampleDescriptor(double[] origin, double[] spacing, int[] counts) {
		// The clones keep the grid fixed even if the caller later changes its own arrays.
		_origin = origin.clone();
		_spacing = spacing.clone();
		_counts = counts.clone();
	}

	public ISample getSamplePrototype() {
		return new Sample(_counts.length);
	}

	public int getDimension() {
		// The dimension comes from counts alone; origin and spacing must match it, which
		// SampleDescriptorFactory checks.
		return _counts.length;
	}

	public double getOrigin(int axis) {
		return _origin[axis];
	}

	public double getSpacing(int axis) {
		return _spacing[axis];
	}

	public int getCount(int axis) {
		return _counts[axis];
	}
}
