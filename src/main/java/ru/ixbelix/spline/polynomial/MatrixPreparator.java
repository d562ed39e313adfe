package ru.ixbelix.spline.polynomial;

import java.io.Serializable;

import ru.ixbelix.matrix.RectBandedMatrix;
import ru.ixbelix.matrix.SymBandedMatrix;
import ru.ixbelix.spline.mesh.SimpleMesh;

/**
 * This class is for matrix H and A calculation. This is a common superclass
 * for {@link ru.ixbelix.spline.polynomial.UniformPreparator} and
 * {@link ru.ixbelix.spline.polynomial.NonuniformPreparator}.
 */
public abstract class MatrixPreparator implements Serializable {

  /**
   * Matrix H of the respective data mesh.
   */
  RectBandedMatrix h;

  /**
   * Creates new object and initializes matrix H.
   * 
   * @param hMatrix  matrix H for the specified {@link SimpleMesh mesh}
   *                     and spline order.
   */
  MatrixPreparator(RectBandedMatrix hMatrix) {
    h = hMatrix;
  }

  /**
   * Searches for suitable matrix preparator. If it's a uniform data mesh then
   * {@link ru.ixbelix.spline.polynomial.UniformPreparator} is returned, otherwise
   * {@link ru.ixbelix.spline.polynomial.NonuniformPreparator}.
   * 
   * @param mesh       data mesh.
   * @param splineOrder  polynomial spline order, number of polynomial coefficients
   *             in one interval.
   * @return Matrix preparator for an appropriate H matrix.
   * @throws IllegalArgumentException  if specified order of spline or H matrix
   *           is not legal.
   */
  public static final MatrixPreparator by(SimpleMesh mesh, int splineOrder) {
    // The order must lie in 1..mesh.size. A nonuniform H then has mesh.size - splineOrder rows,
    // possibly none.
    if (splineOrder <= 0 || splineOrder > mesh.size)
      throw new IllegalArgumentException("Incorrect spline order");
    // Uniform meshes only need the average step, size and order.
    if (mesh.isUniform())
      return new UniformPreparator(mesh.averageStep(), mesh.size, splineOrder);
    else
      return new NonuniformPreparator(mesh, splineOrder);
  }

  /**
   * Calculates smoothing matrix A.
   * 
   * @param matrixA   matrix A where the result will be put into.
   */
  public abstract void calculateA(SymBandedMatrix matrixA);

  /**
   * Verifies the supplied matrix and cleans it.
   */
  final void ensureValidMatrix(SymBandedMatrix matrixA, boolean retainUniformity) {
    // A must match H's row count and have half width at least bandWidth - 1, the widest band
    // calculateA fills. It is cleared through reuse before any write.
    if (matrixA.nRows == h.nRows
            && matrixA.halfWidth >= h.bandWidth - 1) {
      matrixA.reuse(retainUniformity);
    } else
      throw new IllegalArgumentException("Incorrect matrix dimensions");
  }

  /**
   * Tells the matrix H.
   * 
   * @return Matrix H.
   */
  public final RectBandedMatrix matrixH() {
    return h;
  }

}
