package ru.ixbelix.util.data;

/**
 * This class specifies a component-step pointer for manipulations over coordinates of the main container
 * implying <code>RealVectors.Double</code> structure and addressing the coordinate component by indices
 * in the reference array.
 * 
 * Implementor should be warned that method calls are relative to last specified index
 * in the references array. 
 */
public final class DoubleIVecPointer extends RealPointer {
	//The source of data 
	double[] data; 
    //The references array 
	int[] ref; 
	//The component of vectors to be updated
	int component;
	//The dimension of vectors in the vector array = the vector step
	int dimension;

    public DoubleIVecPointer(double[] data, int[] ref, int component, int dim, int index, int step) {
    	super(index, step);
    	this.component = component;
    	this.data = data;
    	this.ref = ref;
    	this.dimension = dim;
    }

    @Override
	public double add(double  value) {
        // ref entries count whole vectors. Example: ref[index] = 2, dimension 3, component 1 gives
        // data[7].
        return data[component + ref[index]*dimension] += value;
    }
   
    @Override
	public double get() {
        // step moves through ref, so consecutive coordinates are the same component of different
        // vectors.
        return data[component + ref[index]*dimension]; 
    }

    @Override
	public double mul(double  value) {
        return data[component + ref[index]*dimension] *= value;
    }

    @Override
	public double set(double  value) {
        return data[component + ref[index]*dimension] = value;
    }

}
