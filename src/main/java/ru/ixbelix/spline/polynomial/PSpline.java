package ru.ixbelix.spline.polynomial;

import ru.ixbelix.spline.BaseSpline;
import ru.ixbelix.spline.Spline;
import ru.ixbelix.spline.Splines;
import ru.ixbelix.spline.mesh.SimpleMesh;
import ru.ixbelix.util.data.RealMath;
import ru.ixbelix.util.data.RealPointer;
import ru.ixbelix.util.data.RealVector;
import ru.ixbelix.util.data.SimplePointer;

/**
 * Provides several calculating services for polynomial splines.
 */
public final class PSpline {
  
  /**
   * Static helpers only, so no instances are made.
   */
  private PSpline() {
  }

  public static final Spline antiderivative(Spline spline) {
    return antiderivative(spline, 0d);
  }

  /**
   * Calculates indefinite integral of spline 'f', corresponding to some
   * constant 'c' = 'a'.
   * 
   * @param spline  spline object used as source.
   * @param a       constant value.
   * @return Spline object which is indefinite integral for 'spline'.
   */
  public static Spline antiderivative(Spline spline, double a) {
    // Rejects non-polynomial bodies before the cast below.
    ensureInstance(spline);
    PSplineBody splineBody = (PSplineBody) spline.body();
    Spline integral = new Spline(newBody(splineBody, 1));
    calculateAntiderivative(splineBody, spline.vector(), integral.vector(), a);
    return integral;
  }

  public static final Splines antiderivative(Splines splines) {
    return antiderivative(splines, new SimplePointer(0d));
  }

  /**
   * Calculates indefinite integrals for all splines in a set.
   * 
   * @param splines  splines set used as source data.
   * @param a        constant value or entire vector of constants
   *                 <code>a [i] = a(i)</code>.
   * @return Spline object with indefinite integrals for all splines.
   */
  public static Splines antiderivative(Splines splines, RealPointer a) {
    ensureInstance(splines);
    PSplineBody splineBody = (PSplineBody) splines.body();
    int count = splines.count;
    Splines integral = new Splines(newBody(splineBody, 1), count);
    for (int i = 0; i < count; ++i) {
      calculateAntiderivative(
        splineBody, splines.vector(i), integral.vector(i), a.get());
      a.next();
    }
    // Rewinds a so the caller's pointer ends where it started. It must hold one constant per
    // spline.
    a.shift(-count);
    return integral;
  }

  private static void calculateAntiderivative(
    PSplineBody splineBody, RealVector f, RealVector F, double a)
  {
    // The source holds k coefficients per interval and the result k + 1: a free term, then source
    // coefficient d - 1 divided by d and by the mesh scale.
    int k = splineBody.interCount;
    RealPointer fPtr = f.pointer();
    RealPointer fPtr1 = F.pointer();
    RealPointer fPtr2 = F.pointer();
    SimpleMesh mesh = splineBody.mesh();
    int n = mesh.size;
    double h = mesh.scale();
    // The first interval's free term is the integration constant.
    fPtr1.set(a); // initial value
    for (int m = 0; m < n - 1; ++m) {
      fPtr1.next();
      int d = 1;
      while (d <= k) {
        fPtr1.set(fPtr.get() / (h * d));
        fPtr.next();
        fPtr1.next();
        ++d;
      }
      // The next free term is this interval's polynomial at the interval end, which keeps the
      // integral continuous across nodes.
      fPtr1.set(
        RealMath.polynomial(fPtr2, mesh.distance(m + 1, m), k));
      fPtr2.shift(k + 1);
    }

    // The tail after the last node gets extraCount scaled coefficients after the last free term.
    int k1 = splineBody.extraCount;
    fPtr1.next();
    int d = 1;
    while (d <= k1) {
      fPtr1.set(fPtr.get() / (h * d));
      fPtr.next();
      fPtr1.next();
      ++d;
    }
  }

