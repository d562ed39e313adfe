/*
 * Checks the dense solvers. GaussSolver is tested on a square system, including an in-place solve
 * in a subvector, and RealDenseSolver on an upper triangular solve; singular and rectangular input
 * must fail. GreenSolver, GeneralGreenSolver and ReflectionSolver are tested on an underdetermined
 * 3x5 system, with a null space and a minimal-norm check, and on rank-deficient input. Results are
 * checked by multiplying back with assertProduct, and each solver gets its own matrix or clone, so
 * the matrix used for checking keeps its values whatever factorize does.
 */
package ru.ixbelix.matrix.solve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import ru.ixbelix.matrix.DenseMatrix;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.DoubleContainer;
import ru.ixbelix.util.data.DoubleVector;
import ru.ixbelix.util.data.RealVector;

public class DenseSolversTest {

    private static final double EPS = 1e-12;

    private static DenseMatrix matrix(int rows, int columns, double... values) {
        return new DenseMatrix(new DoubleContainer(values), rows, columns);
    }

    /**
     * Multiplies back and compares only the first expected.length rows, within 1e-10.
     */
    private static void assertProduct(DenseMatrix a, RealVector x, double... expected) {
        DoubleVector ax = new DoubleVector(a.nRows);
        a.multiply(x, ax);
        for (int i = 0; i < expected.length; i++)
            assertEquals("row " + i, expected[i], ax.get(i), 1e-10);
    }

    @Test
    public void gaussSolvesSquareSystemAlsoInOffsetSubvector() throws CalculatingException {
        // Row by row: [4 1 2 0; 1 5 1 2; 2 1 6 1; 0 2 1 7]; row 0 times (1, -2, 3, 0.5) is 4 - 2 +
        // 6 + 0 = 8.
        DenseMatrix a = matrix(4, 4, 4, 1, 2, 0, 1, 5, 1, 2, 2, 1, 6, 1, 0, 2, 1, 7);
        double[] b = {8, -5, 18.5, 2.5};    // a * (1, -2, 3, 0.5)
        GaussSolver solver = new GaussSolver((DenseMatrix) a.clone());
        solver.factorize();
        DoubleVector x = new DoubleVector(4);
        solver.solve(new DoubleVector(b), x);
        double[] expected = {1, -2, 3, 0.5};
        for (int i = 0; i < 4; i++)
            assertEquals(expected[i], x.get(i), EPS);

        // in place, in a subvector of a longer array, as GreenSolver uses it
        double[] big = {9, 9, 8, -5, 18.5, 2.5, 9};
        // Starting at index 2 with step 1 and length 4, the view covers big[2..5], the same right
        // side as b; solving with input and output as one object must leave big[1] and big[6]
        // untouched.
        RealVector sub = new DoubleVector(big).subvector(2, 1, 4);
        solver.solve(sub, sub);
        for (int i = 0; i < 4; i++)
            assertEquals(expected[i], big[2 + i], EPS);
        assertEquals(9, big[1], 0);
        assertEquals(9, big[6], 0);

        // the upper triangle solve walks the vectors backwards
        DoubleVector y = new DoubleVector(2);
        // For [2 1; 0 4] y = (5, 8), y1 = 8 / 4 = 2 comes first, then y0 = (5 - 1 * 2) / 2 = 1.5.
        RealDenseSolver.solveUpperTriangular(matrix(2, 2, 2, 1, 0, 4), false, new DoubleVector(new double[] {5, 8}), y);
        assertEquals(1.5, y.get(0), EPS);
        assertEquals(2, y.get(1), EPS);
    }

