package ru.ixbelix.util.data;

/**
 * This class specifies a regular-step pointer for manipulations over coordinates of the main container that
 * are indicated by the external reference array. In this implementation, the last array is held as a generic
 * short array whose values are taken unsigned.
 * 
 * Implementor should be warned that method calls are relative to last specified index
 * in the references array. 
 */
public final class DoubleSRefPointer extends RealPointer {
    //The source of data 
	double[] data; 
    //The references array 
	short[] ref; 

	public DoubleSRefPointer(double [] data, short[] ref, int index, int step) {
		super(index, step);
    	this.data = data;
    	this.ref = ref;
	}

    @Override
	public double add(double  value) {
        // The char cast reads the short as unsigned, so -1 refers to data[65535] and up to 65536
        // elements can be addressed.
        return data[(char) ref[index]] += value;
	}
   
    @Override
	public double get() {
        // step moves through ref, not through data.
        return data[(char) ref[index]]; 
	}

    @Override
	public double mul(double  value) {
        return data[(char) ref[index]] *= value;
	}

    @Override
	public double set(double  value) {
        return data[(char) ref[index]] = value;
	}

}
