/*
 * Stores a grid's values in one flat float array and answers lookups by turning a sample's indices
 * into an offset.
 */
package edu.ucla.loni.ccb.discretedata.models;

/**
 * Discrete data held in one float array: the values of a sample are adjacent, and samples are
 * ordered with axis 0 varying fastest, then axis 1, and so on.
 */
public class ArrayDiscreteData implements IDiscreteData {

	private ISampleDescriptor _descriptor;
	private int _dataDimension;
	private float[] _values;

	/**
	 * @param descriptor the grid
	 * @param dataDimension the number of values per sample
	 * @param values the values in the order described above; kept, not copied
	 */
	public ArrayDiscreteData(ISampleDescriptor descriptor, int dataDimension, float[] values) {
		_descriptor = descriptor;
		_dataDimension = dataDimension;
		_values = values;
	}

	public IDataPoint getDataPrototype() {
		return new DataPoint(_dataDimension);
	}

	public void get(ISample sample, IDataPoint out) {
		int dimension = _descriptor.getDimension();
		// Both dimensions are checked first, so a mismatched sample or point fails with a clear
		// message instead of reading at a wrong offset.
		if (sample.getDimension() != dimension || out.getDimension() != _dataDimension) {
			throw new IllegalArgumentException("Sample or data point of the wrong dimension.");
		}
		int linear = 0;
		// Horner's scheme, run from the last axis down, makes axis 0 vary fastest. For counts 3
		// and 2, sample (1,1) gives 0*2+1 = 1, then 1*3+1 = 4.
		for (int axis = dimension - 1; axis >= 0; axis--) {
			int index = sample.get(axis);
			if (index < 0 || index >= _descriptor.getCount(axis)) {
				throw new IllegalArgumentException("Sample " + sample + " lies outside the grid.");
			}
			linear = linear * _descriptor.getCount(axis) + index;
		}
		for (int k = 0; k < _dataDimension; k++) {
			// Example: sample 4 with two values per sample reads _values[8] and _values[9].
			out.set(k, _values[linear * _dataDimension + k]);
		}
	}

	public ISampleDescriptor getSampleDescriptor() {
		return _descriptor;
	}

	public int getDataDimension() {
		return _dataDimension;
	}
}
