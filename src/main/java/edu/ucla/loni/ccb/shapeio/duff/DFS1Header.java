/*
 * Holds the fixed binary header of a DUFFSURF surface stream: an 8-byte magic string, four version
 * bytes, eleven little-endian ints (offsets, counts, strip size, precision) and four little-endian
 * orientation doubles. read() fills a fresh header in exactly that order, and write() emits the
 * same order through _getIntArray(), so the field order in read(), write() and _getIntArray() must
 * stay in step. A new header starts with the default magic, version, data offset and precision.
 * Counts and the other offsets stay zero until read() or code in this package assigns them.
 * getSortedOffsetArray() reports the six section offsets in ascending order.
 */
package edu.ucla.loni.ccb.shapeio.duff;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Encapsulates a DFS1 header.
 */
public class DFS1Header {

  /**
   * Number of integer offsets there can be.  If more are allowed in the
   * specification the number should be increased here.
   **/
  private static final int NUM_OFFSETS = 6;
  private static final String TYPE = "DUFFSURF";
  private static final String DEFAULT_VERSION = "1001";
  /**
   * Equals the header's byte length: 8 magic + 4 version + 11 ints × 4 + 4 doubles × 8 = 88, so by
   * default the data starts right after the header.
   */
  private static final int DEFAULT_DATA_OFFSET = 88;
  /**
   * Evaluates to 248.
   */
  private static final int DEFAULT_PRECISION = 8 | 240;
  /**
   * Its length (4) also fixes how many doubles read() and write() handle and how long
   * setOrientation() requires its argument to be.
   */
  private static final double[] DEFAULT_ORIENTATION = { 1f, 0f, 0f, 0f };

  private String _magic;
  /**
   * Four bytes written out as stored; setVersion(String) fills it with digit values rather than
   * character codes.
   */
  private byte[] _version;
  /**
   * These fields are package-private and have no setters, so code in this package assigns them
   * directly before write().
   */
  int dataOffset;
  int metaDataOffset;
  int patientDataOffset;
  int numFaces;
  int numVertices;
  int numStrips;

  /** morphometrics strip size **/
  int stripSize;

  int normalOffset;
  int uvOffset;
  int colorOffset;
  int precision;
  // Each header gets its own copy so setOrientation never alters the default.
  private double[] _orientation = DEFAULT_ORIENTATION.clone();

  /**
   * Consumes 88 bytes on success; throws IOException on a bad magic string before reading anything
   * past it.
   */
  public static DFS1Header read(DataReader reader) throws IOException {


    reader.flush();
    // Every numeric field is little-endian, so the order is forced here whatever the reader was
    // set to before.
    reader.setByteOrder(ByteOrder.LITTLE_ENDIAN);
    DFS1Header header = new DFS1Header();
    double orientation[] = new double[DEFAULT_ORIENTATION.length];
    byte magic[] = new byte[TYPE.length()];
    byte version[] = new byte[DEFAULT_VERSION.length()];
    reader.read(magic);
    // The magic is stored before it is checked, but on a mismatch the exception discards this
    // header anyway.
    header.setMagic (new String (magic));
    String dataString = new String(magic);
    String dataStringReversed = new StringBuffer(dataString)
        .reverse().toString();
    // Accepts the magic forwards ("DUFFSURF") or reversed ("FRUSFFUD"); either way the fields
    // below are still decoded as little-endian.
    if (!dataString.equals(TYPE) && !dataStringReversed.equals(TYPE)) {
      throw new IOException(
          "Error, did not find correct magic string.  Found "
          + new String(magic) + ", but expected " + TYPE);
    }

    reader.read(version);
    // The array is always 4 long here, so the length check in setVersion(byte[]) cannot fail; the
    // raw bytes are kept as read.
    header.setVersion(version);
    // Eleven ints in the same order that _getIntArray() uses for writing.
    header.dataOffset = reader.readInt();
    header.metaDataOffset = reader.readInt();
    header.patientDataOffset = reader.readInt();
    header.numFaces = reader.readInt();
    header.numVertices = reader.readInt();
    header.numStrips = reader.readInt();
    header.stripSize = reader.readInt();
    header.normalOffset = reader.readInt();
    header.uvOffset =  reader.readInt();
    header.colorOffset = reader.readInt();
    header.precision = reader.readInt();
    for (int i = 0; i < DEFAULT_ORIENTATION.length; i++) {
      orientation[i] = (reader.readDouble());
    }


    // Copies the values into the header's own array, so the local array is not retained.
    header.setOrientation (orientation);
    return header;

  }


