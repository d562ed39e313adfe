package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.CoordinateDimensionArray;
import edu.ucla.loni.ccb.shape.geometry.ICoordinateSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.math.MatrixMath;

/**
 * This class allows the caller to specify a linear coordinate transformation as
 * a square matrix and transform a set of points by this transform.  This matrix is
 * assumed to be in natural affine transformation form and is augmented into homogenous
 * coordinates before transformation (the 4x4 matrix).  This class assumes a left
 * multiply (column major vecotrs, right majpr matrix).
 *
 * <p>Internally, it is assume that points are a vector composed of rows and columns.
 * Each row is a point and each column is a dimension. This is illustrated below.
 *
 * <pre>
 * Points:
 *         Dimension 0 (x)
 *        Dimension 1 (y)
 *       Dimension 2 (z)
 *      ...                      ...
 *     Dimension N
 *
 *  Point 0
 *  Point 1
 *  Point 2
 *  ...
 *  Point M
 * </pre>
 *
 */
public class LinearCoordinateTransformation implements ICoordinateTransformation
{
  /**
   * Each homogeneous point is multiplied on the right of this 4x4 matrix. Subclasses fill the
   * matrix directly.
   */
  protected float[][] _coefficients = new float[4][4];

  /**
   * create an identity matrix, not a null matrix
   */
  public LinearCoordinateTransformation()
  {
    _identity();
  }

  /**
   * Copies only a coeff.length square block. A 3x3 argument leaves the fourth row and column at
   * zero, including [3][3]. More than four rows throws.
   */
  public LinearCoordinateTransformation(float[][] coeff)
  {
    for (int i = 0; i < coeff.length; i++)
      for (int j = 0; j < coeff.length; j++)
        _coefficients[i][j] = coeff[i][j];
  }

  public LinearCoordinateTransformation(double[][] coeff)
  {
    for (int i = 0; i < coeff.length; i++)
      for (int j = 0; j < coeff.length; j++)
        _coefficients[i][j] = (float) coeff[i][j];
  }

  /**
   * Returns the live matrix, so edits to it change this transform.
   */
  public float[][] get()
  {
    // @todo Deep copy if need to
    return _coefficients;
  }

  public void transform(Shape shape)
  {
    transform(shape.getVertices());
  }

  public void transform(IPointSet points)
  {
    transform(points.getCoordinateArray());
  }

  /**
   * getAsDimArray gives [dimension][point]. The array is transposed to [point][dimension] for
   * transform(float[][]), and the results are then written back into the array getAsDimArray
   * returned.
   */
  public void transform(ICoordinateSet coordinateArray)
  {
    if (coordinateArray instanceof CoordinateDimensionArray)
    {
      CoordinateDimensionArray c = (CoordinateDimensionArray) coordinateArray;
      float[][] coords = c.getAsDimArray();
      float[][] transposedCoordinates = MatrixMath.transpose(coords);
      transform(transposedCoordinates);

      for (int row = 0; row < coords.length; row++)
        for (int col = 0; col < coords[0].length; col++)
          coords[row][col] = transposedCoordinates[col][row];
    }
    else
      throw new IllegalArgumentException(
        "linear transform only supports CoordinateDimensionArray");
  }

  /**
   * Each row is one point with 3 or 4 values, decided by row 0. An empty array throws. The fourth
   * component is never divided out.
   */
  public void transform(float[][] coords)
  {
    int numDimensions = coords[0].length;
    int numPoints = coords.length;

    if (numDimensions != 3 && numDimensions != 4)
    {
      throw new IllegalArgumentException(
        "Transform points must be 3 or 4 dimensional");
    }

    // process each point one at a time
    // @todo to optimize this, we should create a big homogenous coordinates matrix
    // and multiply this by the coefficients at one time. This will eliminate the need
    // for each point multiplication and also eliminate the need for each point indexing.
    float[][] homogenousCoordinates = new float[numPoints][];

    for (int point = 0; point < numPoints; point++)
    {
      if (numDimensions == 3)
      {
        homogenousCoordinates[point] = new float[4];
        System.arraycopy(coords[point], 0,
                         homogenousCoordinates[point], 0,
                         numDimensions);
        // w=1 makes the fourth column act as a translation. For example, with [0][3]=5 and an
        // identity block, x=2 becomes 7.
        homogenousCoordinates[point][3] = 1;
      }
      else
        homogenousCoordinates[point] = coords[point];

      // do the multiply
      homogenousCoordinates[point] = MatrixMath.matrixMultiply(
        _coefficients, homogenousCoordinates[point]);

      // set the new values back into the coordinate array
      System.arraycopy(homogenousCoordinates[point], 0,
                       coords[point], 0,
                       numDimensions);
    }
  }

  /**
   * Transforms a single point in place using the same rules. Input longer than 4 fails in
   * arraycopy before reaching the switch.
   */
  public void transform(float[] coords)
  {
    int numDimensions = coords.length;
    float[] homogenousCoords = new float[4];

    System.arraycopy(coords, 0, homogenousCoords, 0, numDimensions);
    switch (numDimensions)
    {
      case 4:
        break;
      case 3:
        homogenousCoords[3] = 1;
        break;
      default:
        throw new IllegalArgumentException(
          "Transform points must be 3 or 4 dimensional");
    }

    homogenousCoords = MatrixMath.matrixMultiply(_coefficients, homogenousCoords);

    // set the coordinates back
    System.arraycopy(homogenousCoords, 0, coords, 0, numDimensions);
  }

  /**
   * One matrix row per line, with each value preceded by a space.
   */
  public String toString()
  {
    String nl = System.getProperty("line.separator");
    String space = " ";
    StringBuffer s = new StringBuffer();

    for (int row = 0; row < _coefficients.length; row++)
    {
      for (int col = 0; col < _coefficients[0].length; col++)
        s.append(space + _coefficients[row][col]);
      s.append(nl);
    }
    return s.toString();
  }

  /**
   * Sets only the diagonal. The off-diagonal entries rely on the array still being all zero.
   */
  protected void _identity()
  {
    _coefficients[0][0] = 1;
    _coefficients[1][1] = 1;
    _coefficients[2][2] = 1;
    _coefficients[3][3] = 1;
  }

  /**
   * A size of 0 returns an empty array, and a negative size throws.
   */
  protected float[] _createArray(int size, float value)
  {
    if (size < 0)
      throw new IllegalArgumentException("array size (" + size + ")must exceed 0.");

    float[] values = new float[size];
    for (int i = 0; i < size; i++) values[i] = value;

    return values;
  }
}
