package ru.ixbelix.spline.polynomial;

import ru.ixbelix.matrix.RectBandedMatrix;
import ru.ixbelix.spline.mesh.SimpleMesh;

/**
 * Provides preparation for the polynomial splines of odd orders
 */
public final class OddSplinePreparator extends PolynomialSplinePreparator {

  /**
   * @see PolynomialSplinePreparator#PolynomialSplinePreparator(int,
   *        SimpleMesh, int)
   */
  public OddSplinePreparator(SimpleMesh mesh, int splineOrder) {
    // Source size equals the node count, one value per node.
    super(mesh.size, mesh, splineOrder);
  }


  /**
   * @see PolynomialSplinePreparator#matrixH()
   */
  public final RectBandedMatrix matrixH() {
    return matrixPreparator().matrixH();
  }


  /**
   * @see PolynomialSplinePreparator#matrixHalfWidth(double)
   */
  protected final int matrixHalfWidth(double parameter) {
    // A zero smoothing parameter needs a band one narrower than H's width.
    return matrixH().bandWidth - (parameter == 0d ? 1 : 0);
  }

}
