/*
 * Builds, for even-order splines, a banded matrix from the mesh's H matrix whose row entries are
 * running sums of an H row, each scaled by a mesh step. A uniform mesh keeps one negated row
 * scaled by the average step; other meshes keep one row per H row, scaled by actual interval
 * lengths. This matrix becomes matrixH and sets the band half width.
 */
package ru.ixbelix.spline.polynomial;

import ru.ixbelix.matrix.RectBandedMatrix;
import ru.ixbelix.spline.mesh.SimpleMesh;
import ru.ixbelix.util.data.DoubleContainer;
import ru.ixbelix.util.data.DoubleVector;
import ru.ixbelix.util.data.RealVector;

/**
 * Polynomial spline preparation for even degree splines.
 */
public class EvenSplinePreparator extends PolynomialSplinePreparator {

  private RectBandedMatrix diffH;

  /**
   * @see PolynomialSplinePreparator#PolynomialSplinePreparator(int,
   *        SimpleMesh, int)
   */
  public EvenSplinePreparator(SimpleMesh mesh, int splineOrder) {
    super(mesh.size - 1, mesh, splineOrder);
    RectBandedMatrix matrix = matrixPreparator().matrixH();
    int rowCount = matrix.nRows;
    double[] source = (double[]) matrix.container().data();
    double[] diffData;
    if (mesh.isUniform()) {
      double multiplier = -mesh.averageStep();
      int m = 0, offset = 0;
      double sum = 0d;
      diffData = new double[splineOrder];
      double[] diff = diffData;
      while (m < splineOrder) {
        sum += source[offset++];
        // Prefix sums of H's first row times minus the average step h; for example, a row starting
        // 1, -2 with order 2 gives -h and h.
        diff[m++] = sum * multiplier;
      }
    } else {
      boolean isToeplitz = matrix.isToeplitz();
      // A Toeplitz H stores one shared row, so step 0 rereads it for every row; otherwise rows sit
      // bandWidth entries apart.
      int step = isToeplitz ? 0 : matrix.bandWidth;
      int k = 0, offset = 0, index = 0;
      int count = splineOrder * rowCount;
      diffData = new double[count];
      double[] diff = diffData;
      while (k < rowCount) {
        int m = 0;
        double sum = 0d;
        while (m < splineOrder) {
          sum += source[offset + m];
          diff[index++] = sum * mesh.distance(k + m, k + m + 1);
          ++m;
        }
        offset += step;
        ++k;
      }
    }
    diffH =
      new RectBandedMatrix(new DoubleContainer(diffData), rowCount,
        splineOrder, mesh.isUniform());
  }


  public final RectBandedMatrix matrixH() {
    return diffH;
  }

  /**
   * @see PolynomialSplinePreparator#matrixHalfWidth(double)
   */
  protected final int matrixHalfWidth(double parameter) {
    return diffH.bandWidth;
  }

  public RealVector residual() {
    return new DoubleVector(sourceSize + 1);
  }
}
