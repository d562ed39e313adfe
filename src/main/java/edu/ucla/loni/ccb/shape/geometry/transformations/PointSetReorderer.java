/*
 * Contract for objects whose reorder call rearranges a point set, signaling failure with
 * CalculationException.
 */
package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.math.CalculationException;

public interface PointSetReorderer {
  public void reorder() throws CalculationException;
}
