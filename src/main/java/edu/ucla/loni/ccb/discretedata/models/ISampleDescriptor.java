package edu.ucla.loni.ccb.discretedata.models;

/**
 * A regular grid of sample positions: along each axis, sample i lies at origin + i * spacing, for i
 * from 0 to count - 1.
 */
public interface ISampleDescriptor {

	/** Returns a new sample of this grid's dimension, with every index 0. */
	ISample getSamplePrototype();

	/** Returns the number of grid axes. */
	int getDimension();

	/** Returns the coordinate of sample 0 along an axis. */
	double getOrigin(int axis);

	/** Returns the distance between neighbouring samples along an axis. */
	double getSpacing(int axis);

	/** Returns the number of samples along an axis. */
	int getCount(int axis);
}
