/*
 * Exercises DenseMatrix on a 2x3 matrix stored row by row in a DoubleContainer. The first test
 * covers element access, row, column and transposed views that share storage, matrix-vector
 * products, three norms, and clone. The second covers assignment between storage layouts, copying
 * through RealMatrix, locking, and dimension checks.
 */
package ru.ixbelix.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import ru.ixbelix.util.data.DoubleContainer;
import ru.ixbelix.util.data.DoubleVector;
import ru.ixbelix.util.data.RealVector;

public class DenseMatrixTest {

    private static final double EPS = 1e-12;

    // 2x3 matrix [1 -2 3; 4 5 -6]
    private static DenseMatrix matrix() {
        // The values are listed row by row, so get(1, 0) is the fourth value, 4.
        return new DenseMatrix(new DoubleContainer(new double[] {1, -2, 3, 4, 5, -6}), 2, 3);
    }

    @Test
    public void viewsProductsNormsAndClone() {
        DenseMatrix a = matrix();
        assertEquals(4, a.get(1, 0), 0);
        assertEquals(-2, a.row(0).get(1), 0);
        assertEquals(-6, a.column(2).get(1), 0);
        // The transpose is 3x2, with t(1, 1) = a(1, 1) = 5 and t(2, 0) = a(0, 2) = 3.
        DenseMatrix t = a.transpose();
        assertEquals(3, t.nRows);
        assertEquals(5, t.get(1, 1), 0);
        assertEquals(3, t.get(2, 0), 0);
        // a view writes through to the original
        a.column(1).set(0, 7);
        assertEquals(7, a.get(0, 1), 0);
        // Restores -2 so that the products and norms below see the original matrix.
        a.column(1).set(0, -2);

        DoubleVector out = new DoubleVector(2);
        // A times (1, 1, 1) gives the row sums: 1 - 2 + 3 = 2 and 4 + 5 - 6 = 3.
        a.multiply(new DoubleVector(new double[] {1, 1, 1}), out);
        assertEquals(2, out.get(0), EPS);
        assertEquals(3, out.get(1), EPS);
        DoubleVector outT = new DoubleVector(3);
        // A transposed times (1, 2): column 0 gives 1 + 8 = 9, and column 2 gives 3 - 12 = -9.
        a.multiplyT(new DoubleVector(new double[] {1, 2}), outT);
        assertEquals(9, outT.get(0), EPS);
        assertEquals(-9, outT.get(2), EPS);
        // y = 2*A x + y
        a.multiplyAndAdd(2, new DoubleVector(new double[] {1, 0, 0}), out);
        assertEquals(4, out.get(0), EPS);
        assertEquals(11, out.get(1), EPS);

        // The square root of the sum of all squares: 1 + 4 + 9 + 16 + 25 + 36 = 91.
        assertEquals(Math.sqrt(91), a.norm(), EPS);
        // Row sums of magnitudes are 6 and 15; column sums are 5, 7 and 9.
        assertEquals(15, a.normMax(), EPS);    // largest row sum of magnitudes
        assertEquals(9, a.normSum(), EPS);     // largest column sum of magnitudes

        DenseMatrix c = (DenseMatrix) a.clone();
        c.container().set(0, 100);
        assertEquals(1, a.get(0, 0), 0);
        // a clone of a view on larger storage is a compact copy of the view
        DenseMatrix sub = (DenseMatrix) a.submatrix(0, 1, 2, 2).clone();
        assertEquals(4, sub.container().size());
        assertEquals(-6, sub.get(1, 1), 0);
    }

    @Test
    public void assignAcrossLayoutsAndLocking() {
        DenseMatrix a = matrix();
        // The third argument picks the storage layout, and assign copies element by element, so
        // colMajor(0, 1) = a(1, 0) = 4 despite the different layouts.
        DenseMatrix colMajor = new DenseMatrix(3, 2, false);
        colMajor.assign(a.transpose());
        assertEquals(4, colMajor.get(0, 1), 0);
        assertEquals(-6, colMajor.get(2, 1), 0);
        // A copy from a general RealMatrix through get()
        DenseMatrix copy = new DenseMatrix((RealMatrix) a);
        assertEquals(5, copy.get(1, 1), 0);

        // a locked matrix refuses algebra, other views of its entries do not
        a.lock();
        try {
            a.multiply(new DoubleVector(3), new DoubleVector(2));
            fail("locked matrix multiplied");
        } catch (IllegalStateException expected) {
        }
        a.submatrix(0, 0, 2, 2).transpose();
        a.reuse();
        a.transpose();

        try {
            // A 3x3 source does not match the 2x3 target.
            a.assign(new DenseMatrix(3, 3));
            fail("dimensions not checked");
        } catch (IllegalArgumentException expected) {
        }
        // A length-2 vector cannot be multiplied by a matrix with 3 columns.
        RealVector shortVector = new DoubleVector(2);
        try {
            a.multiply(shortVector, new DoubleVector(2));
            fail("short vector accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
