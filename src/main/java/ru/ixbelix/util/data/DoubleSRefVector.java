package ru.ixbelix.util.data;

/**
 * This class specifies a ref-step vector for manipulations over coordinates of the main container that
 * are indicated by the external reference array. In this implementation, the last array is held as a generic
 * short array whose values are taken unsigned.
 */
public final class DoubleSRefVector extends RealVector {
    //The source of data 
	double[] data; 
    //The array of short references 
	short[] ref; 

	public DoubleSRefVector(double [] data, short[] ref) {
    	// Covers the whole reference array from its start.
    	this(data, ref, ref.length, 0, 1);
	}

	public DoubleSRefVector(double [] data, short[] ref, int length, int index, int step) {
		super(length, index, step);
    	this.data = data;
    	this.ref = ref;
	}

	@Override
	public double add(final int index, final double value) {
        // The char cast reads each reference as unsigned, 0 to 65535.
        return data[(char) ref[pos(index)]] += value;
	}

	@Override
	public double get(final int index) {
        return data[(char) ref[pos(index)]];
	}

	@Override
	public double mul(final int index, final double value) {
        return data[(char) ref[pos(index)]] *= value;
	}

	@Override
	public RealPointer pointer() {
		// The pointer starts at this view's position and step.
		return new DoubleSRefPointer(data, ref, index, step);
	}

	@Override
	public double set(final int index, final double value) {
        return data[(char) ref[pos(index)]] = value;
	}

	@Override
    public RealVector subvector(final int index, final int step, final int size) {
		// Shares data and ref; only the view over ref changes.
		return new DoubleSRefVector(data, ref, size, pos(index), inc(step));
	}
}
