package edu.ucla.loni.ccb.discretedata.models;

/**
 * The values of one sample.
 */
public interface IDataPoint {

	/** Returns the number of values. */
	int getDimension();

	/** Returns one value. */
	float get(int component);

	/** Sets one value. */
	void set(int component, float value);
}
