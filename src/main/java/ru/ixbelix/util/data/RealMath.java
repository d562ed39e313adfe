/*
 * Strided loops over double arrays and pointer-driven loops over RealPointer cursors carry out
 * vector update, copy, scaling, norms, inner products and Horner evaluation. The array forms take
 * a start index and a step for each sequence. They move only their own parameter copies, so the
 * caller's variables are untouched. The pointer forms walk each pointer forward count times with
 * advance and then call rewind, which shifts it back by count in its current step, so a pointer's
 * step must not change during the call. The same pointer may be passed as both target and source:
 * advance and rewind move it once.
 */
package ru.ixbelix.util.data;

/**
 * This class holds the elementary operations over sequences of real coordinates. A sequence is
 * given by an array, a start index and a step, or by a pointer; where two sequences are named, the
 * first one is the target. Every pointer given to a method is left where it started.
 */
public final class RealMath {

    private RealMath() {
    }

    /**
     * y += a*x over <code>count</code> elements.
     */
    public static void addVector(double[] y, int iy, final int sy, final double[] x, int ix, final int sx,
                                 final double a, int count) {
        // count-- > 0 tests the old value, so a zero or negative count does nothing; with count 3,
        // iy 1 and sy 2, elements 1, 3 and 5 of y are updated.
        for (; count-- > 0; iy += sy, ix += sx)
            y[iy] += a * x[ix];
    }

    /**
     * y += a*x over <code>count</code> values read through the pointers.
     */
    public static void addVector(final RealPointer y, final RealPointer x, final double a, final int count) {
        // y is read and written at its own position before both pointers move; if y and x are one
        // pointer, advance moves it once per element, so each value v becomes v + a·v.
        for (int it = 0; it < count; ++it, advance(y, x))
            y.add(a * x.get());
        rewind(count, y, x);
    }

    /**
     * y = x over <code>count</code> elements.
     */
    public static void assign(double[] y, int iy, final int sy, final double[] x, int ix, final int sx, int count) {
        for (; count-- > 0; iy += sy, ix += sx)
            y[iy] = x[ix];
    }

    /**
     * Copies <code>count</code> values read through <code>src</code> into <code>dst</code>.
     */
    public static void assign(final RealPointer dst, final RealPointer src, final int count) {
        for (int it = 0; it < count; ++it, advance(dst, src))
            dst.set(src.get());
        rewind(count, dst, src);
    }

    /**
     * Assigns <code>value</code> to <code>count</code> values through <code>dst</code>.
     */
    public static void assign(final RealPointer dst, final double value, final int count) {
        for (int it = 0; it < count; ++it, dst.next())
            dst.set(value);
        rewind(count, dst, null);
    }

    /**
     * Copies <code>count</code> values read through <code>src</code> into the array
     * <code>dst</code>, starting at <code>index</code> and moving by <code>step</code>.
     */
    public static void assign(final RealPointer src, final double[] dst, int index, final int step, final int count) {
        for (int it = 0; it < count; ++it, index += step, src.next())
            dst[index] = src.get();
        rewind(count, src, null);
    }

    /**
     * Returns n! as a <code>double</code> (1 for n &lt;= 1).
     */
    public static double factorial(int n) {
        // Multiplies n, n-1, ... down to 2, so factorial(4) is 4·3·2 = 24, and 0 or a negative n
        // returns the initial 1; past 170 the double product overflows to infinity.
        double f = 1;
        while (n > 1)
            f *= n--;
        return f;
    }

    /**
     * Returns the number (0 to <code>count - 1</code>) of the element of the largest magnitude, or
     * -1 if <code>count</code> is not positive.
     */
    public static int indexOfNormMax(final double[] x, int index, final int step, final int count) {
        int result = -1;
        // Starting below every magnitude makes the first element win even when it is zero; the
        // strict > keeps the earliest of equal magnitudes, so for 3, -5, 5 the result is 1, and a
        // NaN is never picked.
        double max = -1;
        for (int it = 0; it < count; ++it, index += step) {
            final double d = Math.abs(x[index]);
            if (d > max) {
                max = d;
                // The result counts elements from the start, not positions in x: with index 4 and
                // step 2, position 8 gives 2.
                result = it;
            }
        }
        return result;
    }

    /**
     * Returns the inner product of two sequences of <code>count</code> elements.
     */
    public static double innerProduct(final double[] x, int ix, final int sx, final double[] y, int iy, final int sy,
                                      int count) {
        double d = 0.0;
        for (; count-- > 0; ix += sx, iy += sy)
            d += x[ix] * y[iy];
        return d;
    }

    /**
     * Returns the inner product of <code>count</code> values read through the pointers.
     */
    public static double innerProduct(final RealPointer x, final RealPointer y, final int count) {
        double d = 0.0;
        for (int it = 0; it < count; ++it, advance(x, y))
            d += x.get() * y.get();
        rewind(count, x, y);
        return d;
    }

    /**
     * Multiplies <code>count</code> elements by <code>a</code>.
     */
    public static void multiply(final double[] x, int index, final int step, final double a, int count) {
        for (; count-- > 0; index += step)
            x[index] *= a;
    }

