package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;

/**
 * <p>An interface for float transformations</p>
 *
 */
public interface ICoordinateTransformation
{
  /**
   * The implementation shown here changes the shape's vertex coordinates in place and returns
   * nothing.
   */
  void transform(Shape shape);
}
