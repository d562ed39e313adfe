/*
 * Turns the solved B-spline weights c and the node values f into per-interval coefficients.
 * calculate() takes the left polynomial from leftPolynomial(), then for each interval lets
 * highCoefficients() fill the top half of a 2r-long work array, write() store it, and shift()
 * carry the low half on to the next node. leftPolynomial() reuses the same two helpers to find
 * what the polynomial part must add at the first r nodes.
 */
package ru.ixbelix.spline.polynomial;

import java.io.Serializable;

import ru.ixbelix.matrix.RectBandedMatrix;
import ru.ixbelix.spline.mesh.SimpleMesh;
import ru.ixbelix.util.data.RealMath;
import ru.ixbelix.util.data.RealVector;

/**
 * Turns the solution of the spline system into the coefficients of a {@link PSplineBody}.
 * <p>
 * With r = <code>H.bandWidth - 1</code>, the spline S of degree 2r - 1 is the natural spline whose
 * r-th derivative is <code>sum c_k N_k</code> (N_k the normalized B-spline of degree r - 1 on the
 * nodes k to k + r, written by row k of H) and which takes the values f at the nodes. The
 * coefficients of degree r and more are found on each interval from the B-splines alive there; the
 * lower ones follow from the continuity of S, starting from the polynomial left of the mesh, which
 * is fixed by the first r values of f. For an odd body S itself is written; for an even body its
 * derivative.
 * <p>
 * The calculator keeps no state between calls, so it may be shared.
 */
final class PSplineCalculator implements Serializable {

  private final PSplineBody body;

  private final RectBandedMatrix h;

  // The order of the derivative in the smoothing functional
  private final int order;

  // True if the body holds S itself, false if it holds the derivative of S
  private final boolean odd;

  /**
   * Creates a calculator for the body and the matrix H of its mesh.
   */
  PSplineCalculator(PSplineBody body, RectBandedMatrix h) {
    this.body = body;
    this.h = h;
    order = h.bandWidth - 1;
    // A degree 2r - 1 body has 2r coefficients per interval; any other interCount is treated as
    // the derivative form, which writes one coefficient fewer.
    odd = body.interCount == 2 * order;
  }

  /**
   * Writes into <code>result</code> the coefficients of the spline given by the solution
   * <code>c</code> (one value per row of H) and the nodal values <code>f</code>.
   */
  void calculate(RealVector c, RealVector f, RealVector result) {
    SimpleMesh mesh = body.mesh();
    int n = mesh.size, r = order;
    double[] a = new double[2 * r];
    // The polynomial left of the mesh gives the low coefficients on the first interval
    System.arraycopy(leftPolynomial(c, f), 0, a, 0, r);
    int index = 0;
    for (int m = 0; m < n - 1; ++m) {
      // The value at node m is set from f instead of being taken from the shifted array; the other
      // low coefficients come from continuity with the previous interval.
      a[0] = f.get(m);
      highCoefficients(c, m, a);
      index = write(a, result, index, odd ? 2 * r : 2 * r - 1);
      shift(a, mesh.distance(m + 1, m));
    }
    a[0] = f.get(n - 1);
    // The tail reuses the low half shifted to the last node, which is the degree r - 1 polynomial
    // right of the mesh.
    write(a, result, index, odd ? r : r - 1);
  }

  /**
   * Returns an estimate of the number of operations of a call of <code>calculate()</code>.
   */
  double calculationCost() {
    // The cast makes the product a double, so it cannot overflow int; for example, 100 nodes and r
    // = 2 give 100*4*6 = 2400.
    return (double) body.mesh().size * order * order * (order + 4);
  }

  // Fills a[r..2r-1] with the coefficients of S on interval m: those of sum c_k N_k, where
  // N_k(u) = sum_j H(k,j) (u_j - u)^(r-1) / (r-1)! over the nodes j right of the interval.
  private void highCoefficients(RealVector c, int m, double[] a) {
    SimpleMesh mesh = body.mesh();
    int r = order;
    double[] g = new double[r];
    double scale = 1 / RealMath.factorial(r - 1);
    // Only rows k with m - r + 1 <= k <= m have B-splines alive on interval m, and the nRows - 1
    // bound drops rows past the last one; for example, 5 nodes, r = 2 and m = 3 keep only k = 2.
    for (int k = Math.max(0, m - r + 1), last = Math.min(m, h.nRows - 1); k <= last; ++k) {
      double ck = c.get(k) * scale;
      for (int j = m + 1; j <= k + r; ++j) {
        double w = ck * h.get(k, j), d = mesh.distance(j, m);
        // (d - t)^(r-1) = sum_p binomial(r-1, p) d^(r-1-p) (-t)^p
        double term = w * RealMath.power(d, r - 1);
        for (int p = 0; p < r; ++p) {
          g[p] += term;
          // (p + 1) * d is a double, so the ratio is not cut by integer division; at p = r - 1 the
          // factor becomes 0.
          term *= -(r - 1 - p) / ((p + 1) * d);
        }
      }
    }
    // The coefficient of t^p in the r-th derivative is a[r+p] (r+p)! / p!
    for (int p = 0; p < r; ++p)
      a[r + p] = g[p] * RealMath.factorial(p) / RealMath.factorial(r + p);
  }

  // Returns the r coefficients, at the first node, of the polynomial left of the mesh: it makes S
  // take the values f at the first r nodes.
  private double[] leftPolynomial(RealVector c, RealVector f) {
    SimpleMesh mesh = body.mesh();
    int r = order;
    // Values of the spline with no polynomial part at the first r nodes
    double[] q = new double[2 * r], y = new double[r], d = new double[r];
    y[0] = f.get(0);
    // q starts at zero and keeps its low half from one interval to the next, so after each shift
    // q[0] is the value at node m + 1 of the part of S built from c alone.
    for (int m = 0; m < r - 1; ++m) {
      highCoefficients(c, m, q);
      shift(q, mesh.distance(m + 1, m));
      y[m + 1] = f.get(m + 1) - q[0];
      d[m + 1] = mesh.distance(m + 1, 0);
    }
    // Newton divided differences, then the Newton form expanded in powers of t = u - u_0
    for (int k = 1; k < r; ++k)
      for (int i = r - 1; i >= k; --i)
        y[i] = (y[i] - y[i - 1]) / (d[i] - d[i - k]);
    double[] p = new double[r];
    p[0] = y[r - 1];
    // Horner's scheme on the Newton form: each step multiplies p by (t - d[k]) and adds y[k].
    // Example r = 2: p[0] = f(0), and p[1] is the divided difference y[1]; d[0] is 0 from the
    // array initialization.
    for (int k = r - 2; k >= 0; --k) {
      for (int i = r - 1 - k; i > 0; --i)
        p[i] = p[i - 1] - d[k] * p[i];
      p[0] = y[k] - d[k] * p[0];
    }
    return p;
  }

  // Replaces the low r coefficients by those of the same polynomial at the point t = step.
  private void shift(double[] a, double step) {
    double[] b = a.clone();
    int degree = b.length - 1;
    for (int i = 0; i < order; ++i)
      for (int j = degree - 1; j >= i; --j)
        b[j] += step * b[j + 1];
    // The high half of a is left as it was; calculate() overwrites it on the next interval.
    System.arraycopy(b, 0, a, 0, order);
  }

  // Writes count coefficients from a: S itself for an odd body, its derivative for an even one.
  private int write(double[] a, RealVector result, int index, int count) {
    for (int i = 0; i < count; ++i)
      result.set(index++, odd ? a[i] : (i + 1) * a[i + 1]);
    return index;
  }
}