    /**
     * Multiplies <code>count</code> values by <code>a</code> through the pointer.
     */
    public static void multiply(final RealPointer x, final double a, final int count) {
        for (int it = 0; it < count; ++it, x.next())
            x.mul(a);
        rewind(count, x, null);
    }

    /**
     * Returns the largest magnitude of <code>count</code> elements (0 if there are none).
     */
    public static double normMax(final double[] x, int index, final int step, int count) {
        double max = 0.0;
        for (; count-- > 0; index += step)
            max = Math.max(max, Math.abs(x[index]));
        return max;
    }

    /**
     * Returns the sum of magnitudes of <code>count</code> elements.
     */
    public static double normSum(final double[] x, int index, final int step, int count) {
        double sum = 0.0;
        for (; count-- > 0; index += step)
            sum += Math.abs(x[index]);
        return sum;
    }

    /**
     * Returns the value at <code>x</code> of the polynomial of the given degree whose
     * <code>degree + 1</code> coefficients, the free term first, are read through <code>c</code>.
     */
    public static double polynomial(final RealPointer c, final double x, final int degree) {
        // A negative degree means no coefficients, so nothing is read and the pointer does not
        // move.
        if (degree < 0)
            return 0.0;
        // Horner's scheme from the top coefficient down: the pointer first jumps forward by degree
        // to the last coefficient, then each previous() steps back one, so after degree steps it
        // stands at the start again; for degree 2 with c0, c1, c2 this gives (c2·x + c1)·x + c0.
        double p = c.shift(degree).get();
        for (int it = degree; it-- > 0;)
            p = p * x + c.previous().get();
        return p;
    }

    /**
     * Returns x raised to the integer power n, which may be negative.
     */
    public static double power(double x, int n) {
        if (n < 0) {
            // A negative power is the positive power of the reciprocal: power(2, -3) becomes
            // power(0.5, 3) = 0.125.
            x = 1 / x;
            n = -n;
        }
        double p = 1.0;
        // Binary exponentiation: x is squared each round and multiplied into p where the low bit
        // of n is set; for n = 5 (binary 101), p takes x and then x·x^4, giving x^5 after three
        // rounds.
        for (; n != 0; n >>= 1, x *= x)
            if ((n & 1) != 0)
                p *= x;
        return p;
    }

    /**
     * Returns the squared distance between <code>count</code> values read through <code>p</code>
     * and the contiguous array elements starting at <code>index</code>.
     */
    public static double squaredDistance(final RealPointer p, final double[] x, int index, final int count) {
        double d = 0.0;
        // The array side always moves by one element, so x must hold count contiguous values from
        // index.
        for (int it = 0; it < count; ++it, ++index, p.next()) {
            final double diff = p.get() - x[index];
            d += diff * diff;
        }
        rewind(count, p, null);
        return d;
    }

    /**
     * Exchanges two sequences of <code>count</code> elements.
     */
    public static void swap(final double[] x, int ix, final int sx, final double[] y, int iy, final int sy, int count) {
        for (; count-- > 0; ix += sx, iy += sy) {
            final double d = x[ix];
            x[ix] = y[iy];
            y[iy] = d;
        }
    }

    /**
     * Returns the largest of the magnitudes multiplied by the values read through
     * <code>weight</code>.
     */
    public static double weightedNormMax(final double[] x, int index, final int step, final RealPointer weight,
                                         final int count) {
        // Starting at zero means no elements give 0, and a product made negative by a negative
        // weight never raises the result.
        double max = 0.0;
        for (int it = 0; it < count; ++it, index += step, weight.next())
            max = Math.max(max, Math.abs(x[index]) * weight.get());
        rewind(count, weight, null);
        return max;
    }

    /**
     * Returns the sum of the magnitudes multiplied by the values read through <code>weight</code>.
     */
    public static double weightedNormSum(final double[] x, int index, final int step, final RealPointer weight,
                                         final int count) {
        double sum = 0.0;
        for (int it = 0; it < count; ++it, index += step, weight.next())
            sum += Math.abs(x[index]) * weight.get();
        rewind(count, weight, null);
        return sum;
    }

    /**
     * Returns the inner product of two sequences weighted by the values read through
     * <code>weight</code>.
     */
    public static double weightedProduct(final double[] x, int ix, final int sx, final double[] y, int iy,
                                         final int sy, final RealPointer weight, final int count) {
        double d = 0.0;
        for (int it = 0; it < count; ++it, ix += sx, iy += sy, weight.next())
            d += x[ix] * y[iy] * weight.get();
        rewind(count, weight, null);
        return d;
    }

    // Moves both pointers on, a shared pointer once.
    private static void advance(final RealPointer p, final RealPointer q) {
        p.next();
        // Comparing references keeps a pointer passed twice from moving two places per element.
        if (q != p)
            q.next();
    }

    // Moves the pointers back by the count they were advanced by.
    private static void rewind(final int count, final RealPointer p, final RealPointer q) {
        // For a zero or negative count the loops never advanced, and shifting by -count would move
        // the pointers forward instead.
        if (count <= 0)
            return;
        p.shift(-count);
        // null marks a method with a single pointer; the identity check matches advance, so a
        // shared pointer is moved back only once.
        if (q != null && q != p)
            q.shift(-count);
    }
}
