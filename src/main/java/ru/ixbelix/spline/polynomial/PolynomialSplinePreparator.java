/*
 * Builds and solves the banded system of a polynomial smoothing spline. prepareSolver() assembles
 * the band from the scaled A and the weighted H*D*H', factorizes it and keeps the result in
 * factor. solve() then maps source values through H, solves with the factor, and writes the scaled
 * H'-side part and the scaled solution. prepareSolver() must succeed before solve(), which checks
 * this through ensureSolverPrepared().
 */
package ru.ixbelix.spline.polynomial;

import ru.ixbelix.matrix.RectBandedMatrix;
import ru.ixbelix.matrix.SymBandedMatrix;
import ru.ixbelix.spline.creator.SmoothingPreparator;
import ru.ixbelix.spline.mesh.SimpleMesh;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.DoubleVector;
import ru.ixbelix.util.data.RealVector;

/**
 * Common preparation of polynomial splines. With the smoothing matrix A, the matrix
 * <code>H = matrixH()</code> and the weights D, the prepared system is
 * <code>(matrixMultiple*A + weightMultiple*H*D*H') c = H*z</code>; its symmetric banded matrix is
 * factorized as <code>U'*diag*U</code> with a unit upper banded U.
 */
public abstract class PolynomialSplinePreparator extends SmoothingPreparator {

  private final MatrixPreparator matrixPreparator;

  /**
   * The factorized system matrix: the diagonal holds diag, the band above it holds U. Each
   * preparation makes a new one, so a copy of this preparator never changes the original's.
   */
  private SymBandedMatrix factor = null;

  /**
   * Creates the preparator and the matrix preparator of the mesh.
   * 
   * @param sourceSize   the number of source values.
   * @param mesh         data mesh.
   * @param splineOrder  the order of the derivative in the smoothing functional.
   */
  protected PolynomialSplinePreparator(int sourceSize, SimpleMesh mesh, int splineOrder) {
    super(sourceSize);
    matrixPreparator = MatrixPreparator.by(mesh, splineOrder);
  }

  public double calculationCost() {
    RectBandedMatrix h = matrixH();
    double width = matrixHalfWidth(smoothingParameter());
    // Example: 10 rows, half width 3, 12 columns and band 3 give 10*3*7 + 2*12*3 = 282; the second
    // term counts the two products with H.
    return h.nRows * width * (width + 4) + 2 * h.nColumns * h.bandWidth;
  }

  /**
   * Tells the matrix preparator of the mesh.
   */
  public MatrixPreparator matrixPreparator() {
    return matrixPreparator;
  }

  /**
   * Tells the matrix that maps the source values to the right part of the system.
   */
  public abstract RectBandedMatrix matrixH();

  /**
   * Tells the half width (the diagonal included) of the system matrix for the parameter.
   */
  protected abstract int matrixHalfWidth(double parameter);

  public void prepareSolver(double smoothingParameter) throws CalculatingException {
    // Cleared first, so that a CalculatingException from factorize() leaves the solver marked
    // unprepared.
    solverPrepared = false;
    prepareMultiples(smoothingParameter);
    RectBandedMatrix h = matrixH();
    int n = h.nRows, width = matrixHalfWidth(smoothingParameter);
    SymBandedMatrix m = new SymBandedMatrix(n, width);
    if (matrixMultiple != 0) {
      matrixPreparator.calculateA(m);
      // Only the band on and above the diagonal is stored and scaled; the row + i < n bound keeps
      // each write inside the matrix.
      for (int row = 0; row < n; ++row)
        for (int i = 0; i < width && row + i < n; ++i)
          m.container().mul(m.pos(row, row + i), matrixMultiple);
    }
    if (weightMultiple != 0)
      addProduct(m, h);
    factorize(m);
    // factor is replaced only after factorization succeeds.
    factor = m;
    solverPrepared = true;
  }

  public void solve(RealVector input, RealVector buffer, RealVector output) {
    ensureSolverPrepared();
    RectBandedMatrix h = matrixH();
    int n = h.nRows;
    DoubleVector c = new DoubleVector(n);
    // When H has no rows the system is empty, c stays zero, and buffer and output receive zeros.
    if (n > 0) {
      h.multiply(input, c);
      solveFactorized(c);
    }
    if (output != null) {
      DoubleVector e = new DoubleVector(h.nColumns);
      if (n > 0)
        h.multiplyT(c, e);
      for (int k = 0; k < sourceSize; ++k)
        output.set(k, weightMultiple * weight(k) * e.get(k));
    }
    for (int k = 0; k < n; ++k)
      buffer.set(k, matrixMultiple * c.get(k));
  }

  // Adds weightMultiple*H*D*H' to the band of m.
  private void addProduct(SymBandedMatrix m, RectBandedMatrix h) {
    int n = h.nRows, width = m.halfWidth, band = h.bandWidth;
    for (int row = 0; row < n; ++row)
      for (int i = 0; i < width && i < band && row + i < n; ++i) {
        int other = row + i;
        double sum = 0;
        // Columns shared by both rows: other .. row + band - 1
        for (int j = other; j < row + band; ++j)
          sum += h.get(row, j) * weight(j) * h.get(other, j);
        m.container().add(m.pos(row, other), weightMultiple * sum);
      }
  }

  // Factorizes the symmetric positive definite band in place.
  private static void factorize(SymBandedMatrix m) throws CalculatingException {
    int n = m.nRows, width = m.halfWidth;
    double accuracy = 8 * m.relativeAccuracy();
    double[] diag = new double[n];
    for (int j = 0; j < n; ++j) {
      // The LDL' pivot: d is A(j,j) minus the sum of U(k,j)^2 * diag[k] over the rows above it
      // within the band.
      double original = m.get(j, j), d = original;
      for (int k = Math.max(0, j - width + 1); k < j; ++k) {
        double u = m.get(k, j);
        d -= u * u * diag[k];
      }
      // Written as !(d > ...) so that NaN also fails; a pivot that is not clearly positive
      // relative to the original diagonal means the matrix is not numerically positive definite.
      if (!(d > accuracy * Math.abs(original)))
        throw new CalculatingException("Ill-posed matrix");
      diag[j] = d;
      m.container().set(m.pos(j, j), d);
      for (int i = j + 1; i < n && i < j + width; ++i) {
        double s = m.get(j, i);
        // Entries (k, j) with k < j already hold U, so the sum uses finished rows; any k below i -
        // width + 1 lies outside the band of column i.
        for (int k = Math.max(0, i - width + 1); k < j; ++k)
          s -= m.get(k, j) * diag[k] * m.get(k, i);
        m.container().set(m.pos(j, i), s / d);
      }
    }
    m.lock();
  }

  // Solves the factorized system in place.
  private void solveFactorized(RealVector x) {
    int n = factor.nRows, width = factor.halfWidth;
    for (int i = 0; i < n; ++i) {
      double s = x.get(i);
      // Forward pass with the unit lower factor U', reading U(k,i) from column i.
      for (int k = Math.max(0, i - width + 1); k < i; ++k)
        s -= factor.get(k, i) * x.get(k);
      x.set(i, s);
    }
    for (int i = n - 1; i >= 0; --i) {
      // Backward pass: divide by diag, then subtract the later unknowns, which are already known,
      // through U.
      double s = x.get(i) / factor.get(i, i);
      for (int j = i + 1; j < n && j < i + width; ++j)
        s -= factor.get(i, j) * x.get(j);
      x.set(i, s);
    }
  }

  // The weight of source value k, 1 without weights.
  private double weight(int k) {
    return weights == null ? 1 : weights.get(k);
  }
}
