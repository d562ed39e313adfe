/*
 * Tests that array views read and write through to their backing arrays. The views cover a chain
 * of mixed double and float arrays, strided subvectors, vectors indexed by int or unsigned short
 * references, and fixed-size vectors picked by reference. A last test covers DoubleContainer
 * products, cloning, vector rebasing and resize.
 */
package ru.ixbelix.util.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class VectorViewsTest {

    @Test
    public void viewsReadAndWriteThrough() {
        double[] a = {0, 1, 2, 3};
        float[] b = {10, 11};
        ChainVector chain = new ChainVector(new Object[] {a, b});
        assertEquals(6, chain.length);
        assertEquals(3, chain.get(3), 0);
        // Index 4 crosses into the float array and reads b[0].
        assertEquals(10, chain.get(4), 0);
        chain.set(5, 7);
        assertEquals(7f, b[1], 0);
        // every second coordinate of the chain, from 1: 1, 3, 11
        RealVector odd = chain.subvector(1, 2, 3);
        assertEquals(7, odd.get(2), 0);
        odd.add(1, 0.5);
        assertEquals(3.5, a[3], 0);
        RealPointer p = odd.pointer();
        // Two next() steps from the first entry reach chain index 5, which now holds 7.
        assertEquals(1, p.next().next().get() - 6, 0);

        double[] data = {5, 6, 7, 8};
        DoubleIRefVector iref = new DoubleIRefVector(data, new int[] {3, 0, 2});
        // Reference 3 selects data[3] = 8, and reference 0 selects data[0], so mul doubles 5 to
        // 10.
        assertEquals(8, iref.get(0), 0);
        iref.mul(1, 2);
        assertEquals(10, data[0], 0);
        // The subvector keeps references 0 and 2, so the pointer's second entry is data[2].
        assertEquals(7, iref.subvector(1, 1, 2).pointer().next().get(), 0);

        // short references are unsigned
        double[] large = new double[65536];
        large[65535] = 4;
        // The short -1 read as unsigned is 65535.
        DoubleSRefVector sref = new DoubleSRefVector(large, new short[] {-1, 0});
        assertEquals(4, sref.get(0), 0);
        sref.pointer().next().set(9);
        assertEquals(9, large[0], 0);

        // three 2-d vectors; ref picks vectors 2 and 0
        double[] vs = {1, 2, 3, 4, 5, 6};
        DoubleIRefVectors vectors = new DoubleIRefVectors(vs, new int[] {2, 0}, 2);
        // Reference 2 selects vs[4] and vs[5], so vector 0 has coordinate 1 equal to 6.
        assertEquals(6, vectors.get(0, 1), 0);
        // Coordinate 1 of each selected vector is vs[5] and vs[1].
        RealVector second = vectors.component(1);    // a DoubleIVecVector
        assertEquals(2, second.length);
        assertEquals(2, second.get(1), 0);
        second.set(0, -6);
        assertEquals(-6, vs[5], 0);
        vectors.vector(1).set(0, -1);
        assertEquals(-1, vs[0], 0);
        vectors.assign(new DoublePointer(new double[] {8, 9}), 1);
        assertEquals(9, vs[1], 0);
        // Vector 0 is now (5, -6), and its squared distance from (4, -4) is 1 + 4.
        assertEquals(1 + 4, vectors.squaredDistance(0, new DoublePointer(new double[] {4, -4})), 0);
    }

    @Test
    public void containerProductsAndResize() throws Exception {
        DoubleContainer c = new DoubleContainer(new double[] {1, 2, 3, 4});
        // preProduct skips the first element of both sequences: 2*1 + 3*1
        assertEquals(5, c.preProduct(0, 1, new SimplePointer(1), 2), 0);
        // Entries at offsets 0 and 2 are multiplied by entries at offsets 1 and 3.
        assertEquals(1 * 2 + 3 * 4, c.postProduct(0, 2, 1, 2, 2), 0);
        DoubleContainer copy = (DoubleContainer) c.clone();
        copy.set(0, 100);
        assertEquals(1, c.get(0), 0);
        // The vector starts at offset 1 and takes 2 entries with stride 2, giving (2, 4);
        // moveVector then rebases it to offset 0.
        RealVector v = c.vector(1, 2, 2);
        c.moveVector(v, 0);
        assertEquals(1, v.get(0), 0);
        // The resize keeps the old values and adds two entries.
        c.resize(6);
        assertEquals(6, c.size());
        assertEquals(4, c.get(3), 0);
        try {
            c.moveVector(v, 1);    // v still views the old array
            fail("alien vector moved");
        } catch (IllegalArgumentException expected) {
        }
    }
}
