package ru.ixbelix.matrix.solve;

import java.util.Arrays;

import ru.ixbelix.matrix.DenseMatrix;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.DoublePointer;
import ru.ixbelix.util.data.DoubleVector;
import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealMath;
import ru.ixbelix.util.data.RealPointer;
import ru.ixbelix.util.data.RealVector;

/** This is a base class for solvers that factorize a rectangular matrix by transformations and can be used in GreenSolvers to reduce an initial matrix.
 If the matrix has more columns than rows, the solver builds a null space basis of the matrix.
 @see RealDirectSolver */
public abstract class RealCommonSolver extends RealDenseSolver {
  /** The range of the factorized matrix. */
  protected int range = 0;
  /** The row scaling factors of the balanced matrix, or <tt>null</tt> if the matrix is not balanced. */
  protected double balanceVector[] = null;
  /** This flag is set to <tt>true</tt> if the factorized matrix should be balanced prior to its decomposition.
   * @see #balanceVector() */
  private boolean balanceTag = false;
  /** The number of null space basis vectors. */
  private int nullSpaceRange = 0;
  /** If there is a kernel basis, it is saved here. */
  private RealContainer nullSpace = null;
  /** Shows which columns of the modified matrix are successfully recovered. */
  private boolean columnTags[] = null;
  /** The reduced matrix construction accuracy. */
  private double reductionAccuracy = 0;

  public void attach(DenseMatrix matrix) {
    super.attach(matrix);
    nullSpace = null;
    balanceVector = null;
    // There is one tag per column, set through columnFactorized() during doFactorize() and cleared
    // by factorize().
    columnTags = matrix != null ? new boolean[matrix.nColumns] : null;
  }

  /** Back-substitutes a reduced right part into the factorized matrix and orthogonalizes the result against the null space basis.
   * @param rhs The system right part (should have the size length not less than <tt>matrixRange</tt>).
   * @param result The result back-substitution vector (should have the size length not less than the columns number). */
  public void backSubstitution(RealVector rhs, RealVector result) {
    ensureFactorized();
    rhs.ensureLength(range);
    int nV = matrix.nColumns;
    result.ensureLength(nV);
    if (range > 0) doBackSubstitution(rhs, result);
    // If no hidden variables exist, return now
    if (range == nV) return;
    // Spreads the range compact values to their column slots, with zero for untagged columns.
    // Walking from the end works in place, because a slot is never read after being written. With
    // nV = 4, range = 2 and tags {T,F,T,F}, [a,b,?,?] becomes [a,0,b,0].
    RealPointer coCont = result.pointer(range, -1), coSpan = result.pointer(nV, -1);
    int p = nV;
    while(p-- > 0) coSpan.next().set(columnTags[p] ? coCont.next().get() : 0);
    // If no kernel exists, proceed to final computation
    if (nullSpaceRange == 0) return;
    RealPointer nsVar = nullSpace.pointer();
    coSpan.reset(0, 1);
    int j0 = 0, q = 0;
    // Removes the component along each stored null-space vector. The vectors lie one after another
    // with stride nV and have unit length.
    while (q < nullSpaceRange) {
      double c = nullSpace.postProduct(j0, 1, coSpan, nV);
      RealMath.addVector(coSpan, nsVar.reset(j0, 1), -c, nV);
      q++;
      j0 += nV;
    }
  }

  /** Solves the system transposed to the back-substitution one.
   * @param upper The source vector (length should be not less than <tt>matrix.columnsNumber</tt>); it is modified.
   * @param lower The vector that keeps the result (should have the size length not less than <tt>matrixRange</tt>). */
  public void backSubstitutionT(RealVector upper, RealVector lower) { 
    ensureFactorized();
    int nV = matrix.nColumns;
    upper.ensureLength(nV);
    lower.ensureLength(range);
    if (range == 0) return;
    // Enter here if hidden variables exist
    if (nullSpaceRange > 0) {
      // Substruct from specified values summands in hidden slots corresponding to kernel representation
      RealPointer uPtr = upper.pointer(), kernel = nullSpace.pointer();
      int j0 = 0, j = 0;
      // Removes from upper its components along the null-space vectors before packing.
      while(j < nullSpaceRange) {
	double c = nullSpace.postProduct(j0, 1, uPtr, nV);
	RealMath.addVector(uPtr, kernel.reset(j0, 1), -c, nV);
	j0 += nV; j++;
      }
      // Pack the values of the factorized columns to the beginning of the vector
      RealPointer lPtr = upper.pointer(-1, 1);
      // Packs values of tagged columns to the front, the reverse of the spread in
      // backSubstitution. Reading never falls behind writing, so this works in place.
      for (int p = 0; p < nV; p++) {
	if (columnTags[p]) lPtr.next().set(uPtr.get());
	uPtr.next();
      }
    }
    doBackSubstitutionT(upper, lower);
  }

