package edu.ucla.loni.ccb.shape.geometry.transformations;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a linear transform as text in the MNI transform file layout.
 */
public class MincXFMLinearCoordinateTransformation
    extends LinearCoordinateTransformation {

  public static final String MNI_FILE_IDENTIFIER = "MNI Transform File";

  public static final String MNI_LINEAR_TYPE = "Linear";

  private String _type = MNI_LINEAR_TYPE;

  private String _provenance = "";

  public MincXFMLinearCoordinateTransformation(float[][] coefficients,
                                               String provenance) throws
      IOException {
    _provenance = provenance;
    // The array is kept as given, not copied.
    _coefficients = coefficients;
  }

  public MincXFMLinearCoordinateTransformation(InputStream inputStream) throws
      IOException {}

  /**
   * Output is the identifier line, the provenance as a % line, a blank line, then three rows of
   * three coefficients. Coefficients need at least three rows and three columns.
   */
  public String toString() {
    StringBuffer result = new StringBuffer();

    String nl = System.getProperty("line.separator");
    String sp = " ";

    result.append(MNI_FILE_IDENTIFIER + nl);
    result.append("%" + _provenance + nl + nl);

    if (_type.equals(MNI_LINEAR_TYPE)) {
      result.append("Linear_Transform =" + nl);
      result.append(_coefficients[0][0] + sp + _coefficients[0][1] + sp +
                    _coefficients[0][2] + nl);
      result.append(_coefficients[1][0] + sp + _coefficients[1][1] + sp +
                    _coefficients[1][2] + nl);
      result.append(_coefficients[2][0] + sp + _coefficients[2][1] + sp +
                    _coefficients[2][2] + nl);
    }

    return result.toString();
  }

}
