package edu.ucla.loni.ccb.shape.geometry.transformations;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Writes a linear transform as text in the MNI transform file layout.
 */
public class MincXFMLinearCoordinateTransformation
    extends LinearCoordinateTransformation {

  public static final String MNI_FILE_IDENTIFIER = "MNI Transform File";

  public static final String MNI_LINEAR_TYPE = "Linear";

  private static final String LINEAR_TRANSFORM = "Linear_Transform";

  private String _type = MNI_LINEAR_TYPE;

  private String _provenance = "";

  public MincXFMLinearCoordinateTransformation(float[][] coefficients,
                                               String provenance) throws
      IOException {
    _provenance = provenance;
    // The array is kept as given, not copied.
    _coefficients = coefficients;
  }

  /**
   * Reads the "Linear_Transform =" entry of an MNI transform: three rows of four numbers, ended
   * by ';', which become the first three rows of the matrix. The fourth row stays (0, 0, 0, 1).
   * The stream is read to its end but not closed.
   */
  public MincXFMLinearCoordinateTransformation(InputStream inputStream) throws
      IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "US-ASCII"));
    StringBuffer values = null;
    String line;
    while ((line = reader.readLine()) != null) {
      if (values == null) {
        String trimmed = line.trim();
        if (trimmed.startsWith(LINEAR_TRANSFORM) &&
            trimmed.substring(LINEAR_TRANSFORM.length()).trim().startsWith("=")) {
          values = new StringBuffer(trimmed.substring(trimmed.indexOf('=') + 1));
        }
      } else if (values.indexOf(";") < 0) {
        values.append(' ').append(line);
      }
    }
    if (values == null || values.indexOf(";") < 0) {
      throw new IOException("No complete " + LINEAR_TRANSFORM + " entry in the MNI transform.");
    }
    String[] tokens = values.substring(0, values.indexOf(";")).trim().split("\\s+");
    if (tokens.length != 12) {
      throw new IOException(LINEAR_TRANSFORM + " must hold 12 numbers, found " + tokens.length);
    }
    try {
      for (int i = 0; i < 12; i++) {
        _coefficients[i / 4][i % 4] = Float.parseFloat(tokens[i]);
      }
    } catch (NumberFormatException e) {
      throw new IOException("Bad number in " + LINEAR_TRANSFORM + ": " + e.getMessage());
    }
  }

  /**
   * Output is the identifier line, the provenance as a % line, a blank line, the transform type,
   * then three rows of four coefficients, the last ended by ';'. Coefficients need at least three
   * rows and four columns.
   */
  public String toString() {
    StringBuffer result = new StringBuffer();

    String nl = System.getProperty("line.separator");
    String sp = " ";

    result.append(MNI_FILE_IDENTIFIER + nl);
    result.append("%" + _provenance + nl + nl);

    if (_type.equals(MNI_LINEAR_TYPE)) {
      result.append("Transform_Type = " + _type + ";" + nl);
      result.append("Linear_Transform =" + nl);
      result.append(_coefficients[0][0] + sp + _coefficients[0][1] + sp +
                    _coefficients[0][2] + sp + _coefficients[0][3] + nl);
      result.append(_coefficients[1][0] + sp + _coefficients[1][1] + sp +
                    _coefficients[1][2] + sp + _coefficients[1][3] + nl);
      result.append(_coefficients[2][0] + sp + _coefficients[2][1] + sp +
                    _coefficients[2][2] + sp + _coefficients[2][3] + ";" + nl);
    }

    return result.toString();
  }

}
