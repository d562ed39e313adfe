package ru.ixbelix.spline.polynomial;

import ru.ixbelix.spline.Spline;
import ru.ixbelix.spline.mesh.NonuniformMesh;
import ru.ixbelix.spline.mesh.SimpleMesh;
import ru.ixbelix.spline.mesh.UniformMesh;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.RealPointer;
import ru.ixbelix.util.data.RealVector;

/**
 * Creates polynomial splines of odd orders.
 */
public final class POddSplineCreator extends OddSplineCreator {

  /**
   * Default constructor.
   */
  public POddSplineCreator() {
  }

  /**
   * Constructor for uniform mesh.
   * 
   * @param splineOrder       spline order.
   * @param lowerBound  mesh lower bound.
   * @param upperBound  mesh upper bound.
   * @param nodeCount   node number.
   */
  public POddSplineCreator(
      int splineOrder, double lowerBound, double upperBound, int nodeCount)
  {
    this(splineOrder, new UniformMesh(lowerBound, (upperBound - lowerBound) / (nodeCount - 1), nodeCount));
  }

  /**
   * Common constructor.
   */
  public POddSplineCreator(int splineOrder, SimpleMesh mesh) {
    prepareCreatorBody(splineOrder, mesh);
  }

  /**
   * Constructor for user-defined source mesh.
   */
  public POddSplineCreator(int splineOrder, RealVector sourceMesh) {
    // The source vector becomes a nonuniform mesh even if its nodes are equally spaced.
    this(splineOrder, new NonuniformMesh(sourceMesh));
  }


  //------------------------- SplineCreator implemented methods

  /**
   * @see PolynomialSplineCreator#calculate(RealVector, RealVector)
   */
  public void  calculate(RealVector z, RealVector lambda) {
    RealVector c = lambda();
    double smoothingParameter = preparator.smoothingParameter();
    // An exact zero skips the residual: z goes straight to the calculator and no extra vector is
    // allocated.
    if (smoothingParameter == 0d) {
      preparator.solve(z, c, null);
      calculator.calculate(c, z, lambda);
    } else {
      // Otherwise the calculator works on z minus the residuals.
      RealVector f = preparator.residual();
      preparator.solve(z, c, f);
      smoothingCalculate(z, lambda, c, f);
    }
  }


  /**
   * @see PolynomialSplineCreator#calculate(RealVector, RealVector,
   *        double)
   */
  public double calculate(
    RealVector z, RealVector lambda, double desiredResiduals)
    throws CalculatingException
  {
    RealVector c = lambda();
    RealVector f = preparator.residual();
    double p =
      preparator.selectSmoothingParameter(z, desiredResiduals, 1.0d, c, f);
    // Reached only if selection did not throw, so a failure leaves the prepared flag untouched.
    setPrepared(true);
    smoothingCalculate(z, lambda, c, f);
    return p;
  }

  /**
   * @see PolynomialSplineCreator#calculationCost()
   */
  public double calculationCost() {
    // Unlike the even creator, no per-value term is added for the smoothing pass.
    return preparator.calculationCost() + calculator.calculationCost();
  }


  //-------------------------------- static creation methods


  /**
   * Prepares and creates a spline with provided parameters.
   * 
   * @param splineOrder       spline order.
   * @param lowerBound  source mesh lower bound.
   * @param upperBound  source mesh upper bound.
   * @param nodeCount     number of data points.
   * @param z               source data values.
   * @return Created spline.
   */
  public static final Spline createSpline(
    int splineOrder, double lowerBound, double upperBound, int nodeCount,
    Object z)
    throws CalculatingException
  {
    return
      createSpline(splineOrder, lowerBound, upperBound, nodeCount, z, 0d, null);
  }


  /**
   * Prepares and creates a spline with the provided parameters.
   *
   * @param splineOrder       spline order.
   * @param lowerBound  source mesh lower bound.
   * @param upperBound  source mesh upper bound.
   * @param nodeCount     number of data points.
   * @param z               source data values.
   * @param desiredResiduals     desired sum of squared residuals.
   * @return Created spline.
   */
  public static final Spline createSpline(
      int splineOrder, double lowerBound, double upperBound, int nodeCount,
      Object z, double desiredResiduals)
    throws CalculatingException
  {
    return
      createSpline(
        splineOrder, lowerBound, upperBound, nodeCount,
        z, desiredResiduals, null);
  }

