package edu.ucla.loni.ccb.discretedata.models;

/**
 * Data on a regular grid: a tuple of values for every sample of a sample descriptor.
 */
public interface IDiscreteData {

	/** Returns a new data point sized to this data's number of values per sample. */
	IDataPoint getDataPrototype();

	/**
	 * Copies the values at a sample into a data point. Only the sample's indices count, so a sample
	 * of another descriptor of the same grid works as well.
	 *
	 * @throws IllegalArgumentException if the sample or the data point does not fit this data
	 */
	void get(ISample sample, IDataPoint out);

	/** Returns the grid the data lies on. */
	ISampleDescriptor getSampleDescriptor();

	/** Returns the number of values per sample. */
	int getDataDimension();
}
