package ru.ixbelix.util.data;

import java.util.Arrays;

/**
 * This pointer walks over the joint of given number of vectors of any types.
 * However, the used code maybe not optimal for some of used types.
 */
public final class ChainPointer extends RealPointer {
	//The indices of vectors beginnings 
    int [] indices;
    //The joint vectors themselves 
    RealVector [] vectors; 
    
    public ChainPointer(ChainVector chain) {
        this(chain, 0, 1);
    }		

    public ChainPointer(ChainVector chain, int index, int step) {
    	// Start and step go through the chain's pos and inc, so index is a coordinate of the whole
    	// joint.
    	super(chain.pos(index), chain.inc(step));
    	// The arrays are shared with the chain, not copied.
    	indices = chain.indices;
    	vectors = chain.vectors;
    }

    @Override
	public double add(double  value) {
    	// search for proper vector (see Arrays.binarySearch)
    	int idx = Math.abs(Arrays.binarySearch(indices, index) + 1);
		// indices holds the start offsets of every part but the first. Example: parts of lengths 3
		// and 4 give indices {3}; index 3 finds 0, so part 1 at offset 0; index 5 gives -2, so
		// part 1 at offset 2.
		return vectors[idx].add((idx == 0 ? index : index - indices[idx - 1]), value);
    }
    
    @Override
	public double get() {
    	// search for proper vector (see Arrays.binarySearch)
    	int idx = Math.abs(Arrays.binarySearch(indices, index) + 1);
		return vectors[idx].get(idx == 0 ? index : index - indices[idx - 1]);
    }
    
    @Override
	public double  mul(double  value) {
    	// search for proper vector (see Arrays.binarySearch)
    	int idx = Math.abs(Arrays.binarySearch(indices, index) + 1);
		return vectors[idx].mul(idx == 0 ? index : index - indices[idx - 1], value);
    }
   
    @Override
	public double set(double  value) {
    	// search for proper vector (see Arrays.binarySearch)
    	int idx = Math.abs(Arrays.binarySearch(indices, index) + 1);
		return vectors[idx].set(idx == 0 ? index : index - indices[idx - 1], value);
    }

}
