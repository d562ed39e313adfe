package ru.ixbelix.util.data;

/**
 * This class specifies the container of double vectors over the provided container by the
 * set of references onto its starting parts. This implementation is vary much confined by use of
 * the externally-referrenced data.
 */
public final class DoubleIRefVectors extends RealVectors {
    // The data of vectors allocated as a continuous range of elements
    double[] vectors;
    // The references point to the starts of vectors
    int[] ref;

    public DoubleIRefVectors(double[] arr, int[] ref, int dim) {
        // One vector per reference entry.
        this(arr, ref, dim, ref.length);
    }

    // Create upon existing source with references over it, holding <code>size</code> vectors
    public DoubleIRefVectors(double[] arr, int[] ref, int dim, int size) {
        super(dim, size);
        vectors = arr;
        this.ref = ref;
    }

    @Override
	public double add(final int index, final int coord, final double val) {
        // ref[index] goes through pos() to give the start of the vector, then coord is added.
        return vectors[pos(ref[index]) + coord] += val;
    }

    @Override
	public void assign(final RealPointer src, final int index) {
        RealMath.assign(src, vectors, pos(ref[index]), 1, dimension);
    }

    @Override
	public RealVector component(final int component) {
        // The component view addresses component + ref[i] * dimension itself, without pos().
        return new DoubleIVecVector(vectors, ref, size, component, dimension);
    }

    @Override
	public double get(final int index, final int coord) {
        return vectors[pos(ref[index]) + coord];
    }

    @Override
	public double mul(final int index, final int coord, final double d) {
        return vectors[pos(ref[index]) + coord] *= d;
    }

    @Override
	public int offset(final int index) {
        return pos(ref[index]);
    }

    @Override
	public RealPointer pointer(final int index) {
        // Coordinates of one vector are contiguous, hence step 1.
        return new DoublePointer(vectors, pos(ref[index]), 1);
    }

    @Override
	public double set(final int index, final int coord, final double d) {
        return vectors[pos(ref[index]) + coord] = d;
    }

    @Override
	public double squaredDistance(final int index, final RealPointer ptr) {
        // Compares the dimension coordinates of vector index with those read through ptr.
        return RealMath.squaredDistance(ptr, vectors, pos(ref[index]), dimension);
    }

    @Override
	public RealVector vector(final int index) {
        // The vector shares the array, so writes through it change the stored data.
        return new DoubleVector(vectors, dimension, pos(ref[index]), 1);
    }
}
