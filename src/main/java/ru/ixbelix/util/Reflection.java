package ru.ixbelix.util;

import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealMath;
import ru.ixbelix.util.data.RealPointer;

/**
 * This is an additional utility class to provide Reflection operations (in terms of Householder
 * algorithm) for computations with <code>RealVector</code> interface. Possible client for this class
 * is an encapsulated solution of the linear least square problem.
 * 
 * It is assumed, that Reflection vector may have non-unitary direct norm, and in this case its
 * inverse square value is used for acceleration of computations.
 */

public final class Reflection {

    /**
     * Equals 2 divided by the squared norm of the stored vector, so a reflection costs one product
     * and one vector update.
     */
    private double gamma; // inverse general square of vector

    private RealPointer vector; // used vector

    private int count; // number of coordinates to be operated

    /**
     * Finds Reflection specified by the <code>vector</code> of <code>count</code> coordinates to zero all its
     * coordinates except first one upon the <code>threshold</code>, that is the next magnitude than zero. The
     * remaining coordinates are taken being equal zero. The value of non-null first coordinate its negative norm
     * is returned as a result of method. The Reflection vector is memorized as result and the chain of calls may
     * be continued applying method <code>reflect()</code> or <code>prepare()</code> to form-out another elimination
     * operation.<br>
     * Allows zero-sized <code>vector</code>.
     */
    public double construct(final RealPointer x, final int count, double eps) {
        // The stored pointer is what reflect() later reads the vector through; x itself is
        // overwritten below.
        this.vector = (RealPointer)x.clone();
        this.count = count;
        // Squared norm of the first count coordinates.
        double g = RealMath.innerProduct(x, this.vector, count);
        // A negative eps counts as zero. At or below the threshold the vector is zeroed and gets
        // first coordinate 2, so gamma is 0.5 and 0 is returned.
        if (g <= Math.max(eps, 0.0)) {
            RealMath.assign(x, 0.0, count);
            this.gamma = 1 / x.set(2.0);
            return 0.0;
        } else {
            // The norm takes the sign of the first coordinate so adding 1 below never cancels.
            // Example: x = (3, 4) gives g = 25, head = 5, x = (1.6, 0.8), gamma = 0.625, result
            // -5.
            double head = (x.get() < 0.0 ? -1 : 1) * Math.sqrt(g);
            RealMath.multiply(x, 1 / head, count);
            // After scaling, the squared norm of x is twice its first coordinate, so gamma = 1 /
            // first coordinate.
            this.gamma = 1 / x.add(1.0);
            return -head;
        }
    }

    /**
     * Constructs the Householder Reflection upon the vector of <code>count</code> coordinates at <code>index</code>
     * of the <code>cont</code>, and reflects the following <code>cc - 1</code> vectors through it. The vectors
     * are shifted by <code>vectorStep</code>, and single vector is formed as increasing coordinates with the
     * <code>step</code>.<br>
     * Allows zero-sized vector reflection. Negative <code>count</code> is taken zero.
     * 
     * @param cont          the container which contains vectors to be reflected
     * @param index         the index of the first vector in the container
     * @param step          the distance between vector components
     * @param vectorStep    the distance between vectors in the container
     * @param count         the number of vector coordinates
     * @param cc            the number of vectors including the constructing one
     * @param eps           the threshold of the vector square
     */
    public double constructAndReflect(final RealContainer cont,
                                      int index, final int step, final int vectorStep,
                                      final int count, int cc, final double eps) {
        // A zero result means the vector was at or below eps, and the following vectors are left
        // untouched.
        final double beta = construct(cont.pointer(index, step), count, eps);
        // The decrement removes the constructing vector from cc; each later vector y becomes y -
        // gamma (v . y) v, with v staying at the first index.
        if (beta != 0.0 && cc-- > 1)
            for (int it = index; cc-- > 0;)
                cont.addVector(index += vectorStep, step, it, step, - this.gamma * cont.postProduct(index, step, it, step, count), count);
        return beta;
    }
    
    /**
     * Prepare the Reflection specified by the <code>vector</code> of <code>count</code> coordinates.
     * Client has to <code>reflect()</code> the vectors by this Reflection to form elimination operation
     * known by prepared vector.<br> 
     */
    public void prepare(final RealPointer vector, final int count) {
        this.vector = (RealPointer)vector.clone();
        this.count = count;
        // Follows construct's rule that the squared norm is twice the first coordinate, so that
        // coordinate must be non-zero.
        this.gamma = 1 / vector.get();
    }

    /**
     * Reflect vectors at the starting place given with <code>index</code> in the <code>container</code>. The
     * separate coordinates vary with the <code>step</code>, the vectors are shifted by
     * <code>vectorStep</code>. The number of vectors is expected to be equal to <code>cc</code>.<br>
     * Allows zero-sized vector reflection and the placement at any place in the container.
     */
    public void reflect(final RealContainer cont, int index, final int step, final int vectorStep, int cc) {
        // One pointer is reused and repositioned for each vector; cc of zero or less does nothing.
        for (RealPointer x = cont.pointer(); cc-- > 0; index += vectorStep)
            reflect(x.reset(index, step));
    }

    /**
     * Reflect this Reflection vector to a target vector. The Reflection must be previously prepared, either
     * by prepare() or by construct() methods.
     * 
     * @param x the target vector to be transformed.
     */
    public void reflect(final RealPointer x) {
        // Computes x - gamma (x . v) v over count coordinates.
        RealMath.addVector(x, this.vector, - this.gamma * RealMath.innerProduct(x, this.vector, count), count);
    }

}
