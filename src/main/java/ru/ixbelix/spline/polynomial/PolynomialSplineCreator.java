/*
 * Connects a mesh to the smoothing-spline machinery. constructSpline() first lets the subclass
 * attach the body, preparator and calculator for the mesh, then builds the spline, and on request
 * copies its coefficients into the caller's object. lambda() sizes its work vector from the
 * preparator's H, so it must run after prepareCreatorBody().
 */
package ru.ixbelix.spline.polynomial;

import ru.ixbelix.spline.Spline;
import ru.ixbelix.spline.creator.SmoothingSplineCreator;
import ru.ixbelix.spline.mesh.NonuniformMesh;
import ru.ixbelix.spline.mesh.SimpleMesh;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.DoubleVector;
import ru.ixbelix.util.data.RealVector;

/**
 * Common base of the polynomial spline creators.
 */
public abstract class PolynomialSplineCreator extends SmoothingSplineCreator {

  /**
   * Attaches the spline body, the preparator and the calculator for the mesh.
   * 
   * @param splineOrder  the order of the derivative in the smoothing functional.
   * @param mesh         data mesh.
   */
  public abstract void prepareCreatorBody(int splineOrder, SimpleMesh mesh);

  /**
   * Prepares the creator for the mesh and creates a spline.
   * 
   * @param splineOrder       spline order.
   * @param mesh              a {@link SimpleMesh}, or the nodes of a nonuniform one.
   * @param z                 source data values.
   * @param desiredResiduals  the desired residual level, or 0 for interpolation.
   * @param target            object receiving the coefficients, or <code>null</code>.
   * @return Created spline.
   */
  public Spline constructSpline(
      int splineOrder, Object mesh, Object z, double desiredResiduals, Object target)
    throws CalculatingException
  {
    prepareCreatorBody(splineOrder,
      mesh instanceof SimpleMesh ? (SimpleMesh) mesh : new NonuniformMesh(RealVector.by(mesh)));
    Spline spline = constructSpline(z, desiredResiduals, null);
    if (target == null)
      return spline;
    RealVector vector = RealVector.by(target);
    vector.assign(spline.vector(), spline.vector().length);
    // The returned spline shares the body but reads its coefficients from the target, so later
    // writes to the target change that spline.
    return new Spline(spline.body(), vector);
  }

  /**
   * Returns a new work vector for the solution of the spline system.
   */
  protected RealVector lambda() {
    return new DoubleVector(((PolynomialSplinePreparator) preparator).matrixH().nRows);
  }

}
