/*
 * Keeps all coordinates in one double array and carries out the container operations over strided
 * ranges given as a start index, a step and a count, mostly by passing that array to the matching
 * RealMath routine as both source and target. The vectors and pointers it hands out wrap the same
 * array, so writes through them show up in the container. After resize they still hold the old
 * array. clone copies the array, so a clone and its source no longer share storage.
 */
package ru.ixbelix.util.data;

import lombok.SneakyThrows;

/**
 * This class specifies container which coordinates have basic Java <code>double</code> type.
 */
public final class DoubleContainer extends RealContainer {

    double[] data;    // contains the coordinates

    public DoubleContainer(int size) {
        data = new double[size];
    }

    public DoubleContainer(double[] data) {
        // The given array is kept as is, so later changes by the caller and by this container are
        // seen by both.
        this.data = data;
    }

    @Override
	public double add(final int index, final double value) {
        return data[index] += value;
    }

    @Override
	public void addVector(int index0, int step0, int index1, int step1, final double scale, int count) {
        RealMath.addVector(data, index0, step0, data, index1, step1, scale, count);
    }

    @Override
	public void assign(final int index0, final int step0, final int index1, final int step1, final int count) {
        RealMath.assign(data, index0, step0, data, index1, step1, count);
    }

    @Override
    @SneakyThrows
	public Object clone() {
        final DoubleContainer clone = (DoubleContainer)super.clone();
        // super.clone copies only the array reference; cloning the array is what makes the copy
        // independent.
        clone.data = data.clone();
        return clone;
    }

    @Override
	public Object data() {
        return data;
    }

    @Override
	public double get(final int index) {
        return data[index];
    }

    @Override
	public int indexOfNormMax(final int index, final int step, final int count) {
        return RealMath.indexOfNormMax(data, index, step, count);
    }

    @Override
	public void moveVector(final RealVector v, final int index) {
        try {
            final DoubleVector dvec = (DoubleVector)v;
            // equals on arrays compares identity, so only a DoubleVector over this very array is
            // moved; any other vector type or a null fails the cast or the call, is caught and
            // ends in the exception below.
            if (data.equals(dvec.data)) {
                ((DoubleVector)v).index = index;
                return;
            }
        } catch (final Exception e) {
        }
        throw new IllegalArgumentException("Cannot move an alien vector");
    }

    @Override
	public double mul(final int index, final double value) {
        return data[index] *= value;
    }

    @Override
	public void multiply(final int index, final int step, final double value, final int count) {
        RealMath.multiply(data, index, step, value, count);
    }

    @Override
	public RealContainer newContainer(final int size) {
        return new DoubleContainer(size);
    }

    @Override
	public double normMax(final int index, final int step, final int count) {
        return RealMath.normMax(data, index, step, count);
    }

    @Override
	public double normSum(final int index, final int step, final int count) {
        return RealMath.normSum(data, index, step, count);
    }

    @Override
	public double normalize(int index, final int step, final double value, int count) {
        // Scales each of count coordinates by value and returns the sum of their absolute values
        // after scaling: for [1, -2] and value 0.5 the data becomes [0.5, -1] and 1.5 is returned.
        double sum = 0.0;
        while (count-- > 0) {
            sum += Math.abs(data[index] *= value);
            index += step;
        }
        return sum;
    }

    @Override
	public RealPointer pointer() {
        return new DoublePointer(data);
    }

    @Override
	public double postProduct(final int index0, final int step0, final int index1, final int step1, final int count) {
        return RealMath.innerProduct(data, index0, step0, data, index1, step1, count);
    }

    @Override
	public double postProduct(int index, final int step, final RealPointer p, final int count) {
        // A zero or negative count yields 0.0 without reading or moving p.
        if (count <= 0)
            return 0.0;
        else
            // optimise RealMath usage
            if (p instanceof DoublePointer)
                return RealMath.innerProduct(data, index, step, ((DoublePointer)p).data, p.index, p.step, count);
            else {    // have to invoke interface methods, may by slow
                double d = 0.0;
                // The loop advances p once per term; shifting by -count afterwards brings it back
                // to the place where it started.
                for (int it = 0; it < count; index += step, p.next(), ++it)
                    d += data[index] * p.get();
                p.shift(-count);
                return d;
            }
    }

    @Override
	public double preProduct(final int index0, final int step0, final int index1, final int step1, final int count) {
        // Unlike postProduct, both ranges start one step past the given index: with index0 = 0,
        // step0 = 2 and count = 2 it multiplies data[2] and data[4] by the second range's terms.
        return RealMath.innerProduct(data, index0 + step0, step0, data, index1 + step1, step1, count);
    }

    @Override
	public double preProduct(int index, final int step, final RealPointer p, final int count) {
        // optimise RealMath usage
        if (count <= 0)
            return 0.0;
        else
            if (p instanceof DoublePointer)
                return RealMath.innerProduct(data, index + step, step, ((DoublePointer)p).data, (p.index + p.step), p.step, count);
            else {    // have to invoke interface methods, may by slow
                double d = 0.0;
                for (int it = 0; it < count; ++it) {
                    // Both positions advance before the read, giving the same one-step offset as
                    // the fast path.
                    index += step;
                    p.next();
                    d += data[index] * p.get();
                }
                p.shift(-count);
                return d;
            }
    }

    @Override
	public double relativeAccuracy() {
        // The machine epsilon of double, 2^-52.
        return 2.220446049250313E-16;
    }

    @Override
	public void resize(final int size) {
        // An unchanged size keeps the current array and every view of it.
        if (size == data.length)
            return;
        // allocate the new storage and copy the common part
        final double[] ds = new double[size];
        // Shrinking drops the tail; growing keeps the old coordinates and leaves the new ones at
        // zero, so 3 values resized to 5 gain two zeros.
        RealMath.assign(ds, 0, 1, data, 0, 1, Math.min(data.length, size));
        data = ds;
    }

    @Override
	public void rotate(final double cos, final double sin, int index0, final int step0, int index1, final int step1, int count) {
        double gor;
        double ver;
        while (count-- > 0) {
            // Both values are read before either is written; for example cos = 0 and sin = 1 turn
            // the pair (a, b) into (b, -a).
            gor = data[index0];
            ver = data[index1];
            data[index0] = gor * cos + ver * sin;
            data[index1] = -gor * sin + ver * cos;
            index0 += step0;
            index1 += step1;
        }
    }

    @Override
	public double set(final int index, final double value) {
        data[index] = value;
        // Returns the stored value itself, not the value it replaced.
        return value;
    }

    @Override
	public int size() {
        // The size is the full array length, including any coordinates unused by the caller.
        return data.length;
    }

    @Override
	public void swap(final int index0, final int step0, final int index1, final int step1, final int count) {
        RealMath.swap(data, index0, step0, data, index1, step1, count);
    }

    @Override
	public RealVector vector(final int index, final int step, final int size) {
        return new DoubleVector(data, size, index, step);
    }

    @Override
	public double weightedNormMax(final int index, final int step, final RealPointer weight, final int count) {
        return RealMath.weightedNormMax(data, index, step, weight, count);
    }

    @Override
	public double weightedNormSum(final int index, final int step, final RealPointer weight, final int count) {
        return RealMath.weightedNormSum(data, index, step, weight, count);
    }

    @Override
	public double weightedProduct(
        final int index0, final int step0, final int index1, final int step1, final RealPointer weight, final int count) {
        return RealMath.weightedProduct(data, index0, step0, data, index1, step1, weight, count);
    }
}
