package ru.ixbelix.matrix.solve;

import ru.ixbelix.matrix.DenseMatrix;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealVector;

/** A Green solver for systems with a rectangular matrix whose number of rows does not exceed the number of columns.
 <p>The reducing transformer is factorized on the right part of the matrix, the left square part is reduced by it,
 and the remaining square minor is factorized by the master solver (the Craut solver by default).
 <p>Unlike GreenSolver, this one can also take the right part as two separate parts: the upper one for the equations
 and the lower one for the remaining components.
 @see GreenSolver */
public class GeneralGreenSolver extends GreenSolver {
  /** Creates a solver for equations system and has no attache matrix. */
  public GeneralGreenSolver() { }

  /** Creates a default solver for a matrix that has a given size.
   * @param rowsNumber The number of rows (equations).
   * @param columnsNumber The number of columns (variables). */
  public GeneralGreenSolver(int rowsNumber, int columnsNumber) { super(new DenseMatrix(rowsNumber, columnsNumber)); }

  /** Creates a solver using a given matrix.
   * @param matrix The matrix to attache to the solver. */
  public GeneralGreenSolver(DenseMatrix matrix) { super(matrix); }

  /** Creates a solver that uses copies of the given solvers and has no attached matrix.
   * @param solverPrototype Master system solver.
   * @param transformerPrototype Used for reducing transformations. */
  public GeneralGreenSolver(final RealDenseSolver solverPrototype, final RealCommonSolver transformerPrototype) { super(solverPrototype, transformerPrototype); }

  /** Creates a solver for a given rectangle of a container.
   * @param container The cells container for new matrix.
   * @param rowsNumber The number of rows (equations).
   * @param columnsNumber The number of columns (variables). */
  public GeneralGreenSolver(RealContainer container, int rowsNumber, int columnsNumber) { super(new DenseMatrix(container, rowsNumber, columnsNumber)); }

  /** Solves the system using a given rectangular right part of equations */
  private void doSolve(RealVector var, boolean hasUpperPart, boolean hasLowerPart) {
    // var holds nE equation entries followed by nV - nE lower entries. upper views entries
    // nF..nE-1 and lower views entries from nE. The swap loop below needs nF <= nV - nE.
    int nE = matrix.nRows, nV = matrix.nColumns, nF = transformer.matrixRange();
    RealVector upper = var.subvector(nF, 1, nE - nF), lower = var.subvector(nE, 1, nV - nE);
    // Reduce the system (if necessary)
    if (hasUpperPart) transformer.transform(var);
    // Now compute lower part (if necessary)
    if (hasLowerPart) {
      // Correct the system
      transformer.backSubstitutionT(lower, lower);
      // Lower-part data enters the equations through the coupling block at rows nF..nE-1, columns
      // 0..nF-1.
      matrix.submatrix(nF, 0, nE - nF, nF).multiplyAndAdd(-1, lower, upper);
    }
    // Swap elements to translate all plain unknowns to the beginning of the vector in order to use the master system solve method
    for (int i = 0; i < nF; i++) var.swap(i, nE + i);
    // Now we have the usual system that can be solved by the master solver
    solver.solve(upper, upper);
    // Put the result into the lower vector part
    matrix.submatrix(0, 0, nF, nE).multiplyAndAdd(-1, var, lower);
    // Restore the unknown elements order
    transformer.transformT(var);
    // And finally solve the defective system
    transformer.backSubstitution(lower, lower);
  }

  /**
   * A rank-deficient right block is tolerated: the transformer stays factorized after it throws,
   * and matrixRange() gives the range found.
   */
  public RealDirectSolver factorize() throws CalculatingException {
    if (isFactorized()) return this;
    matrix.lock();
    int nE = matrix.nRows, nV = matrix.nColumns;
    // Create and factorize the reducing transformer
    transformer.attach(matrix.submatrix(0, nE, nE, nV - nE));
    transformer.setBalanceTag(false);
    try { transformer.factorize(); } catch (CalculatingException e) { }
    int nF = transformer.matrixRange();
    // Reduce the master matrix and factorize
    DenseMatrix master = matrix.submatrix(0, 0, nE, nE);
    // Unlike GreenSolver, the whole left square block is transformed from both sides, not only the
    // columns from nF.
    transformer.transform(master.transpose());
    transformer.transform(master);
    solver.attach(matrix.submatrix(nF, nF, nE - nF, nE - nF));
    // The flag follows the master solver even when its factorize() throws, and the exception still
    // propagates.
    try { solver.factorize(); }
    finally { setFactorized(solver.isFactorized()); }
    return this;
  }

  /** Solves the factorized system <b>matrix</b>*<tt>result</tt> = <tt>rhs</tt>. */
  public void solve(RealVector rhs, RealVector result) {
    ensureFactorized();
    result.assign(rhs, matrix.nColumns);
    doSolve(result, true, true);
  }

  /**
   * A null part is taken as zeros, and doSolve skips the step that needs it.
   */
  public void solve(RealVector upperPart, RealVector lowerPart, RealVector result) {
    ensureFactorized();
    int nE = matrix.nRows, nV = matrix.nColumns;
    result.ensureLength(nV);
    boolean hasUpperPart = false;
    if (upperPart != null) { hasUpperPart = true; result.assign(upperPart, nE); }
    else result.assign(0, nE);
    boolean hasLowerPart = false;
    RealVector lower = result.subvector(nE, 1, nV - nE);
    if (lowerPart != null) { hasLowerPart = true; lower.assign(lowerPart); }
    else lower.assign(0);
    doSolve(result, hasUpperPart, hasLowerPart);
  }

  /**
   * The input is the full length-nV vector: nE equation entries followed by the lower part.
   */
  public int sourceSize() { return matrix.nColumns; }
}
