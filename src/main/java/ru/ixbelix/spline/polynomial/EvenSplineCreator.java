package ru.ixbelix.spline.polynomial;

import ru.ixbelix.spline.mesh.SimpleMesh;

/**
 * Universal base class for even-order polynomial splines.
 */
public abstract class EvenSplineCreator extends PolynomialSplineCreator {

  /**
   * @see PolynomialSplineCreator#prepareCreatorBody(int,SimpleMesh)
   */
  public void prepareCreatorBody(int splineOrder, SimpleMesh mesh) {
    // Replaces any earlier preparator; PEvenSplineCreator builds its calculator from it
    // afterwards.
    preparator = new EvenSplinePreparator(mesh, splineOrder);
  }

}
