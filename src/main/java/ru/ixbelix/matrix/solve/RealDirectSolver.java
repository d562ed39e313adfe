/*
 * Keeps the factorized flag, which subclasses set through setFactorized and which ensureFactorized
 * checks before the factorization is used.
 */
package ru.ixbelix.matrix.solve;

import ru.ixbelix.util.CalculatingException;

/** This is an ancestor for all solvers that factorize their matrix once and then solve systems with it.
 @see RealDenseSolver */
public abstract class RealDirectSolver implements RealSolver, Cloneable {
  /** Tells whether the matrix has been factorized. */
  private boolean factorized = false;

  /** Returns a copy of this solver. */
  public Object clone() {
    // Object.clone copies every field as it stands, so the copy starts with this solver's
    // factorized flag.
    try { return super.clone(); }
    catch (CloneNotSupportedException e) { throw new InternalError(e); }    // cannot happen, the class is Cloneable
  }

  /** Throws an <tt>IllegalStateException</tt> if the matrix is not factorized. */
  public void ensureFactorized() {
    // Called first by operations that need the factorization, such as the transform methods of
    // ReflectionSolver.
    if (!factorized) throw new IllegalStateException("The matrix is not factorized");
  }

  /** Factorizes the attached matrix; does nothing if it is factorized already.
   * @return This solver itself.
   * @throws CalculatingException if the matrix cannot be factorized. */
  public abstract RealDirectSolver factorize() throws CalculatingException;

  /** Tells whether the matrix has been factorized. */
  public boolean isFactorized() { return factorized; }

  /** Sets the factorized state. */
  protected void setFactorized(boolean factorized) { this.factorized = factorized; }
}
