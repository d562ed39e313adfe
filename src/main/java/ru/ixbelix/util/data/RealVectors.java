/*
 * An abstract set of equally long vectors, each addressed by vector number and coordinate.
 * Subclasses supply the per-vector views and pointers and the per-coordinate view across all
 * vectors. The size checks and the pos helper are shared here. pos gives where a vector starts
 * when the vectors lie one after another, each dimension values long.
 */
package ru.ixbelix.util.data;

import java.io.Serializable;

/**
 * This class specifies a set of <code>size</code> vectors of <code>dimension</code> real
 * coordinates each. Vector <code>k</code> of a contiguous storage starts at <code>pos(k)</code>.
 */
public abstract class RealVectors implements Serializable {
    /** The number of coordinates of each vector. */
    public final int dimension;
    /** The number of vectors. */
    public final int size;

    /**
     * Creates a set of <code>size</code> vectors of <code>dimension</code> coordinates.
     */
    protected RealVectors(int dimension, int size) {
        this.dimension = dimension;
        this.size = size;
    }

    /**
     * Adds <code>value</code> to coordinate <code>coord</code> of vector <code>index</code> and
     * returns the new value.
     */
    public abstract double add(int index, int coord, double value);

    /**
     * Copies <code>dimension</code> values read through <code>src</code> into vector
     * <code>index</code>.
     */
    public abstract void assign(RealPointer src, int index);

    /**
     * Returns the view of coordinate <code>component</code> of all vectors (of length
     * <code>size</code>).
     */
    public abstract RealVector component(int component);

    /**
     * Returns coordinate <code>coord</code> of vector <code>index</code>.
     */
    public abstract double get(int index, int coord);

    /**
     * Multiplies coordinate <code>coord</code> of vector <code>index</code> by <code>value</code>
     * and returns the new value.
     */
    public abstract double mul(int index, int coord, double value);

    /**
     * Returns the storage position of vector <code>index</code>.
     */
    public abstract int offset(int index);

    /**
     * Returns a pointer to the coordinates of vector <code>index</code>.
     */
    public abstract RealPointer pointer(int index);

    /**
     * Assigns <code>value</code> to coordinate <code>coord</code> of vector <code>index</code> and
     * returns it.
     */
    public abstract double set(int index, int coord, double value);

    /**
     * Returns the squared distance between vector <code>index</code> and the
     * <code>dimension</code> values read through <code>p</code>.
     */
    public abstract double squaredDistance(int index, RealPointer p);

    /**
     * Returns the view of vector <code>index</code> (of length <code>dimension</code>).
     */
    public abstract RealVector vector(int index);

    /**
     * Throws an <code>IllegalArgumentException</code> if the vectors have fewer than
     * <code>dimension</code> coordinates.
     */
    public void ensureDimension(int dimension) {
        // Only a shortfall throws; a larger dimension than asked for passes the check.
        if (this.dimension < dimension)
            throw new IllegalArgumentException(
                "The vectors dimension " + this.dimension + " is less than " + dimension);
    }

    /**
     * Throws an <code>IllegalArgumentException</code> if there are fewer than <code>size</code>
     * vectors.
     */
    public void ensureSize(int size) {
        // Likewise only too few vectors throw; extra vectors are accepted.
        if (this.size < size)
            throw new IllegalArgumentException(
                "The vectors number " + this.size + " is less than " + size);
    }

    /**
     * Returns the start of vector <code>k</code> in a contiguous storage.
     */
    protected final int pos(int k) {
        // With dimension 3, vector 0 starts at 0 and vector 2 at 6, so coordinate c of vector k
        // lies at k·dimension + c.
        return k * dimension;
    }
}
