/*
 * Abstract flat store of reals with operations on strided sequences of it. A sequence named by
 * index, step and count has element i at index + i*step, and in two-sequence operations the first
 * one receives the result. Vectors and pointers made from a container share its storage, so a
 * subclass supplies the storage and the element loops for one element type. Only pointer(index,
 * step) and clone() are written here, on top of pointer() and Object.clone(); every other
 * operation is left to subclasses.
 */
package ru.ixbelix.util.data;

import java.io.Serializable;

/**
 * This class specifies a flat storage of real coordinates. Sequences inside it are given by a
 * start index, a step and a count; where two sequences are named, the first one is the target.
 */
public abstract class RealContainer implements Cloneable, Serializable {

    /**
     * Adds <code>value</code> to coordinate <code>index</code> and returns the new value.
     */
    public abstract double add(int index, double value);

    /**
     * Adds <code>scale</code> times the second sequence to the first one.
     */
    public abstract void addVector(int index0, int step0, int index1, int step1, double scale, int count);

    /**
     * Copies the second sequence into the first one.
     */
    public abstract void assign(int index0, int step0, int index1, int step1, int count);

    /**
     * Returns an independent copy of this container.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone() copies the concrete subclass field by field, so how deep the copy
            // goes is up to each subclass that overrides this.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);    // cannot happen, the class is Cloneable
        }
    }

    /**
     * Returns the underlying array.
     */
    public abstract Object data();

    /**
     * Returns coordinate <code>index</code>.
     */
    public abstract double get(int index);

    /**
     * Returns the number (0 to <code>count - 1</code>) of the sequence element of the largest
     * magnitude.
     */
    public abstract int indexOfNormMax(int index, int step, int count);

    /**
     * Moves a vector made by this container so that it starts at <code>index</code>.
     */
    public abstract void moveVector(RealVector v, int index);

    /**
     * Multiplies coordinate <code>index</code> by <code>value</code> and returns the new value.
     */
    public abstract double mul(int index, double value);

    /**
     * Multiplies the sequence by <code>value</code>.
     */
    public abstract void multiply(int index, int step, double value, int count);

    /**
     * Returns a new zero-filled container of the same kind.
     */
    public abstract RealContainer newContainer(int size);

    /**
     * Returns the largest magnitude of the sequence.
     */
    public abstract double normMax(int index, int step, int count);

    /**
     * Returns the sum of magnitudes of the sequence.
     */
    public abstract double normSum(int index, int step, int count);

    /**
     * Multiplies the sequence by <code>value</code> and returns the sum of the new magnitudes.
     */
    public abstract double normalize(int index, int step, double value, int count);

    /**
     * Returns a pointer at coordinate 0 moving by 1.
     */
    public abstract RealPointer pointer();

    /**
     * Returns a pointer at coordinate <code>index</code> moving by <code>step</code>.
     */
    public RealPointer pointer(int index, int step) {
        // A new pointer at 0 with step 1 is moved by reset(), and whatever reset() returns is
        // handed back, so subclasses need to supply only pointer(). Example: pointer(3, 2) reads
        // coordinates 3, 5, 7 and so on.
        return pointer().reset(index, step);
    }

    /**
     * Returns the inner product of two sequences.
     */
    public abstract double postProduct(int index0, int step0, int index1, int step1, int count);

    /**
     * Returns the inner product of the sequence with <code>count</code> values read through
     * <code>p</code>, which is left where it was.
     */
    public abstract double postProduct(int index, int step, RealPointer p, int count);

    /**
     * Returns the inner product of two sequences that start one step after the given indices.
     */
    public abstract double preProduct(int index0, int step0, int index1, int step1, int count);

    /**
     * Returns the inner product of the sequence starting one step after <code>index</code> with
     * the <code>count</code> values that follow the current one of <code>p</code>, which is left
     * where it was.
     */
    public abstract double preProduct(int index, int step, RealPointer p, int count);

    /**
     * Returns the relative accuracy of the coordinates.
     */
    public abstract double relativeAccuracy();

    /**
     * Changes the number of coordinates, keeping the common part.
     */
    public abstract void resize(int size);

    /**
     * Rotates pairs of the two sequences: (a, b) becomes (a*cos + b*sin, -a*sin + b*cos).
     */
    public abstract void rotate(double cos, double sin, int index0, int step0, int index1, int step1, int count);

    /**
     * Assigns <code>value</code> to coordinate <code>index</code> and returns it.
     */
    public abstract double set(int index, double value);

    /**
     * Returns the number of coordinates.
     */
    public abstract int size();

    /**
     * Exchanges two sequences.
     */
    public abstract void swap(int index0, int step0, int index1, int step1, int count);

    /**
     * Returns a vector view of the sequence, sharing this container's storage.
     */
    public abstract RealVector vector(int index, int step, int size);

    /**
     * Returns the largest magnitude of the sequence weighted by the values of
     * <code>weight</code>.
     */
    public abstract double weightedNormMax(int index, int step, RealPointer weight, int count);

    /**
     * Returns the sum of magnitudes of the sequence weighted by the values of
     * <code>weight</code>.
     */
    public abstract double weightedNormSum(int index, int step, RealPointer weight, int count);

    /**
     * Returns the inner product of two sequences weighted by the values of <code>weight</code>.
     */
    public abstract double weightedProduct(int index0, int step0, int index1, int step1, RealPointer weight, int count);
}
