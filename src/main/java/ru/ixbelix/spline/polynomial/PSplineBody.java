/*
 * Evaluates polynomial splines whose coefficients are stored one block per mesh interval, then one
 * block for the part right of the mesh. value() asks the mesh which cell holds x and what the
 * local coordinate there is, then runs RealMath.polynomial on that cell's block.
 */
package ru.ixbelix.spline.polynomial;

import ru.ixbelix.spline.SplineBody;
import ru.ixbelix.spline.mesh.SimpleMesh;
import ru.ixbelix.spline.mesh.SimpleMeshWorkspace;
import ru.ixbelix.util.data.RealMath;
import ru.ixbelix.util.data.RealVector;

/**
 * The body of polynomial splines on a mesh. The coefficient vector holds, for each of the
 * <code>mesh.size - 1</code> intervals, the <code>interCount</code> coefficients of the polynomial
 * on it, the free term first, in powers of <code>t = u - u_m</code> (u is the normalized mesh
 * coordinate, u_m the left node); then <code>extraCount</code> coefficients of the polynomial right
 * of the last node, in powers of <code>t = u - u_(n-1)</code>. Left of the first node the spline
 * is the first <code>extraCount</code> coefficients of the first interval.
 */
public class PSplineBody extends SplineBody {

  /**
   * The number of coefficients on an interval.
   */
  public final int interCount;

  /**
   * The number of coefficients outside the mesh.
   */
  public final int extraCount;

  private final SimpleMesh mesh;

  /**
   * Creates a body of splines of degree <code>interDegree</code> between the nodes and
   * <code>extraDegree</code> outside them; degree -1 means no coefficients (zero).
   */
  public PSplineBody(SimpleMesh mesh, int interDegree, int extraDegree) {
    this.mesh = mesh;
    interCount = interDegree + 1;
    extraCount = extraDegree + 1;
  }

  /**
   * Tells the mesh.
   */
  public final SimpleMesh mesh() {
    return mesh;
  }

  public double value(RealVector vector, double x) {
    // A new workspace per call means the body keeps no per-call data of its own.
    SimpleMeshWorkspace ws = new SimpleMeshWorkspace(null) { };
    mesh.findCell(ws, x);
    int cell = ws.cellIndex, n = mesh.size;
    // Cell 0 lies left of the mesh, cell n right of it, cell m between nodes m - 1 and m.
    if (cell == 0)
      return RealMath.polynomial(vector.pointer(), ws.cellPoint, extraCount - 1);
    if (cell < n)
      return RealMath.polynomial(vector.pointer((cell - 1) * interCount, 1), ws.cellPoint, interCount - 1);
    // Right of the mesh only the extraCount reals after the n - 1 interval blocks are read, which
    // is why vectorLength() adds extraCount.
    return RealMath.polynomial(vector.pointer((n - 1) * interCount, 1), ws.cellPoint, extraCount - 1);
  }

  public int vectorLength() {
    // Example: 5 nodes, interCount 4 and extraCount 2 give 4*4 + 2 = 18 reals.
    return (mesh.size - 1) * interCount + extraCount;
  }

}