  /** Balances the matrix by scaling its rows with powers of 16 and stores the scaling factors in the balance vector. */
  protected void balance() {
    int nE = matrix.nRows, nV = matrix.nColumns;
    RealContainer cont = matrix.container();
    int rowStep = matrix.rowStep, colStep = matrix.columnStep;
    final double scale[] = new double[nV];
    for (int p = 0, i0 = matrix.startIndex; p < nV; p++, i0 += colStep) {
      double x = cont.postProduct(i0, rowStep, i0, rowStep, nE);
      // scale[p] is 1/||column p||; a zero column gets 1 to avoid division by zero.
      scale[p] = x == 0 ? 1 : 1/Math.sqrt(x);
    }
    final DoublePointer sc = new DoublePointer(scale);
    final double A = -1/Math.log(256);
    // The array is reused across factorizations; setBalanceTag drops it when its length no longer
    // matches.
    if (balanceVector == null) balanceVector = new double[nE];
    for (int r = 0, i0 = matrix.startIndex; r < nE; r++, i0 += rowStep) {
      double k = cont.weightedProduct(i0, colStep, i0, colStep, sc, nV);
      // coef is 16^round(-log_256 k), about 1/sqrt(k) as a power of 16, so scaling only changes
      // binary exponents. For k = 1e6, -log_256 k is about -2.49, which rounds to -2, giving coef
      // = 1/256. A zero row keeps factor 1.
      double coef = k == 0 ? 1 : RealMath.power(16, (int)Math.round(A*Math.log(k)));
      if (coef != 1) cont.multiply(i0, colStep, coef, nV);
      balanceVector[r] = coef;
    }
  }

  /** Returns the vector of row factors that balanced the just factorized matrix.
   * @return Returns a length <tt>matrixRows</tt> vector if the matrix was balanced and <tt>null</tt> otherwise. */
  public final double[] balanceVector() {
    ensureFactorized();
    return balanceVector;
  }

  /** This method saves the number of a column which was successfully factorized. */
  protected final void columnFactorized(int col) { columnTags[col] = true; }

  /** Solves a system of linear equations with the upper triangular matrixRange()*matrixRange() factorized (sub-)matrix.
   * @param rhs The system right part (should have the size length not less than <tt>matrixRange</tt>).
   * @param result The result back-substitution vector. */
  protected void doBackSubstitution(RealVector rhs, RealVector result) {
    RealContainer cont = matrix.container();
    final int rowStep = matrix.rowStep, colStep = matrix.columnStep;
    int i0 = matrix.startIndex + (rowStep + colStep)*(range - 1);
    forwardSubstitution(cont, i0, -rowStep, -colStep, cont.pointer(i0, -rowStep - colStep), rhs.pointer(range - 1, -1), result.pointer(range - 1, -1), range);
  }

  /** Solves a system of linear equations with the transposed upper triangular matrixRange()*matrixRange() factorized (sub-)matrix.
   * @param rhs The system right part.
   * @param result The result vector. */
  protected void doBackSubstitutionT(RealVector rhs, RealVector result) {
    RealContainer cont = matrix.container();
    final int rowStep = matrix.rowStep, colStep = matrix.columnStep;
    int i0 = matrix.startIndex;
    forwardSubstitution(cont, i0, colStep, rowStep, cont.pointer(i0, colStep + rowStep), rhs.pointer(), result.pointer(), range);
  }

  /** The method that actually performs the matrix reduction. */
  protected abstract void doFactorize();

  /** Checks that a given matrix has the same row number as the initial one and fires an <tt>IllegalArgumentException</tt> exception if the check is negative. */
  protected final void ensureTransformable(DenseMatrix matrix) {
    if (matrix.nRows != this.matrix.nRows) throw new IllegalArgumentException("Incompatible rows number");
  }

  /** Factorizes the matrix, balancing it before if the balance tag is set.
   * @return This solver itself.
   * @throws CalculatingException if the matrix range is less than the minimum of its sizes. */
  public RealDirectSolver factorize() throws CalculatingException {
    if (isFactorized()) return this;
    matrix.lock();
    // The solver is marked factorized before doFactorize() so that prepareNullVector() can call
    // backSubstitution(), whose ensureFactorized() would fail otherwise. The flag stays set when
    // the range check throws, so callers may catch the exception and still use matrixRange().
    setFactorized(true);
    Arrays.fill(columnTags, false);
    range = 0;
    nullSpaceRange = 0;
    int minSize = Math.min(matrix.nRows, matrix.nColumns);
    // An empty matrix counts as factorized with range 0.
    if (minSize == 0) return this;
    // Balance the matrix if necessary
    if (hasBalanceTag()) balance();
    // Allocate the kernel container
    int defect = matrix.nColumns - matrix.nRows;
    // Space for the expected defect is allocated up front; prepareNullVector() grows the container
    // when more is needed.
    nullSpace = defect <= 0 ? null : matrix.container().newContainer(matrix.nColumns*defect);
    // Actually factorize the matrix
    doFactorize();
    if (range != minSize) throw new CalculatingException("The matrix range is nonmaximal");
    return this;
  }