  /**
   * Creates an empty header.
   */
  public DFS1Header() {

    // Only these four fields get non-zero defaults; all counts and the remaining offsets start at
    // 0.
    dataOffset = DEFAULT_DATA_OFFSET;
    precision  = DEFAULT_PRECISION;
    setVersion(DEFAULT_VERSION);
    setMagic(TYPE);

  }

  public void write(DataWriter dw) throws IOException {

    dw.flush();
    dw.setByteOrder(ByteOrder.LITTLE_ENDIAN);
    // The magic text is encoded with the platform default charset, followed by the version bytes
    // as stored.
    dw.write(getMagic().getBytes());
    dw.write(_version);
    int data[] = _getIntArray();
    dw.writeInts (data, 0, data.length);
    // Writes exactly four doubles, completing the 88-byte layout that read() expects.
    dw.writeDoubles(getOrientation(), 0, DEFAULT_ORIENTATION.length);

  }

  /**
   * Returns an array of offsets found in this header.
   * This list is sorted by offset number, with the smallest offset first.
   * @return array of offsets found in this header
   **/
  public int[] getSortedOffsetArray() {
    // Only the six section offsets are collected; counts, strip size and precision are left out.
    // Sorting loses which field each value came from, and unset offsets sort first: a default
    // header gives {0, 0, 0, 0, 0, 88}.
    int offsets[] = new int[NUM_OFFSETS];
    offsets[0] = dataOffset;
    offsets[1] = patientDataOffset;
    offsets[2] = metaDataOffset;
    offsets[3] = colorOffset;
    offsets[4] = normalOffset;
    offsets[5] = uvOffset;
    Arrays.sort(offsets);
    return (offsets);

  } // end getSortedOffsetArray


  public void setOrientation(double orientation[]) {

    // Length must be exactly 4; values are copied element by element into the existing array.
    if (orientation.length != _orientation.length) {
      throw new IllegalArgumentException("Error, orientation must be "
                                         + _orientation.length
                                         + " long.");
    }

    for (int i = 0; i < orientation.length;i++) {
      _orientation[i] = orientation[i];
    }

  }
  /**
   * Returns the internal array, so a caller's changes alter this header and what write() emits.
   */
  public double[] getOrientation() {
    return (_orientation);
  }

  /**
   * Keeps the caller's array itself, not a copy; only its length (4) is checked.
   */
  public void setVersion(byte[] version) {

    if (version.length != DEFAULT_VERSION.length()) {
      throw new IllegalArgumentException("Error, version must be "
                                         + DEFAULT_VERSION.length()
                                         + " long.");
    }

    _version = version;
  }


  /**
   * Each character is parsed as one decimal digit, so "1001" becomes the bytes {1, 0, 0, 1}; a
   * non-digit character makes Integer.parseInt throw NumberFormatException.
   */
  public void setVersion(String version) {

    if (version.length() != DEFAULT_VERSION.length()) {
      throw new IllegalArgumentException("Error, version must be "
                                         + DEFAULT_VERSION.length()
                                         + " long.");
    }

    _version = new byte[version.length()];
    for (int i = 0; i < version.length(); i++) {

      _version[i] = (byte) (Integer.parseInt(version.substring(i,i+1)));

    }

  }

  public void setMagic(String magic) {
    _magic = magic;
  }
  public String getMagic() { return (_magic); }

  public byte[] getVersion() {
    return (_version);
  }


  public int getDataOffset() {
    return (dataOffset);
  }

  public int getPrecision() {
    return (precision);
  }

  public int getColorOffset() {
    return (colorOffset);
  }

  public int getUVOffset() {
    return (uvOffset);
  }

  public int getMetaDataOffset() {
    return (metaDataOffset);
  }
  public int getPatientDataOffset() {
    return (patientDataOffset);
  }
  public int getNumFaces() {
    return (numFaces);
  }
  public int getNumVertices() {
    return (numVertices);
  }
  public int   getStripSize() {
    return (stripSize);
  }
  public int getNumStrips() {
    return (numStrips);
  }

  public int getNormalOffset() {
    return(normalOffset);

  }

  /**
   * Order must match the readInt() sequence in read(); eleven ints, 44 bytes.
   */
  private int[] _getIntArray() {
    return (new int[] { dataOffset,  metaDataOffset, patientDataOffset,
                        numFaces, numVertices,
                        numStrips, stripSize, normalOffset,
                        uvOffset, colorOffset, precision });

  }

}