  /**
   * Prepares and creates a spline with provided parameters.
   * 
   * @param splineOrder       spline order.
   * @param lowerBound  source mesh lower bound.
   * @param upperBound  source mesh upper bound.
   * @param nodeCount     number of data points.
   * @param z               source data values.
   * @param desiredResiduals    desired sum of squared residuals.
   * @param target    object receiving the result or <code>null</code>.
   * @return Created spline.
   */
  public static final Spline createSpline(
      int splineOrder, double lowerBound, double upperBound, int nodeCount,
      Object z, double desiredResiduals, Object target)
    throws CalculatingException
  {
    return createSpline(
      splineOrder, new UniformMesh(lowerBound, (upperBound - lowerBound) / (nodeCount - 1), nodeCount), z,
      desiredResiduals, target);
  }


  /**
   * Prepares and creates spline with specified order and source data.
   *
   * @param splineOrder       spline order.
   * @param mesh    data mesh.
   * @param z       source data values.
   * @return Created spline.
   */
  public static final Spline createSpline(
      int splineOrder, Object mesh, Object z)
    throws CalculatingException
  {
    return createSpline(splineOrder, mesh, z, 0d, null);
  }

  /**
   * Prepares and creates spline with specified order and source data.
   * 
   * @param splineOrder       spline order.
   * @param mesh    data mesh.
   * @param z       source data values.
   * @param desiredResiduals      desired sum of squared residuals.
   * @return Created spline.
   */
  public static final Spline createSpline(
      int splineOrder, Object mesh, Object z, double desiredResiduals)
    throws CalculatingException
  {
    return createSpline(splineOrder, mesh, z, desiredResiduals, null);
  }


  /**
   * Prepares and creates odd order spline with provided parameters.
   * 
   * @param splineOrder       spline order.
   * @param mesh    data mesh.
   * @param z       source data values.
   * @param desiredResiduals    desired sum of squared residuals.
   * @param target     object receiving the result or <code>null</code>.
   * @return Created spline.
   */
  public static final Spline createSpline(
      int splineOrder, Object mesh, Object z, double desiredResiduals,
      Object target)
    throws CalculatingException
  {
    // A fresh creator per call, so no state is shared between calls.
    return new POddSplineCreator().constructSpline(
      splineOrder, mesh, z, desiredResiduals, target);
  }

  //--------------------------- Package-visible methods

  /**
   * @see PolynomialSplineCreator#prepareCreatorBody(int,SimpleMesh)
   */
  public void prepareCreatorBody(int splineOrder, SimpleMesh mesh) {
    // Body counts for order r are 2r - 1 and r - 1; order 3 gives 5 and 2.
    attachSplineBody(new PSplineBody(mesh, 2 * splineOrder - 1, splineOrder - 1));
    super.prepareCreatorBody(splineOrder, mesh);
    // Built last, since it needs the attached body and the preparator. Odd orders pass H
    // unchanged.
    calculator =
      new PSplineCalculator(
        (PSplineBody)splineBody(), ((OddSplinePreparator) preparator).matrixH());
  }


  //-------------------------- private implementation ----------------------

  private PSplineCalculator calculator;


  private void smoothingCalculate(
      RealVector z, RealVector lambda, RealVector c, RealVector f)
  {
    // f is rewritten in place as z - f over sourceSize entries, and z is only read. Each f entry
    // is read before it is overwritten.
    RealPointer zPtr = z.pointer();
    RealPointer fPtr = f.pointer();
    int size = this.preparator.sourceSize;
    // Replace the residuals by the source data minus the residuals
    while (size-- > 0) {
      fPtr.set(zPtr.get() - fPtr.get());
      zPtr.next();
      fPtr.next();
    }
    calculator.calculate(c, f, lambda);
  }

}
