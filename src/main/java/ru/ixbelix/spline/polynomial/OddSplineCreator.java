package ru.ixbelix.spline.polynomial;

import ru.ixbelix.spline.mesh.SimpleMesh;

/**
 * Universal base class for odd-order polynomial splines.
 */
public abstract class OddSplineCreator extends PolynomialSplineCreator {

  public void prepareCreatorBody(int splineOrder, SimpleMesh mesh) {
    // The odd preparator takes one source value per mesh node.
    preparator = new OddSplinePreparator(mesh, splineOrder);
  }

}
