package ru.ixbelix.util.data;

/**
 * This class specifies a component-step vector for manipulations over coordinates of the main container
 * implying <code>RealVectors.Double</code> structure and addressing the coordinate component by indices
 * in the reference array.
 */

public final class DoubleIVecVector extends RealVector {
    //The source of data 
	double[] data; 
	//The references aray 
    int[] ref; 
    //The component of vectors to be updated
	int component;
	//The dimension of vectors in the vector array = the vector step
	int dimension;

	public DoubleIVecVector(double [] data, int[] ref, int length, int component, int dimension) {
    	// Covers length references from the start of ref.
    	this(data, ref, length, component, dimension, 0, 1);
	}

	public DoubleIVecVector(double [] data, int[] ref, int length, int component, int dimension, int index, int step) {
		super(length, index, step);
    	this.data = data;
    	this.ref = ref;
    	this.component = component;
    	this.dimension = dimension;
	}

    @Override
	public double add(final int index, final double value) {
        // pos(index) selects a ref entry, which is scaled by dimension and offset by component.
        return data[component + ref[pos(index)] * dimension] += value;
	}

    @Override
	public double get(final int index) {
        return data[component + ref[pos(index)] * dimension];
	}

    @Override
	public double mul(final int index, final double value) {
        return data[component + ref[pos(index)] * dimension] *= value;
	}

    @Override
	public RealPointer pointer() {
	    // The pointer starts at this view's position and step.
	    return new DoubleIVecPointer(data, ref, component, dimension, index, step);
	}

    @Override
	public double set(final int index, final double value) {
        return data[component + ref[pos(index)] * dimension] = value;
	}
	
	@Override
    public RealVector subvector(final int index, final int step, final int size) {
		// Shares data and ref; component and dimension carry over unchanged.
		return new DoubleIVecVector(data, ref, size, component, dimension, pos(index), inc(step));
	}
}
