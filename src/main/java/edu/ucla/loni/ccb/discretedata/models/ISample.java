package edu.ucla.loni.ccb.discretedata.models;

/**
 * The integer grid indices of one sample, one per axis.
 */
public interface ISample {

	/** Sets the index along an axis. */
	void set(int axis, int index);

	/** Returns the index along an axis. */
	int get(int axis);

	/** Returns the number of axes. */
	int getDimension();
}
