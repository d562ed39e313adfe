/*
 * A fixed-length view maps coordinate i to a storage position through pos and inc, leaving storage
 * and element access to subclasses. The bulk assign, swap and pointer(int, int) methods are
 * written only with get, set and pointer(), so they work for any subclass. The static by method
 * picks a vector for a given array or object.
 */
package ru.ixbelix.util.data;

import java.io.Serializable;

/**
 * This class specifies a view of <code>length</code> real coordinates of some storage. Coordinate
 * <code>i</code> of the view lies at position <code>index + i*step</code> of the storage, so
 * subvectors and pointers made by a view share its storage.
 */
public abstract class RealVector implements Serializable {
    /** The number of coordinates. */
    public final int length;
    // The storage position of coordinate 0
    int index;
    // The storage distance between neighbouring coordinates
    int step;

    /**
     * Creates a view of <code>size</code> coordinates starting at storage position
     * <code>index</code> and moving by <code>step</code>.
     */
    protected RealVector(int size, int index, int step) {
        this.length = size;
        this.index = index;
        this.step = step;
    }

    /**
     * Adds <code>value</code> to coordinate <code>index</code> and returns the new value.
     */
    public abstract double add(int index, double value);

    /**
     * Returns coordinate <code>index</code>.
     */
    public abstract double get(int index);

    /**
     * Multiplies coordinate <code>index</code> by <code>value</code> and returns the new value.
     */
    public abstract double mul(int index, double value);

    /**
     * Assigns <code>value</code> to coordinate <code>index</code> and returns it.
     */
    public abstract double set(int index, double value);

    /**
     * Returns a pointer at coordinate 0 moving by one coordinate.
     */
    public abstract RealPointer pointer();

    /**
     * Returns a view of <code>size</code> coordinates of this vector, starting at coordinate
     * <code>index</code> and taking every <code>step</code>-th one. It shares this vector's storage.
     */
    public abstract RealVector subvector(int index, int step, int size);

    /**
     * Returns a pointer at coordinate <code>index</code> moving by <code>step</code> coordinates.
     * The index may lie just outside the vector if the pointer is moved before use.
     */
    public RealPointer pointer(int index, int step) {
        // Since pointer() stands at coordinate 0 and moves one coordinate, reset turns the
        // coordinate and step into storage units: for a view at storage position 5 with step 2,
        // pointer(3, -1) stands at 11 and moves by -2. An index of -1 works if next() is called
        // before the first read.
        return pointer().reset(index, step);
    }

    /**
     * Copies the first <code>count</code> coordinates of <code>source</code> into this vector.
     */
    public void assign(RealVector source, int count) {
        // Coordinates are copied in ascending order with no length checks; this vector and source
        // must both hold count coordinates.
        for (int i = 0; i < count; i++)
            set(i, source.get(i));
    }

    /**
     * Copies the first <code>length</code> coordinates of <code>source</code> into this vector.
     */
    public void assign(RealVector source) {
        // Uses this vector's length, so source must be at least as long.
        assign(source, length);
    }

    /**
     * Assigns <code>value</code> to the first <code>count</code> coordinates.
     */
    public void assign(double value, int count) {
        for (int i = 0; i < count; i++)
            set(i, value);
    }

    /**
     * Assigns <code>value</code> to all coordinates.
     */
    public void assign(double value) {
        assign(value, length);
    }

    /**
     * Throws an <code>IllegalArgumentException</code> if this vector is shorter than
     * <code>length</code>.
     */
    public void ensureLength(int length) {
        if (this.length < length)
            throw new IllegalArgumentException(
                "The vector length " + this.length + " is less than " + length);
    }

    /**
     * Exchanges coordinates <code>i</code> and <code>j</code>.
     */
    public void swap(int i, int j) {
        // The first value is saved before it is overwritten; i equal to j leaves the coordinate as
        // it was.
        double d = get(i);
        set(i, get(j));
        set(j, d);
    }

    /**
     * Returns the storage position of coordinate <code>i</code>.
     */
    protected final int pos(int i) {
        // With index 5 and step 2, coordinate 3 lies at 5 + 3·2 = 11.
        return index + i * step;
    }

    /**
     * Returns the storage distance of <code>s</code> coordinates.
     */
    protected final int inc(int s) {
        return s * step;
    }

    /**
     * Returns a vector for the given object: a <code>RealVector</code> itself, a view sharing a
     * <code>double[]</code> or <code>float[]</code> array, or a chain joining the elements of an
     * <code>Object[]</code> array.
     * 
     * @throws IllegalArgumentException  for any other object.
     */
    public static RealVector by(Object o) {
        // A RealVector comes back as the same object; null fails every instanceof test and reaches
        // the exception.
        if (o instanceof RealVector)
            return (RealVector) o;
        if (o instanceof double[])
            return new DoubleVector((double[]) o);
        if (o instanceof float[])
            return new FloatVector((float[]) o);
        if (o instanceof Object[])
            return new ChainVector((Object[]) o);
        throw new IllegalArgumentException("Cannot make a vector of " + o);
    }
}
