package ru.ixbelix.matrix.solve;

import java.io.Serializable;

import ru.ixbelix.util.data.RealVector;

/** This is the topmost solver root interface. A solver computes the output vector from the input one.
 Input and output vectors should be of appropriate size as defined by <tt>sourceSize()</tt> and <tt>targetSize()</tt>. */
public interface RealSolver extends Serializable {
  /** Computes the result vector from the given vector.
   * @param vector The input vector.
   * @param result The output vector, containing the result. */
  public void solve(RealVector vector, RealVector result);

  /** Returns the length of the input vector. */
  public int sourceSize();

  /** Returns the length of the result vector. */
  public int targetSize();
}
