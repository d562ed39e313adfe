package ru.ixbelix.util;

import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealPointer;

/**
 * This is an additional utility class to provide Rotation operations (in terms of Givens algorithm) for
 * computations with <code>RealVector</code> interface. Possible client for this class is an encapsulated
 * solution of the linear least square problem.<br>
 * In order to avoid performance loss arising from computation of <code>cos</code> and <code>sin</code>
 * values of each rotation, only <code>tangent</code> is memorized after inversing the rotation symmetrically.
 */
public final class Rotation {

    /**
     * Rotation matrix is [cos sin; -sin cos], applied as in rotate().
     */
    private double cos; // rotation cosine value

    private double sin; // rotation sine value

    /**
     * Create new Rotation with unitary positive matrix.
     */
    public Rotation() {
        this.cos = 1.0;
        this.sin = 0.0;
    }

    /**
     * Find a proper rotation (that is with positive determinant) of two specified vectors <code>x</code> and
     * <code>y</code>, and return their vector norm as an final result. The <code>tangent</code> value of the
     * rotation depends of proportion of specified values <code>y / x</code>, and is then accelerated by
     * finding its reciprocal, since it has ranges <code>(-oo, -1)</code> or <code>(-1, 1)</code> or
     * <code> (1, inf)</code>. By the other hand, the <code>tangent</code> inverse value also has such ranges
     * of magnitudes that ensures sufficient decay of the rotation.<br>
     * In order to avoid catastrophic cancellation errors, the largest of two given magnitudes is taken as
     * the divisor.
     */
    public double construct(double x, double y) {
        // Both signs are flipped so x is non-negative; the sign of x returns only on the result.
        final boolean xsign = x < 0.0;
        if (xsign) {
            x = -x;
            y = -y;
        }
        // The sign of y is kept in the sine instead, so cos is never negative after construct.
        final boolean ysign = y < 0.0;
        if (ysign)
            y = -y;
        double val;
        double ratio;
        // Dividing by the larger magnitude keeps the ratio within [0, 1], so its square cannot
        // overflow.
        if (x > y) {
            ratio = y / x;
            x *= val = Math.sqrt(1.0 + ratio * ratio);
            this.cos = 1.0 / val;
            this.sin = (ysign ? -ratio : ratio) / val;
        } else if (y > x || x != 0.0)   // use trigonometric matrix then
            {
                ratio = x / y;
                x = y * (val = Math.sqrt(ratio * ratio + 1.0));
                this.cos = ratio / val;
                this.sin = (ysign ? -1.0 : 1.0) / val;
            } else    // all specified values are zero
            {
                // Both inputs zero: identity rotation and zero norm.
                x = 0.0;
                this.cos = 1.0;
                this.sin = 0.0;
            }
        // The norm carries the sign of the original x.
        return (xsign ? -x : x);
    }

    /**
     * Finds Rotation of values given by each of the two specified pointers <code>p0</code> and <code>p1</code>,
     * and it assigns their vector norm to the first of them while the value of non-null first coordinate is
     * transformed by the Rotation to <code>0</code>.
     */
    public void construct(final RealPointer p0, final RealPointer p1) {
        // The tangent replaces the second value so prepare(tangent) can rebuild the same rotation.
        p0.set(construct(p0.get(), p1.get()));
        p1.set(tan());
    }

    /**
     * Finds Rotation by given values given by each of the two specified points of the container <code>c</code>
     * continued by the <code>count</code> arguments on each other, and then rotates these even coordinates of
     * two vectors. In this case, the <code>count</code> given to the method decreased by one. The next
     * vector coordinates identified by the point <code>p0</code> has the value updated.<br>
     * Allows <code>count = 0</code> that is normalization only.
     */
    public void constructAndRotate(final RealContainer cont,
                                   int index0, final int step0, int index1, final int step1, final int count) {
        cont.set(index0, this.construct(cont.get(index0), cont.get(index1)));
        cont.set(index1, tan());
        // The first pair was consumed by the construction, so count - 1 remaining pairs are
        // rotated.
        rotate(cont, index0 + step0, step0, index1 + step1, step1, count - 1);
    }

    /**
     * Return the cosine of the rotation angle.
     */
    public final double cos() {
        return this.cos;
    }

    /**
     * Prepare the Rotation on the base of the specified <code>tangent</code>.
     */
    public void prepare(final double tangent) {
        // Half-angle formulas: cos = (1 - t^2) / (1 + t^2), sin = 2t / (1 + t^2). Example: t = 0.5
        // gives val 1.6, cos 0.6, sin 0.8.
        final double val = 2.0 / (1.0 + tangent * tangent);
        this.cos = val - 1.0;
        this.sin = tangent * val;
    }

    /**
     * Prepare the Rotation on the base of the specified sine and cosine.
     */
    public final void prepare(final double sin, final double cos) {
        this.cos = cos;
        this.sin = sin;
    }

    /**
     * Rotate values given by each of the two specified pointers. The Rotation is previously established
     * by one of the construct methods or reverted value (must fit the geometrical sense) is used.
     */
    public void rotate(final RealPointer p0, final RealPointer p1) {
        final double val = p0.get();
        final double val1 = p1.get();
        // Both values are read before either is written.
        p0.set(val * this.cos + val1 * this.sin);
        p1.set(- val * this.sin + val1 * this.cos);
    }

    /**
     * Rotate values given by each of the two specified arrays with the starting indices and steps. The Rotation
     * is previously established by one of the construct methods or reverted value (must fit the geometrical
     * sense) is used. It is supposed that the <code>count</code> is positive or zero.
     */
    public final void rotate(final RealContainer cont,
                             final int index0, final int step0, final int index1, final int step1,
                             final int count) {
        // After construct a zero sine always comes with cosine 1, so the call would change
        // nothing.
        if (this.sin != 0.0)
            cont.rotate(this.cos, this.sin, index0, step0, index1, step1, count);
    }

    /**
     * Return the sine of the rotation angle.
     */
    public final double sin() {
        return this.sin;
    }

    /**
     * Return the tangent value of the rotation angle by the formula <code>tan(angle) = sin / (cos + 1)</code>.
     */
    public final double tan() {
        // Half-angle tangent. Because construct never gives a negative cos, the result lies in
        // [-1, 1] and the divisor is at least 1.
        return this.sin / (1.0 + this.cos);
    }

}
