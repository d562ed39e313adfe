package ru.ixbelix.util.data;

/**
 * This class specifies a ref-step vector for manipulations over coordinates of the main container that
 * are indicated by the external integer reference array. In this implementation, the last array is held as a generic
 * integer array.
 */
public final class DoubleIRefVector extends RealVector {
    //The source of data 
    double[] data; 
    //The array of integer references 
    int[] ref; 

    public DoubleIRefVector(double[] data, int[] ref) {
        // Covers the whole reference array from its start.
        this(data, ref, ref.length, 0, 1);
    }

    public DoubleIRefVector(double[] data, int[] ref, int size, int index, int step) {
        super(size, index, step);
    	this.data = data;
    	this.ref = ref;
    }

    @Override
	public double add(final int index, final double value) {
        // Two-level lookup: pos(index) selects a ref entry, which selects the data element.
        // Example: ref = {4, 1} maps coordinate 0 to data[4].
        return data[ref[pos(index)]] += value;
    }

    @Override
	public double get(final int index) {
        return data[ref[pos(index)]];
    }

    @Override
	public double mul(final int index, final double value) {
        return data[ref[pos(index)]] *= value;
    }

    @Override
	public RealPointer pointer() {
        // The pointer starts at this view's position and step.
        return new DoubleIRefPointer(data, ref, index, step);
    }

    @Override
	public double set(final int index, final double value) {
        return data[ref[pos(index)]] = value;
    }

    @Override
	public RealVector subvector(final int index, final int step, final int size) {
    	// Shares data and ref; only the view over ref changes.
    	return new DoubleIRefVector(data, ref, size, pos(index), inc(step));
    }

}
