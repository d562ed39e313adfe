/*
 * Fills the H and A matrices of a uniform mesh from closed forms: H from signed binomials, A from
 * values of a cardinal B-spline. The constructor builds H once, and calculateA() fills a matrix
 * the caller supplies.
 */
package ru.ixbelix.spline.polynomial;

import ru.ixbelix.matrix.RectBandedMatrix;
import ru.ixbelix.matrix.SymBandedMatrix;
import ru.ixbelix.util.data.DoubleContainer;
import ru.ixbelix.util.data.RealMath;

/**
 * Creates matrices prepared for uniform data mesh calculations. Matrix H is the single row of
 * r-th differences scaled by <code>1 / step^(r-1)</code>; matrix A holds
 * <code>step * B(r + i)</code> on its i-th diagonal, B being the cardinal B-spline of degree
 * 2r - 1. These are the matrices {@link NonuniformPreparator} gives on an equally spaced mesh.
 */
final class UniformPreparator extends MatrixPreparator {

  /**
   * Mesh step.
   */
  private final double step;

  /**
   * Creates the matrix H for a uniform mesh.
   * 
   * @param step         mesh step.
   * @param meshSize     the number of nodes.
   * @param splineOrder  polynomial spline order.
   */
  UniformPreparator(double step, int meshSize, int splineOrder) {
    super(calculateH(step, meshSize, splineOrder));
    this.step = step;
  }

  /**
   * Calculates uniform matrix A {@link MatrixPreparator#calculateA(SymBandedMatrix)}.
   * 
   * @param matrixA     existing smoothing matrix A.
   */
  public void calculateA(SymBandedMatrix matrixA) {
    ensureValidMatrix(matrixA, true);
    int r = h.bandWidth - 1, n = matrixA.nRows;
    // A Toeplitz matrix stores one row for all rows, so only row 0 is written; Math.min also
    // covers n = 0.
    int rows = matrixA.isToeplitz() ? Math.min(n, 1) : n;
    for (int i = 0; i < r; ++i) {
      // Example r = 2: the diagonal gets step*2/3 and the next diagonal gets step/6.
      double value = step * cardinalBSpline(2 * r, r + i);
      for (int row = 0; row < rows; ++row)
        if (matrixA.isToeplitz() || row + i < n)
          matrixA.container().set(matrixA.pos(row, row + i) , value);
    }
  }

  // The single row (-1)^(r-j) binomial(r, j) / step^(r-1), j = 0..r.
  private static RectBandedMatrix calculateH(double step, int meshSize, int splineOrder) {
    double[] row = new double[splineOrder + 1];
    // The first entry is (-1)^r / step^(r-1); the loop turns binomial(r, j) into binomial(r, j+1)
    // and flips the sign. Example r = 2: 1/step, -2/step, 1/step.
    double value = (splineOrder % 2 == 0 ? 1 : -1) / RealMath.power(step, splineOrder - 1);
    for (int j = 0; j <= splineOrder; ++j) {
      row[j] = value;
      value *= -(double) (splineOrder - j) / (j + 1);
    }
    // meshSize - r rows, one per B-spline, each r + 1 wide.
    return new RectBandedMatrix(new DoubleContainer(row), meshSize - splineOrder, splineOrder + 1, true);
  }

  // The cardinal B-spline of the given order (degree order - 1, support 0..order) at x.
  private static double cardinalBSpline(int order, double x) {
    double sum = 0, binomial = 1;
    // The k < x bound keeps only positive (x - k), which gives the truncated powers. Example with
    // order 4 at x = 2: (8 - 4)/6 = 2/3.
    for (int k = 0; k <= order && k < x; ++k) {
      sum += (k % 2 == 0 ? binomial : -binomial) * RealMath.power(x - k, order - 1);
      binomial = binomial * (order - k) / (k + 1);
    }
    return sum / RealMath.factorial(order - 1);
  }
}