    @Test
    public void singularMatrixIsReported() {
        // The second row is twice the first, so elimination finds no usable pivot.
        GaussSolver solver = new GaussSolver(matrix(2, 2, 1, 2, 2, 4));
        try {
            solver.factorize();
            fail("singular matrix factorized");
        } catch (CalculatingException expected) {
        }
        // A failed factorize leaves the solver unfactorized, so solve throws IllegalStateException
        // instead of using partial results.
        assertFalse(solver.isFactorized());
        try {
            solver.solve(new DoubleVector(2), new DoubleVector(2));
            fail("unfactorized solve");
        } catch (IllegalStateException expected) {
        }
        try {
            // GaussSolver accepts only square matrices and refuses a 2x3 one in its constructor.
            new GaussSolver(matrix(2, 3, 1, 2, 3, 4, 5, 6));
            fail("rectangular matrix attached");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void rectangularSystemSolvedAndNullSpaceChecked() throws CalculatingException {
        // Row by row: [1 2 3 4 5; 0 1 1 2 1; 2 0 1 1 3]; five unknowns and three equations leave a
        // two-dimensional set of solutions.
        double[] values = {1, 2, 3, 4, 5, 0, 1, 1, 2, 1, 2, 0, 1, 1, 3};
        DenseMatrix a = matrix(3, 5, values.clone());
        double[] b = {1, 2, 3};

        GreenSolver green = new GreenSolver(matrix(3, 5, values.clone()));
        green.factorize();
        DoubleVector x = new DoubleVector(5);
        // Any x with A x = b passes, since the system has many solutions.
        green.solve(new DoubleVector(b.clone()), x);
        assertProduct(a, x, b);

        // The general solver takes the equations and the free part separately; with no equations
        // the result is a null vector.
        GeneralGreenSolver general = new GeneralGreenSolver(matrix(3, 5, values.clone()));
        general.factorize();
        // A null free part asks only for a solution of the equations.
        general.solve(new DoubleVector(b.clone()), null, x);
        assertProduct(a, x, b);
        general.solve(null, new DoubleVector(new double[] {1, 0}), x);
        // The free part (1, 0) must give a nonzero vector that A maps to zero.
        assertTrue(Math.abs(x.get(0)) + Math.abs(x.get(1)) > 0.01);
        assertProduct(a, x, 0, 0, 0);

        ReflectionSolver common = new ReflectionSolver();
        common.attach(matrix(3, 5, values.clone()));
        common.factorize();
        // matrixRange is the rank, 3, so the rows are independent.
        assertEquals(3, common.matrixRange());
        common.solve(new DoubleVector(b.clone()), x);
        assertProduct(a, x, b);
        // 5 unknowns minus rank 3 leaves 2 null-space columns.
        DenseMatrix nullSpace = common.nullSpace();
        assertEquals(2, nullSpace.nColumns);
        // The squared Frobenius norm is the sum of squared column lengths, 1 + 1 = 2.
        assertEquals(2, nullSpace.norm() * nullSpace.norm(), EPS);    // unit vectors
        for (int j = 0; j < 2; j++) {
            assertProduct(a, nullSpace.column(j), 0, 0, 0);
            // the solution found is orthogonal to the null space (minimal norm)
            double dot = 0;
            for (int i = 0; i < 5; i++)
                dot += x.get(i) * nullSpace.get(i, j);
            assertEquals(0, dot, 1e-10);
        }
    }

    @Test
    public void rankDeficiencyIsFoundAndTolerated() throws CalculatingException {
        // second row = 2 * first row, third column = first + second
        double[] values = {1, 2, 3, 2, 4, 6};
        ReflectionSolver common = new ReflectionSolver();
        common.attach(matrix(2, 3, values.clone()));
        // factorize throws on rank 1 but keeps its decomposition: the rank and null-space size
        // stay readable, and solve still handles the consistent right side (14, 28), whose second
        // entry is twice the first.
        try {
            common.factorize();
            fail("nonmaximal range accepted");
        } catch (CalculatingException expected) {
        }
        assertEquals(1, common.matrixRange());
        assertEquals(2, common.nullSpaceRange());
        DoubleVector x = new DoubleVector(3);
        common.solve(new DoubleVector(new double[] {14, 28}), x);
        assertProduct(matrix(2, 3, values), x, 14, 28);

        // A Green solver whose right block is dependent still solves through its minor
        double[] green = {2, 1, 1, 2, 1, 0, 3, 6};
        GreenSolver solver = new GreenSolver(matrix(2, 4, green.clone()));
        solver.factorize();
        // The last two columns form [1 2; 3 6], whose determinant 6 - 6 is zero, and the defect
        // reported is 1.
        assertEquals(1, solver.transformationDefect());
        DoubleVector y = new DoubleVector(4);
        solver.solve(new DoubleVector(new double[] {1, 2}), y);
        assertProduct(matrix(2, 4, green), y, 1, 2);
    }
}
