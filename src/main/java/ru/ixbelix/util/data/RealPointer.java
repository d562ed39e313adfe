/*
 * A cursor that keeps a movable position and step over some storage, leaving the reads and writes
 * of the current coordinate to subclasses bound to that storage. next, previous and shift change
 * only the position, and invert changes only the step; each returns the pointer for chaining.
 * reset places the pointer relative to its fixed origin.
 */
package ru.ixbelix.util.data;

import java.io.Serializable;

/**
 * This class specifies a cursor over a sequence of real coordinates kept by some storage. The
 * cursor stands at <code>index</code> and moves by <code>step</code>, both counted in the storage's
 * own coordinates. The position and step given at creation are remembered as the origin, and
 * <code>reset()</code> is relative to it, so a pointer made by a vector view stays inside that view.
 */
public abstract class RealPointer implements Cloneable, Serializable {
    // The current position in the storage
    int index;
    // The current distance between neighbouring coordinates
    int step;
    // The position and step the pointer was created with
    private final int originIndex;
    private final int originStep;

    /**
     * Creates a pointer standing at <code>index</code> and moving by <code>step</code>; these also
     * become its origin.
     */
    protected RealPointer(int index, int step) {
        this.index = originIndex = index;
        this.step = originStep = step;
    }

    /**
     * Adds <code>value</code> to the current coordinate and returns the new value.
     */
    public abstract double add(double value);

    /**
     * Returns the current coordinate.
     */
    public abstract double get();

    /**
     * Multiplies the current coordinate by <code>value</code> and returns the new value.
     */
    public abstract double mul(double value);

    /**
     * Assigns <code>value</code> to the current coordinate and returns it.
     */
    public abstract double set(double value);

    /**
     * Returns an independent cursor over the same storage, standing at the same place.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies the int fields, so the copy moves on its own; any storage
            // reference a subclass holds is copied as a reference, so both cursors read and write
            // the same coordinates.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);    // cannot happen, the class is Cloneable
        }
    }

    /**
     * Reverses the direction of moving.
     */
    public RealPointer invert() {
        // After invert, next and shift move the other way; the origin step is unchanged, so reset
        // still counts in the original direction.
        step = -step;
        return this;
    }

    /**
     * Moves to the next coordinate.
     */
    public RealPointer next() {
        index += step;
        return this;
    }

    /**
     * Moves to the previous coordinate.
     */
    public RealPointer previous() {
        index -= step;
        return this;
    }

    /**
     * Places the pointer at coordinate <code>index</code> with the step <code>step</code>, both
     * counted in units of the origin: the new position is <code>origin + index*originStep</code>
     * and the new step is <code>step*originStep</code>.
     */
    public RealPointer reset(int index, int step) {
        // Example: origin 10 with origin step 3; reset(2, 1) stands at 16 moving by 3, and
        // reset(0, -1) stands at 10 moving by -3.
        this.index = originIndex + index * originStep;
        this.step = step * originStep;
        return this;
    }

    /**
     * Moves by <code>count</code> coordinates (backwards if negative).
     */
    public RealPointer shift(int count) {
        // Uses the current step, so shift(-count) undoes count calls to next only if the step has
        // not changed in between.
        index += count * step;
        return this;
    }
}
