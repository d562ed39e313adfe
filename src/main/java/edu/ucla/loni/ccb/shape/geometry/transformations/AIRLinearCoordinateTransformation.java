/*
 * Builds a linear coordinate transformation from an AIR linear transform read from a file path or
 * input stream. Each constructor lets AIRLinearTransformation parse the input, then copies its 4x4
 * matrix into the inherited _coefficients, overwriting the identity set by the superclass
 * constructor.
 */
package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.bmap.air.AIRLinearTransformation;

import java.io.IOException;
import java.io.InputStream;

public class AIRLinearCoordinateTransformation extends LinearCoordinateTransformation
{
  /**
   * An IOException from parsing propagates, so no half-filled transformation is ever returned.
   */
  public AIRLinearCoordinateTransformation(String inputFile) throws IOException
  {
    AIRLinearTransformation airTransform = new AIRLinearTransformation(inputFile);
    _readAirLinearTransform(airTransform);
  }

  public AIRLinearCoordinateTransformation(InputStream inputStream)
    throws IOException
  {
    AIRLinearTransformation airTransform = new AIRLinearTransformation(inputStream);
    _readAirLinearTransform(airTransform);
  }

  /**
   * Entry mij goes to _coefficients[i][j], keeping row-major order for the column-vector multiply
   * in transform; each double is narrowed to float.
   */
  private void _readAirLinearTransform(AIRLinearTransformation airTransform)
  {
    _coefficients[0][0] = (float)airTransform.m00;
    _coefficients[0][1] = (float)airTransform.m01;
    _coefficients[0][2] = (float)airTransform.m02;
    _coefficients[0][3] = (float)airTransform.m03;
    _coefficients[1][0] = (float)airTransform.m10;
    _coefficients[1][1] = (float)airTransform.m11;
    _coefficients[1][2] = (float)airTransform.m12;
    _coefficients[1][3] = (float)airTransform.m13;
    _coefficients[2][0] = (float)airTransform.m20;
    _coefficients[2][1] = (float)airTransform.m21;
    _coefficients[2][2] = (float)airTransform.m22;
    _coefficients[2][3] = (float)airTransform.m23;
    _coefficients[3][0] = (float)airTransform.m30;
    _coefficients[3][1] = (float)airTransform.m31;
    _coefficients[3][2] = (float)airTransform.m32;
    _coefficients[3][3] = (float)airTransform.m33;
  }
}
