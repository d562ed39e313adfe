package ru.ixbelix.matrix.solve;

/** The default master solver of the Green solvers: a triangular (LU) factorization of a square dense matrix
 without rearrangement of rows or columns, kept in place of the matrix. The factorization is the one of
 <tt>GaussSolver</tt>; a singular minor is reported by a <tt>CalculatingException</tt>.
 @see GreenSolver */
public class CrautSolver extends GaussSolver {
  /** Creates a solver that has no attached matrix. */
  public CrautSolver() { }
}
