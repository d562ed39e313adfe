package ru.ixbelix.matrix.solve;

import ru.ixbelix.matrix.DenseMatrix;
import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealPointer;
import ru.ixbelix.util.data.RealVector;
import ru.ixbelix.util.data.SimplePointer;

/** This is an ancestor for all direct dense solvers. It keeps the attached dense matrix and provides triangular substitution methods.
 @see RealDirectSolver */
public abstract class RealDenseSolver extends RealDirectSolver {
  /** Reference to the matrix being processed. */
  protected DenseMatrix matrix = null;

  /** Attaches a matrix to the solver and resets the factorized state. */
  public void attach(DenseMatrix matrix) {
    this.matrix = matrix;
    // Any attach, including of null, discards the previous factorization.
    setFactorized(false);
    if (matrix != null) matrix.reuse();
  }

  /**
   * Copies are detached, so a clone never shares the original's matrix or factorized state.
   */
  public Object clone() { RealDenseSolver me = (RealDenseSolver)super.clone(); me.attach(null); return me; }

  // A group of static operations over the factorized matrix

  /** Solves a system of linear equations with lower triangular matrix. The result is written in the place which is given.
   * Current procedure works properly even if the right part and the result coincide.
   * @param cont The container with a lower triangular matrix.
   * @param i0 Pointer to the matrix upper left corner.
   * @param rowStep The row step.
   * @param colStep The column step.
   * @param diag Pointer to the matrix diagonal.
   * @param rhs Vector being used as a right part.
   * @param result Vriable where result is being written.
   * @param n System dimension.
   @see #solveUpperTriangular */
  public static void forwardSubstitution(RealContainer cont, int i0, int rowStep, int colStep, RealPointer diag, RealPointer rhs, RealPointer result, int n) {
    // When rhs and result are the same pointer, rhs gets its own cursor so the two move
    // independently. Each rhs entry is read before the matching result entry is written, which
    // makes in-place solving work.
    if (rhs.equals(result)) rhs = (RealPointer)rhs.clone();
    result.invert();
    int step = rowStep + colStep;
    // Each step moves along the diagonal by rowStep + colStep. Row k combines its k entries before
    // the diagonal with the k results already computed.
    for (int k = 0; k < n; k++, i0 += step) {
      // Divides by the diagonal entry; callers pass a pointer of constant ones for unit-diagonal
      // matrices.
      result.set((rhs.get() - cont.preProduct(i0, -colStep, result, k))/diag.get());
      result.previous(); rhs.next(); diag.next();
    }
  }

  /** Returns the attached matrix. */
  public final DenseMatrix matrix() { return matrix; }

  /** Destroys all accumulated data and allow resolving its purpose system. */
  public void reuse() {
    setFactorized(false);
    matrix.reuse();
  }

  /** Solves a system of linear equations with a lower triangular matrix.
   * If the diagonal of the matrix should be used, the argument <tt>ones</tt> should be set as false.
   * Current procedure works properly even if the right side and result coincide.
   * @param matrix The square matrix.
   * @param ones <tt>True</tt> if the triangular matrix has a unit diagonal.
   * @param right The right part of a system of equations.
   * @param result Right system solution will be written in this place.
   * @see #solveUpperTriangular */
  public static void solveLowerTriangular(DenseMatrix matrix, boolean ones, RealVector right, RealVector result) {
    matrix.ensureSquareMatrix();
    int n = matrix.nRows;
    if (n == 0) return;
    right.ensureLength(n);
    result.ensureLength(n);
    RealContainer cont = matrix.container();
    int rowStep = matrix.rowStep, colStep = matrix.columnStep, i0 = matrix.startIndex;
    forwardSubstitution(cont, i0, rowStep, colStep, ones ? new SimplePointer(1) : cont.pointer(i0, rowStep + colStep), right.pointer(), result.pointer(), n);
  }

  /** Solves a system of linear equations with an upper triangular matrix.
   * If the diagonal of the matrix should be used, the argument <tt>ones</tt> should be set as false.
   * Current procedure works properly even if the right side and result coincide.
   * @param matrix The square matrix.
   * @param ones <tt>True</tt> if the triangular matrix has a unit diagonal.
   * @param rhs The right system part.
   * @param result The right system solution.
   @see #solveLowerTriangular */
  public static void solveUpperTriangular(DenseMatrix matrix, boolean ones, RealVector rhs, RealVector result) {
    matrix.ensureSquareMatrix();
    final int n = matrix.nRows;
    if (n == 0) return;
    rhs.ensureLength(n);
    result.ensureLength(n);
    RealContainer cont = matrix.container();
    // The upper triangle reuses forwardSubstitution from the bottom-right corner, with negated
    // steps and backward rhs and result pointers. For n = 3, rowStep 3, colStep 1 and start 0, i0
    // is 8.
    int rowStep = matrix.rowStep, colStep = matrix.columnStep, i0 = matrix.startIndex + (rowStep + colStep)*(n - 1);
    forwardSubstitution(cont, i0, -rowStep, -colStep, ones ? new SimplePointer(1) : cont.pointer(i0, -rowStep - colStep), rhs.pointer(n-1, -1), result.pointer(n-1, -1), n);
  }

  // Interface

  public int sourceSize() { return matrix.nRows; }

  public int targetSize() { return matrix.nColumns; }
}