  /**
   * Calculates first derivative of spline.
   * 
   * @param spline  spline object.
   * @return Spline object which is first derivative of 'spline'.
   */
  public static Spline derivative(Spline spline) {
    ensureInstance(spline);
    PSplineBody splineBody = (PSplineBody) spline.body();
    Spline df = new Spline(newBody(splineBody, -1));
    calculateDerivative(splineBody, spline.vector(), df.vector());
    return df;
  }

  private static void calculateDerivative(
    PSplineBody splineBody, RealVector f, RealVector df)
  {
    int k1 = splineBody.interCount - 1;
    // With at most one coefficient per interval the derivative is zero, and df is left as created.
    if (k1 <= 0) {
      // Constant-valued spline
      return;
    }
    RealPointer fPtr = f.pointer();
    RealPointer fPtr1 = df.pointer();
    SimpleMesh mesh = splineBody.mesh();
    int n = mesh.size;
    double h = mesh.scale();
    for (int m = 0; m < n - 1; ++m) {
      // Skips each interval's free term; coefficient d is then multiplied by d and by the mesh
      // scale.
      fPtr.next();
      int d = 1;
      while (d <= k1) {
        fPtr1.set(fPtr.get() * h * d);
        fPtr.next();
        fPtr1.next();
        ++d;
      }
    }
    int k2 = splineBody.extraCount - 1;
    // The tail is handled the same way; there is nothing to do when extraCount is at most 1.
    if (k2 <= 0) {
      return;
    }
    fPtr.next();
    int d = 1;
    while (d <= k2) {
      fPtr1.set(fPtr.get() * h * d);
      fPtr.next();
      fPtr1.next();
      ++d;
    }
  }

  /**
   * Calculates first derivatives for all splines of a set.
   * 
   * @param splines  spline set used as source data.
   * @return Spline object with first derivatives.
   */
  public static Splines derivative(Splines splines) {
    ensureInstance(splines);
    PSplineBody splineBody = (PSplineBody) splines.body();
    int count = splines.count;
    Splines df = new Splines(newBody(splineBody, -1), count);
    for (int i = 0; i < count; ++i)
      calculateDerivative(splineBody, splines.vector(i), df.vector(i));
    return df;
  }

  /**
   * Throws an <code>IllegalArgumentException</code> if supplied object is
   * not a PSpline instance.
   * 
   * @param spline  object to be checked.
   */
  public static void ensureInstance(BaseSpline spline) {
    if (!isInstance(spline))
      throw new IllegalArgumentException("This is not PSpline instance");
  }

  /**
   * Calculates an integral of polynomial.
   * 
   * @param f   buffer containing polynomial coefficients.
   *          <code>f [0] </code> is free term.
   * @param x    upper bound of the integration segment
   *          (lower bound is zero).
   * @param k   polynomial order.
   * @return Value of the polynomial indefinite integral at <code>'x'</code>
   *          with zero initial value.
   */
  public static double integralOfPolynomial(RealPointer f, double x, int k) {
    // With no coefficients the integral is zero and the pointer is not moved.
    if (k <= 0)
      return 0d;
    // Horner scheme from the highest term; the pointer ends back at f[0]. For f = (1, 2), x = 3
    // and k = 2 this gives 3, then 3 * (3 + 1) = 12.
    double iPolynomial = x * f.shift(k - 1).get() / k;
    while (--k > 0) 
      iPolynomial = x * (iPolynomial + f.previous().get() / k);
    return iPolynomial;
  }

  /**
   * Checks if <code>'spline' </code> is a PSpline object.
   * 
   * @param spline  spline object.
   * @return       <code>true</code> if <code>'spline' </code> is a PSpline
   *            instance.
   */
  public static final boolean isInstance(BaseSpline spline) {
    // Only the body type is tested.
    return spline.body() instanceof PSplineBody;
  }

  
  private static PSplineBody newBody(PSplineBody body, int inc) {
    int interCount = body.interCount + inc;
    // Each count is shifted by inc, clamped at 0, then passed minus one. interCount 4 with inc =
    // -1 passes 2.
    if (interCount < 0) interCount = 0;
    int extraCount = body.extraCount + inc;
    if (extraCount < 0) extraCount = 0;
    return new PSplineBody(
      body.mesh(), interCount - 1, extraCount - 1);
  }
  
}
