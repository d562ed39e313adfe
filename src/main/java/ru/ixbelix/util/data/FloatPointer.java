/*
 * A RealPointer over a float array: reads widen to double and writes narrow to float.
 */
package ru.ixbelix.util.data;

/**
 * This class specifies a regular-step pointer over a <code>float</code> array. Values written
 * through it are rounded to <code>float</code>.
 */
public final class FloatPointer extends RealPointer {
    //The source of data 
    float[] data;

    /**
     * Creates a pointer at the first element with step 1.
     */
    public FloatPointer(float[] data) {
        this(data, 0, 1);
    }

    /**
     * Creates a pointer at <code>index</code> moving by <code>step</code>.
     */
    public FloatPointer(float[] data, int index, int step) {
        super(index, step);
        this.data = data;
    }

    @Override
    public double add(double value) {
        // Compound assignment narrows the sum to float, so add() and mul() store and return
        // rounded values just as set() does.
        return data[index] += value;
    }

    @Override
    public double get() {
        return data[index];
    }

    @Override
    public double mul(double value) {
        return data[index] *= value;
    }

    @Override
    public double set(double value) {
        // The returned value is the float actually stored, widened again.
        return data[index] = (float) value;
    }
}
