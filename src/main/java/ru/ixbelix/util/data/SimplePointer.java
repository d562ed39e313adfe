/*
 * A pointer over one stored double: get, set, add and mul all act on that field whatever the
 * position, so a write through it is seen at every position.
 */
package ru.ixbelix.util.data;

/**
 * This pointer holds a single value that it shows at every position, for example a diagonal of
 * ones. Moving the pointer does not change the value.
 */
public final class SimplePointer extends RealPointer {
    // The only value
    private double value;

    /**
     * Creates a pointer showing <code>value</code> everywhere.
     */
    public SimplePointer(double value) {
        // Index 0 and step 1 are only the inherited origin; moving changes the index, which no
        // method here reads.
        super(0, 1);
        this.value = value;
    }

    @Override
    public double add(double value) {
        return this.value += value;
    }

    @Override
    public double get() {
        return value;
    }

    @Override
    public double mul(double value) {
        return this.value *= value;
    }

    @Override
    public double set(double value) {
        return this.value = value;
    }
}
