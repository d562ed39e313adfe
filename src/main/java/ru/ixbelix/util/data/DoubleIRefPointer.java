package ru.ixbelix.util.data;

/**
 * This class specifies a regular-step pointer for manipulations over coordinates of the main container that
 * are indicated by the external integer reference array. In this implementation, the last array is held as a generic
 * integer array.
 * 
 * Implementor should be warned that method calls are relative to last specified index
 * in the references array. 
 */
public final class DoubleIRefPointer extends RealPointer {
    //The source of data 
    double[] data; 
    //The references array 
    int[] ref;

    public DoubleIRefPointer(double[] data, int[] ref, int index, int step) {
        super(index, step);
        this.data = data;
        this.ref = ref;
    }

    @Override
	public double add(double  value) {
        // index selects an entry of ref, and that entry selects the data element; each ref entry
        // must be a valid data index.
        return data[ref[index]] += value;
    }

    @Override
	public double get() {
        // step moves through ref, not through data.
        return data[ref[index]]; 
    }

    @Override
	public double mul(double  value) {
        return data[ref[index]] *= value;
    }

    @Override
	public double set(double  value) {
        return data[ref[index]] = value;
    }

}
