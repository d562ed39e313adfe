package ru.ixbelix.spline.polynomial;

import ru.ixbelix.spline.Spline;
import ru.ixbelix.spline.mesh.NonuniformMesh;
import ru.ixbelix.spline.mesh.SimpleMesh;
import ru.ixbelix.spline.mesh.UniformMesh;
import ru.ixbelix.util.CalculatingException;
import ru.ixbelix.util.data.RealPointer;
import ru.ixbelix.util.data.RealVector;

/**
 * Implements polynomial splines creation. This class is for splines of
 * even order.
 */
public final class PEvenSplineCreator extends EvenSplineCreator {

  /**
   * Default constructor.
   */
  public PEvenSplineCreator() {
  }

  /**
   * Constructor for uniform mesh.
   * 
   * @param splineOrder   spline order.
   * @param lowerBound    mesh lower bound.
   * @param upperBound    mesh upper bound.
   * @param nodeCount     node number.
   */
  public PEvenSplineCreator(
    int splineOrder, double lowerBound, double upperBound, int nodeCount)
  {
    this(splineOrder, new UniformMesh(lowerBound, (upperBound - lowerBound) / (nodeCount - 1), nodeCount));
  }

  /**
   * Common constructor.
   */
  public PEvenSplineCreator(int splineOrder, SimpleMesh mesh) {
    prepareCreatorBody(splineOrder, mesh);
  }

  /**
   * Constructor for user-defined source mesh.
   */
  public PEvenSplineCreator(int splineOrder, RealVector sourceMesh) {
    // The source vector becomes a nonuniform mesh even if its nodes are equally spaced.
    this(splineOrder, new NonuniformMesh(sourceMesh));
  }


  /**
   * @see PolynomialSplineCreator#calculate(RealVector, RealVector)
   */
  public void calculate(RealVector z, RealVector lambda) {
    // f receives the residuals of the solve and has sourceSize + 1 entries.
    RealVector c = lambda();
    RealVector f = preparator.residual();
    preparator.solve(z, c, f);
    // Even orders always take the smoothing path, even when the smoothing parameter is zero.
    smoothingCalculate(z, lambda, c, f);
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
    return
      preparator.calculationCost() +
      calculator.calculationCost() + 
      3 * preparator.sourceSize;
  }


  //-------------------------------- static creation methods

  /**
   * Prepares and creates spline with specified order and source data.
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
    return createSpline(
      splineOrder, lowerBound, upperBound, nodeCount, z, 0d, null);
  }

  /**
   * Prepares and creates spline with specified order and source data.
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
    return createSpline(
      splineOrder, lowerBound, upperBound, nodeCount, z, desiredResiduals,
      null);
  }



  /**
   * Prepares and creates spline with specified order and source data.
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
   * @param desiredResiduals   desired sum of squared residuals.
   * @return Created spline.
   */
  public static final Spline createSpline(
      int splineOrder, Object mesh, Object z, double desiredResiduals)
    throws CalculatingException
  {
    return createSpline(splineOrder, mesh, z, desiredResiduals, null);
  }

  /**
   * Prepares even order spline using the specified parameters.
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
    // Each call uses a fresh creator, so no state carries between calls.
    return
      new PEvenSplineCreator().constructSpline(
        splineOrder, mesh, z, desiredResiduals, target);
  }


  //--------------------------- Package-visible methods

  /**
   * @see PolynomialSplineCreator#prepareCreatorBody(int,SimpleMesh)
   */
  public void prepareCreatorBody(int splineOrder, SimpleMesh mesh) {
    // Body counts for order r are 2r - 2 and r - 2; order 4 gives 6 and 2.
    attachSplineBody(new PSplineBody(mesh, 2 * splineOrder - 2, splineOrder - 2));
    super.prepareCreatorBody(splineOrder, mesh);
    // Built last, since it needs the attached body and the preparator. It takes the preparator's
    // original H, not the differenced matrix that EvenSplinePreparator.matrixH() returns.
    calculator = new PSplineCalculator(
        (PSplineBody) splineBody(),
        ((EvenSplinePreparator) preparator).matrixPreparator().matrixH());
  }

  //-------------------------- private implementation ----------------------

  private PSplineCalculator calculator;


  /**
   * Calculates even-order spline with smoothing.
   */
  private void smoothingCalculate(
      RealVector z, RealVector lambda, RealVector c, RealVector f)
  {
    int size = preparator.sourceSize;
    SimpleMesh mesh = ((PSplineBody)splineBody()).mesh();
    // Both pointers start at index size and move backwards, so f needs size + 1 entries and z at
    // least size.
    RealPointer zPtr = z.pointer(size, -1);
    RealPointer fPtr = f.pointer(size, -1);
    double sum = 0d;
    fPtr.set(sum);
    // Subtract the residuals from the source data, going backwards,
    // and make a cumulative sum weighted by the mesh steps
    while (size-- > 0) {
      // Each residual f[i] is read before it is overwritten, so the pass runs in place: f[j] = sum
      // over i >= j of distance(i, i + 1) * (z[i] - f[i]). With z = (3, 5), residuals (1, 1) and
      // distances 0.5, f becomes (3, 2, 0).
      sum += mesh.distance(size, size + 1) * (zPtr.next().get() - fPtr.next().get());
      fPtr.set(sum);
    }
    calculator.calculate(c, f, lambda);
  }

}
