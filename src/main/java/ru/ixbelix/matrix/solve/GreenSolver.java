package ru.ixbelix.matrix.solve;

import ru.ixbelix.matrix.DenseMatrix;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealVector;

/** A solver that uses linear transformations to reduce a system with a rectangular matrix,
 solve the reduced system with a quadratic matrix and find a complete solution of a rectangular system.
 <p>The number of rows of the matrix cannot exceed the number of columns.
 You can select the base solver for the reduced quadratic system and the reducing transformation.
 @see GeneralGreenSolver */
public class GreenSolver extends RealDenseSolver {
  /** The base system solver. It solves the system that results from reduction. */
  protected RealDenseSolver solver;
  /** The trans-former solver. It reduces the system using its transformation. */
  protected RealCommonSolver transformer;

  /** Creates a solver that has no attached matrix and uses the Craut solver and the reflection solver. */
  public GreenSolver() {
    // These are the defaults; other combinations come through the prototype constructor.
    solver = new CrautSolver();
    transformer = new ReflectionSolver();
  }

  /** Creates a solver for a matrix that has a given size.
   * @param rowsNumber The number of rows (equations).
   * @param columnsNumber The number of columns (variables). */
  public GreenSolver(int rowsNumber, int columnsNumber) { this(new DenseMatrix(rowsNumber, columnsNumber)); }

  /** Creates a solver using a given matrix.
   * @param matrix The matrix to attache to the solver. */
  public GreenSolver(DenseMatrix matrix) {
    this();
    attach(matrix);
  }

  /** Creates a solver that uses copies of the given solvers and has no attached matrix.
   * @param solverPrototype Master system solver.
   * @param transformerPrototype Used for reducing transformations. */
  public GreenSolver(final RealDenseSolver solverPrototype, final RealCommonSolver transformerPrototype) {
    // Prototypes are cloned. The clone() in RealDenseSolver attaches null, so the copies share no
    // matrix with the prototypes.
    solver = (RealDenseSolver)solverPrototype.clone();
    transformer = (RealCommonSolver)transformerPrototype.clone();
  }

  /** Creates a solver for a given rectangle of a container.
   * @param container The cells container for new matrix.
   * @param rowsNumber The number of rows (equations).
   * @param columnsNumber The number of columns (variables). */
  public GreenSolver(RealContainer container, int rowsNumber, int columnsNumber) { this(new DenseMatrix(container, rowsNumber, columnsNumber)); }

  public void attach(DenseMatrix matrix) {
    super.attach(matrix);
    // The child solvers held submatrices of the previous matrix. Detaching them forces factorize()
    // to rebuild both.
    solver.attach(null);
    transformer.attach(null);
    if (matrix != null)
      if (matrix.nRows > matrix.nColumns)
        throw new IllegalArgumentException(new StringBuffer("The rows number cannot exceed columns number: ").append(matrix.nRows).append(" > ").append(matrix.nColumns).toString());
  }

  public RealDirectSolver factorize() throws CalculatingException {
    if (isFactorized()) return this;
    matrix.lock();
    int nE = matrix.nRows, nV = matrix.nColumns;
    // The master system factorization:
    // attach the reducing transformer to the right matrix part and try to factor it
    transformer.attach(matrix.submatrix(0, nE, nE, nV - nE));
    // Do not balance the system
    transformer.setBalanceTag(false);
    // Balancing stays off because balance() would scale rows of the right block only, while the
    // left block and right parts are transformed unscaled. A nonmaximal range is tolerated, since
    // the transformer remains factorized after the throw.
    try { transformer.factorize(); } catch(CalculatingException e) { }
    // nF is the range found. The first nF reduced equations go through the transformer, and the
    // rest through the square minor of size nE - nF.
    int nF = transformer.matrixRange();
    // Transform the transposed left part ...
    transformer.transform(matrix.submatrix(0, 0, nE, nE).transpose());
    // and the left part columns starting from nF:
    transformer.transform(matrix.submatrix(0, nF, nE, nE - nF));
    // Create a solver for the square minor and try factorize it
    solver.attach(matrix.submatrix(nF, nF, nE - nF, nE - nF));
    // The flag follows the minor solver even when its factorize() throws, and the exception still
    // propagates.
    try { solver.factorize(); }
    finally { setFactorized(solver.isFactorized()); }
    return this;
  }

  /** Returns the reduced matrix construction accuracy. */
  public final double getReductionAccuracy() { return transformer.getReductionAccuracy(); }

  /** Sets a matrix-reducing transformation creation accuracy. */
  public final void setReductionAccuracy(final double newAccuracy) { transformer.setReductionAccuracy(newAccuracy); }

  /** Solves a system using a given right part of equations */
  public void solve(RealVector rhs, RealVector result) {
    ensureFactorized();
    int nE = matrix.nRows, nV = matrix.nColumns, nF = transformer.matrixRange();
    rhs.ensureLength(nE);
    result.ensureLength(nV);
    // Copy the right part and separate the result into two parts
    result.assign(rhs, nE);
    // Layout of result: entries 0..nE-1 are the equations, upper covers nF..nE-1, and lower starts
    // at nE.
    RealVector upper = result.subvector(nF, 1, nE - nF), lower = result.subvector(nE, 1, nV - nE);
    // Reduce the right system part
    transformer.transform(result);
    // Copy the first nF reduced components into the lower part
    lower.assign(result, nF);
    // The minor system for entries nF..nE-1 is solved in place.
    solver.solve(upper, upper);
    // The coupling of the first nF reduced equations with the minor solution is removed from
    // lower.
    matrix.submatrix(0, nF, nF, nE - nF).multiplyAndAdd(-1, upper, lower);
    // Fill the first nF components by zeros
    result.assign(0, nF);
    // Back-substitute the kernel elements vector
    transformer.transformT(result);
    // lower now holds the reduced right part of the right block. Back-substitution turns it into
    // the last nV - nE unknowns.
    transformer.backSubstitution(lower, lower);
  }

  /** Returns the null space range of the reducing transformation. */
  public final int transformationDefect() { return transformer.nullSpaceRange(); }

  /** Returns the null space basis of the reducing transformation. */
  public final DenseMatrix transformationNullSpace() { return transformer.nullSpace(); }
}
