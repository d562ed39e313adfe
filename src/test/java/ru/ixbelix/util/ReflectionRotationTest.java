/*
 * Tests a Householder reflection and a Givens rotation on row-major arrays seen through
 * DoubleContainer and DoublePointer. A Reflection built by constructAndReflect is kept and reused
 * by reflect(). A Rotation is built from a pair, applied to rows, and rebuilt with prepare from
 * the value construct leaves in the second slot.
 */
package ru.ixbelix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ru.ixbelix.util.data.DoubleContainer;
import ru.ixbelix.util.data.DoublePointer;

public class ReflectionRotationTest {

    private static final double EPS = 1e-12;

    @Test
    public void householderZeroesBelowTheHead() {
        // Row-major 3x2 matrix: columns (3, 4, 0) and (1, 2, 2)
        double[] m = {3, 1, 4, 2, 0, 2};
        DoubleContainer c = new DoubleContainer(m);
        Reflection r = new Reflection();
        // The first column 3, 4, 0 sits at offsets 0, 2, 4, and its norm sqrt(9 + 16) = 5 comes
        // back with a negative sign as the head.
        double head = r.constructAndReflect(c, 0, 2, 1, 3, 2, 0);
        assertEquals(-5, head, EPS);
        // The second column is reflected: its norm is kept and the reflection of the first column,
        // applied through reflect(), gives (-5, 0, 0).
        assertEquals(9, m[1] * m[1] + m[3] * m[3] + m[5] * m[5], EPS);
        double[] x = {3, 4, 0};
        r.reflect(new DoublePointer(x));
        assertEquals(-5, x[0], EPS);
        assertEquals(0, x[1], EPS);
        assertEquals(0, x[2], EPS);
        // (1, 2, 2) reflected: first entry -(3*1 + 4*2)/5
        assertEquals(-11.0 / 5, m[1], EPS);

        // a vector at the threshold is taken as zero and nothing else is touched
        double[] z = {1e-9, 0, 7};
        // The copy lets the test confirm that z[2] is left untouched.
        double[] copy = z.clone();
        assertEquals(0, r.constructAndReflect(new DoubleContainer(z), 0, 1, 2, 2, 2, 1e-12), 0);
        assertEquals(copy[2], z[2], 0);
    }

    @Test
    public void givensZeroesTheSecondValue() {
        Rotation rot = new Rotation();
        // With 3 and 4 the norm is sqrt(9 + 16) = 5, so the cosine is 3/5 and the sine is 4/5.
        assertEquals(5, rot.construct(3, 4), EPS);
        double[] p = {3, 4, 6, 8};
        DoubleContainer c = new DoubleContainer(p);
        // rotate the pairs (3, 4) and (6, 8), stored as two rows of two
        rot.rotate(c, 0, 2, 1, 2, 2);
        // (3, 4) maps to (5, 0), and (6, 8), twice that pair, maps to (10, 0).
        assertEquals(5, p[0], EPS);
        assertEquals(0, p[1], EPS);
        assertEquals(10, p[2], EPS);
        assertEquals(0, p[3], EPS);

        // the tangent kept by construct rebuilds the same rotation
        double[] q = {-1, 2};
        Rotation back = new Rotation();
        back.construct(new DoublePointer(q, 0, 1), new DoublePointer(q, 1, 1));
        // The norm of (-1, 2) is sqrt(5), taken negative here, and q[1] is overwritten with the
        // stored tangent.
        assertEquals(-Math.sqrt(5), q[0], EPS);
        Rotation again = new Rotation();
        again.prepare(q[1]);
        double[] v = {-1, 2};
        again.rotate(new DoublePointer(v, 0, 1), new DoublePointer(v, 1, 1));
        assertEquals(-Math.sqrt(5), v[0], EPS);
        assertEquals(0, v[1], EPS);
        // both zero: identity and zero norm
        assertEquals(0, new Rotation().construct(0, 0), 0);
    }
}
