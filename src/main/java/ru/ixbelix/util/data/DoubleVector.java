/*
 * A RealVector over a double array with a start and a step. Every element access goes through
 * pos(), and subvector() and pointer() make new views over the same array, so writes through any
 * of them reach one storage.
 */
package ru.ixbelix.util.data;

/**
 * This class specifies a regular-step vector over a <code>double</code> array.
 */
public final class DoubleVector extends RealVector {
    //The source of data 
    double[] data;

    /**
     * Creates a vector of <code>size</code> zeros in a new array.
     */
    public DoubleVector(int size) {
        this(new double[size]);
    }

    /**
     * Creates a vector over the whole array; writes through it change the array.
     */
    public DoubleVector(double[] data) {
        this(data, data.length, 0, 1);
    }

    /**
     * Creates a vector of <code>size</code> elements of the array, starting at <code>index</code>
     * and moving by <code>step</code>.
     */
    public DoubleVector(double[] data, int size, int index, int step) {
        super(size, index, step);
        this.data = data;
    }

    @Override
    public double add(final int index, final double value) {
        // The value returned is the one now stored.
        return data[pos(index)] += value;
    }

    @Override
    public double get(final int index) {
        return data[pos(index)];
    }

    @Override
    public double mul(final int index, final double value) {
        return data[pos(index)] *= value;
    }

    @Override
    public RealPointer pointer() {
        return new DoublePointer(data, index, step);
    }

    @Override
    public double set(final int index, final double value) {
        return data[pos(index)] = value;
    }

    @Override
    public RealVector subvector(final int index, final int step, final int size) {
        // The new view starts at the array position of element index of this vector and shares the
        // same array.
        return new DoubleVector(data, size, pos(index), inc(step));
    }
}
