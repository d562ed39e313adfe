package ru.ixbelix.util.data;

/**
 * This class specifies a regular-step pointer for manipulations over coordinates of the main container. In
 * this implementation, the last container is held as a generic array, but the method calls and settings are
 * relative to <code>index</code> of the main container.
 */
public final class DoublePointer extends RealPointer {
    //The source of data 
	double[] data; 
	
	public DoublePointer(double [] data) {
    	// Starts at the first element with step 1.
    	this(data, 0, 1);
	}

	public DoublePointer(double [] data, int index, int step) {
		super(index, step);
    	this.data = data;
	}

    @Override
	public double add(double  value) {
        // Returns the updated value; index must lie inside data.
        return data[index] += value;
	}

    @Override
	public double get() {
        return data[index];
	}

    @Override
	public double  mul(double  value) {
        return data[index] *= value;
	}

    @Override
	public double set(double  value) {
        return data[index] = value;
	}
	
}
