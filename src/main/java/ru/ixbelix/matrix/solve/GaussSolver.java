package ru.ixbelix.matrix.solve;

import ru.ixbelix.matrix.DenseMatrix;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealPointer;
import ru.ixbelix.util.data.RealVector;
import ru.ixbelix.util.data.SimplePointer;

/** A solver that uses Gaussian elimination with no rearrangement of columns/rows to solve a quadratic system with a dense matrix.
 <p>If the matrix is ill-posed, the factorization throws a <tt>CalculatingException</tt>.
 <p><b>Warning:</b> the user must take care of the matrix well-posedness! */
public class GaussSolver extends RealDenseSolver {
  /** Creates a factorizing solver that uses Gaussian elimination and has no attached matrix. */
  public GaussSolver() { }

  /** Creates a factorizing solver for a given-sized quadratic matrix.
   * @param n The matrix size. */
  public GaussSolver(int n) { attach(new DenseMatrix(n, n)); }

  /** Creates a solver for a given matrix.
   * @param matrix The matrix to be attache to the solver. */
  public GaussSolver(DenseMatrix matrix) { attach(matrix); }

  /** Creates a solver for a given rectangle of a container.
   * @param container The cells container.
   * @param n The matrix size. */
  public GaussSolver(RealContainer container, int n) { attach(new DenseMatrix(container, n, n)); }

  public void attach(DenseMatrix matrix) {
    super.attach(matrix);
    if (matrix != null) matrix.ensureSquareMatrix();
  }

  public RealDirectSolver factorize() throws CalculatingException {
    if (isFactorized()) return this;
    matrix.lock();
    if (matrix.nRows == 0) { setFactorized(true); return this; }
    RealContainer cont = matrix.container();
    // Local names are swapped against the matrix: stepping by rowStep moves along a row to the
    // next column, and stepping by colStep moves down a column.
    final int colStep = matrix.rowStep, rowStep = matrix.columnStep, n = matrix.nRows;
    final double accuracy = 8*matrix.relativeAccuracy();
    int i_diag = matrix.startIndex, i_row = i_diag, i_col = i_diag;
    for (int q = 0; q < n; q++) {
      // The threshold uses the diagonal entry before this step's update, scaled by 8 times
      // relativeAccuracy(). For an entry of 2 it is 16*relativeAccuracy(). A zero original entry
      // gives eps 0, so only an exactly zero pivot fails.
      double eps = accuracy*Math.abs(cont.get(i_diag)), diag = cont.add(i_diag, -cont.postProduct(i_col, rowStep, i_row, colStep, q));
      if (Math.abs(diag) <= eps) throw new CalculatingException("Ill-posed matrix");
      int j0 = i_diag, j_diag = i_diag, j_row = i_row, j_col = i_col;
      for (int p = q + 1; p < n; p++) {
        j0 += rowStep; j_row += rowStep;
        // Row q of U: each entry right of the pivot loses the product of the earlier L row and U
        // column parts.
        cont.add(j0, -cont.postProduct(j_row, colStep, i_col, rowStep, q));
        j_diag += colStep; j_col += colStep;
        // Column q of L is divided by the pivot, so L has a unit diagonal that is not stored.
        // solve() relies on this.
        cont.set(j_diag, (cont.get(j_diag) - cont.postProduct(j_col, rowStep, i_row, colStep, q))/diag);
      }
      i_diag += rowStep + colStep; i_row += rowStep; i_col += colStep;
    }
    setFactorized(true);
    return this;
  }

  /** Solves the factorized system: <tt>matrix*result = rhs</tt>. */
  public void solve(RealVector rhs, RealVector result) {
    ensureFactorized();
    int n = matrix.nRows;
    if (n == 0) return;
    rhs.ensureLength(n); result.ensureLength(n);
    int rowStep = matrix.columnStep, colStep = matrix.rowStep, i0 = matrix.startIndex;
    RealContainer cont = matrix.container();
    RealPointer coef = rhs.pointer(), var = result.pointer();
    // The forward pass uses the unit-diagonal L, which is why a constant pointer of ones stands in
    // for the diagonal.
    forwardSubstitution(cont, i0, colStep, rowStep, new SimplePointer(1), coef, var, n);
    // The backward pass starts at the bottom-right diagonal cell with negated steps. var steps
    // down from the last entry and serves as both rhs and result, so the same routine solves with
    // U.
    i0 += (n - 1)*(rowStep + colStep);
    var.reset(n - 1, -1);
    forwardSubstitution(cont, i0, -colStep, -rowStep, cont.pointer(i0, -rowStep - colStep), var, var, n);
  }
}