  /** Gets the reduced matrix construction accuracy. */
  public final double getReductionAccuracy() { return reductionAccuracy; }

  /** Tells whether the matrix is balanced before its factorization.
   * @return <tt>true</tt> if this flag is set to true, and <tt>false<tt> otherwise. */
  public final boolean hasBalanceTag() { return balanceTag; }

  /** The matrix range is defined after the factorization.
   * @return the matrix range. */
  public final int matrixRange() {
    ensureFactorized();
    return range;
  }

  /** Returns the null space basis of the matrix started after a call of factorize(). If the null space range is zero, then null is returned. */
  public final DenseMatrix nullSpace() {
    ensureFactorized();
    // The view has nColumns rows and one column per basis vector.
    return nullSpaceRange == 0 ? null : new DenseMatrix(nullSpace, matrix.nColumns, nullSpaceRange, false);
  }

  /** Returns the number of the null space basis vectors found by the factorization. */
  public final int nullSpaceRange() {
    ensureFactorized();
    return nullSpaceRange;
  }

  /** Appends to the null space basis a normalized vector built for the given column. */
  protected void prepareNullVector(int col) {
    RealContainer cont = matrix.container();
    int nV = matrix.nColumns, size = nV*(nullSpaceRange + 1);
    if (nullSpace == null) nullSpace = cont.newContainer(size);
    else { if (nullSpace.size() < size) nullSpace.resize(size); }
    // Basis vector k lives at offset k*nV.
    int i0 = nullSpaceRange*nV;
    backSubstitution(cont.vector(matrix.startIndex + col*matrix.columnStep, matrix.rowStep, range), nullSpace.vector(i0, 1, nV));
    // The -1 entry makes the squared norm at least 1, so the division below is never by zero.
    nullSpace.set(i0 + col, -1);
    double norm = nullSpace.postProduct(i0, 1, i0, 1, nV);
    nullSpace.multiply(i0, 1, 1/Math.sqrt(norm), nV);
    nullSpaceRange++;
  }

  /** Destroys all accumulated data and allow resolving its purpose system. */
  public void reuse() {
    super.reuse();
    nullSpace = null;
  }

  /** Sets whether the factorize() method balances the matrix. The balancing factors are returned from <tt>balanceVector</tt>.
   * Has no effect if the matrix is already factorized.
   @see #balanceVector() */
  public final void setBalanceTag(boolean tag) {
    if (isFactorized()) return;
    balanceTag = tag;
    // A factor vector sized for a different row count is dropped rather than reused.
    if (!tag || balanceVector != null && balanceVector.length != matrix.nRows) balanceVector = null;
  }

  /** Sets the reduced matrix constructing accuracy. */
  public final void setReductionAccuracy(final double newAccuracy) { reductionAccuracy = newAccuracy; }

  /** Solves the factorized system. */
  public void solve(RealVector rhs, RealVector result) {
    ensureFactorized();
    int nE = matrix.nRows, nV = matrix.nColumns;
    rhs.ensureLength(nE);
    if (range == 0) {
      result.assign(0, nV);
      return;
    }
    result.ensureLength(nV);
    // result can hold the work only for a square full-range matrix. Otherwise a scratch vector of
    // length nE is used, because transform() works on nE rows.
    RealVector internal = range == nE && range == nV ? result : new DoubleVector(nE);
    RealPointer var = rhs.pointer(), intr = internal.pointer();
    // Right parts get the same row factors that balance() applied to the matrix, so the system
    // stays equivalent.
    if (balanceTag) { for (int p = 0; p < nE; p++) { intr.set(var.get()*balanceVector[p]); var.next(); intr.next(); } }
    else RealMath.assign(intr, var, nE);
    transform(internal);
    backSubstitution(internal, result);
  }

  /** Solves the system transposed to the factorized one. Actually uses backsubstitutionT() inside. */
  public void solveT(RealVector rhs, RealVector result) {
    ensureFactorized();
    int nE = matrix.nRows, nV = matrix.nColumns;
    rhs.ensureLength(nV); result.ensureLength(nE);
    RealPointer coef = result.pointer();
    if (range == 0) {
      RealMath.assign(coef, 0, nE);
      return;
    }
    RealVector internal = range == nE && range == nV ? result : new DoubleVector(nV);
    internal.assign(rhs, nV);
    backSubstitutionT(internal, result);
    // Entries beyond range are zeroed before transformT(), and the balance factors are applied
    // after it, mirroring solve().
    if (range < nE) RealMath.assign(coef.reset(range, 1), 0, nE - range);
    transformT(result);
    if (balanceTag) { coef.reset(0, 1); for (int p = 0; p < nE; p++) { coef.mul(balanceVector[p]); coef.next(); } }
  }

  /** Applies the reducing transformation to a matrix with the same rows number. */
  public abstract void transform(DenseMatrix matrix);

  /** Applies the reducing transformation to a vector. */
  public abstract void transform(RealVector vector);

  /** Applies the transposed reducing transformation to a vector.
   * @param vector The source and processed vector. */
  public abstract void transformT(RealVector vector);
}
