/*
 * A RealVector over a float array. Element numbers map through pos(), subvector() and pointer()
 * give views over the same array, and every write rounds to float.
 */
package ru.ixbelix.util.data;

/**
 * This class specifies a regular-step vector over a <code>float</code> array.
 */
public final class FloatVector extends RealVector {
    //The source of data 
    float[] data;

    /**
     * Creates a vector over the whole array; writes through it change the array.
     */
    public FloatVector(float[] data) {
        this(data, data.length, 0, 1);
    }

    /**
     * Creates a vector of <code>size</code> elements of the array, starting at <code>index</code>
     * and moving by <code>step</code>.
     */
    public FloatVector(float[] data, int size, int index, int step) {
        super(size, index, step);
        this.data = data;
    }

    @Override
    public double add(final int index, final double value) {
        // Like set(), add() and mul() store a float and return the rounded value, because compound
        // assignment narrows to float.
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
        // The pointer reads the same array, starting from this vector's start and step.
        return new FloatPointer(data, index, step);
    }

    @Override
    public double set(final int index, final double value) {
        return data[pos(index)] = (float) value;
    }

    @Override
    public RealVector subvector(final int index, final int step, final int size) {
        return new FloatVector(data, size, pos(index), inc(step));
    }
}
