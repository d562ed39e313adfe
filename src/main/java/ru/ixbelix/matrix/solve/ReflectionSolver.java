/*
 * Builds the reflections in doFactorize and keeps each reflection vector in its own container, so
 * the transform methods can replay them later. range counts the columns reduced so far and is also
 * the row where the next reflection starts. transform applies reflections 0 to range - 1 in order,
 * and transformT applies them in reverse.
 */
package ru.ixbelix.matrix.solve;

import ru.ixbelix.matrix.DenseMatrix;
import ru.ixbelix.util.Reflection;
import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealMath;
import ru.ixbelix.util.data.RealVector;

/** A solver that reduces a rectangular matrix by Householder reflections (QR factorization without pivoting).
 <p>The columns are processed from left to right. A column whose part below the rows already reduced is negligible
 against the column norm is dependent: it gives a null space vector instead of a reflection. The upper triangular
 factor of the independent columns is kept in the leading square block of the matrix, the reflection vectors are kept aside.
 <p>A column is dependent if that part is not above the reduction accuracy times the column norm; the accuracy
 is taken at least 64 times the relative accuracy of the matrix.
 @see RealCommonSolver */
public class ReflectionSolver extends RealCommonSolver {
  /** The reflection vectors: vector k takes nRows - k positions from k*nRows + k. */
  private RealContainer reflectors = null;

  /** Creates a reflection solver that has no attached matrix. */
  public ReflectionSolver() { }

  public void attach(DenseMatrix matrix) {
    super.attach(matrix);
    // Reflection vectors from a previous matrix do not apply to the new one.
    reflectors = null;
  }

  protected void doFactorize() {
    RealContainer cont = matrix.container();
    final int nE = matrix.nRows, nV = matrix.nColumns, rowStep = matrix.rowStep, colStep = matrix.columnStep;
    // The floor keeps rounding noise in the entries from counting as an independent direction.
    final double accuracy = Math.max(getReductionAccuracy(), 64*matrix.relativeAccuracy());
    // Each reflection starts one row lower and there are at most min(nE, nV) of them, so vector k,
    // at k*nE + k with nE - k entries, always fits.
    reflectors = cont.newContainer(nE*Math.min(nE, nV));
    Reflection reflection = new Reflection();
    for (int col = 0; col < nV; col++) {
      int k = range, top = matrix.pos(0, col), i0 = matrix.pos(k, col);
      // No rows are left, or the column lies in the span of the columns already reduced
      if (k == nE || cont.postProduct(i0, rowStep, i0, rowStep, nE - k) <= accuracy*accuracy*cont.postProduct(top, rowStep, top, rowStep, nE)) {
        prepareNullVector(col);
        continue;
      }
      // Reflect the column onto row k and apply the same reflection to all the columns right of it
      double diag = reflection.constructAndReflect(cont, i0, rowStep, colStep, nE - k, nV - col, 0);
      // Keep the reflection vector, then move the column of the triangular factor to column k
      RealMath.assign(reflectors.pointer(k*nE + k, 1), cont.pointer(i0, rowStep), nE - k);
      int j0 = matrix.pos(0, k);
      // Moving independent columns left keeps the factor triangular: if column 1 was dependent,
      // column 2 goes to column 1 with its top entry, the diagonal and zeros below.
      if (col != k) cont.assign(j0, rowStep, top, rowStep, k);
      cont.set(j0 + k*rowStep, diag);
      RealMath.assign(cont.pointer(j0 + (k + 1)*rowStep, rowStep), 0, nE - k - 1);
      columnFactorized(col);
      range++;
    }
  }

  /** Applies the reducing transformation to each column of a matrix with the same rows number. */
  public void transform(DenseMatrix matrix) {
    ensureFactorized();
    ensureTransformable(matrix);
    Reflection reflection = new Reflection();
    for (int k = 0; k < range; k++) {
      prepare(reflection, k);
      reflection.reflect(matrix.container(), matrix.pos(k, 0), matrix.rowStep, matrix.columnStep, matrix.nColumns);
    }
  }

  /** Applies the reducing transformation to the first <tt>matrix.nRows</tt> coordinates of a vector. */
  public void transform(RealVector vector) {
    ensureFactorized();
    vector.ensureLength(matrix.nRows);
    Reflection reflection = new Reflection();
    for (int k = 0; k < range; k++) {
      prepare(reflection, k);
      reflection.reflect(vector.pointer(k, 1));
    }
  }

  /** Applies the transposed (inverse) reducing transformation to the first <tt>matrix.nRows</tt> coordinates of a vector. */
  public void transformT(RealVector vector) {
    ensureFactorized();
    vector.ensureLength(matrix.nRows);
    Reflection reflection = new Reflection();
    // Each reflection is its own inverse, so undoing their product means applying them from the
    // last to the first.
    for (int k = range; k-- > 0;) {
      prepare(reflection, k);
      reflection.reflect(vector.pointer(k, 1));
    }
  }

  // Prepares the reflection k, which acts on the rows from k.
  private void prepare(Reflection reflection, int k) {
    int nE = matrix.nRows;
    // Uses the attached matrix's row count, the same layout used when the vectors were stored.
    reflection.prepare(reflectors.pointer(k*nE + k, 1), nE - k);
  }
}
