package ru.ixbelix.util.data;

import java.util.Arrays;

/**
 * This vector is made as joint of the set of any vectors. Client must be warned that
 * coordinate access may be rather slow because of many calls of binary search.
 * 
 * This implementation should be optimised accordingly the particular used type of elements.  
 */
public final class ChainVector extends RealVector {
    // The indices of vectors beginnings.
    int[] indices;
    // The joint vectors themselves.
    RealVector[] vectors;

    // Provide a new number of <code>size</code> from the standing chain positioned at the given <code>index</code>
    // and moved by <code>step</code> each coordinate.
    private ChainVector(ChainVector chain, int size, int index, int step) {
        // Shares the chain's parts and offsets; only size, start and step change.
        super(size, index, step);
        // shortcutting...
        indices = chain.indices;
        vectors = chain.vectors;
    }

    // Compose a chain with vectors given inside <code>vectors</code>.
    // These must be the vectors of any types and any possible presentations.
    public ChainVector(Object[] vectors) {
        // The objects are converted here only to measure the total length; the constructor
        // converts them again.
        this(vectors, vectorsLength(vectors), 0, 1);
    }

    // Compose a chain with vectors given inside <code>vectors</code>, taking <code>size</code> coordinates
	// from the given <code>index</code> and moved by <code>step</code> each coordinate.
    public ChainVector(Object[] vectors, int size, int index, int step) {
        super(size, index, step);
        int partCount = vectors.length;
        // check if there is at least one component
        if (partCount < 1)
            throw new IllegalArgumentException("Cannot create chain vector upon empty array of objects");
        // put vectors
        this.vectors = new RealVector[partCount];
        // One entry fewer than parts: the start offset of each part after the first. Example:
        // lengths 3, 4, 2 give {3, 7}.
        indices = new int[partCount - 1];
        int offset = (this.vectors[0] = RealVector.by(vectors[0])).length;
        for (int it = 1; it < partCount; ++it) {
            indices[it - 1] = offset;
            offset += (this.vectors[it] = RealVector.by(vectors[it])).length;
        }
    }

    @Override
	public double add(final int  index, final double  value) {
        int idx = pos(index);
        // An exact hit on a start offset selects the part beginning there; otherwise the insertion
        // point selects the part containing idx.
        int vec = Math.abs(Arrays.binarySearch(indices, idx) + 1);
        return vectors[vec].add((vec == 0 ? idx : idx - indices[vec - 1]), value);
    }

    @Override
	public double get(final int  index) {
        int idx = pos(index);
        int vec = Math.abs(Arrays.binarySearch(indices, idx) + 1);
        return vectors[vec].get((vec == 0 ? idx : idx - indices[vec - 1]));
    }

    @Override
	public double  mul(final int  index, final double  value) {
        int idx = pos(index);
        int vec = Math.abs(Arrays.binarySearch(indices, idx) + 1);
        return vectors[vec].mul((vec == 0 ? idx : idx - indices[vec - 1]), value);
    }

    @Override
	public RealPointer pointer() {
        // The pointer starts at coordinate 0 of this view with its step.
        return new ChainPointer(this);
    }

    @Override
	public double set(final int  index, final double  value) {
        int idx = pos(index);
        int vec = Math.abs(Arrays.binarySearch(indices, idx) + 1);
        return vectors[vec].set((vec == 0 ? idx : idx - indices[vec - 1]), value);
    }

    // The subvector shares the joint vectors of this chain.
    @Override
	public RealVector subvector(final int index, final int step, final int size) {
        // Position and step are composed with this view's own, so nested subvectors stay relative
        // to the whole joint.
        return new ChainVector(this, size, pos(index), inc(step));
    }

    // Return the length of parts to be joined by the chain.
    private static int vectorsLength(Object[] vectors) {
        int totalLength = 0;
        for (Object v : vectors)    // sum up the lengths of the parts
            totalLength += RealVector.by(v).length;
        return totalLength;
    }

}
