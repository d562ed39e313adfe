/*
 * Holds the header of a version 2 DFS surface stream: a 12-byte magic field whose text, "DFS_LE
 * v2.0" or "DFS_BE v2.0", selects the byte order, then twelve ints giving header size, section
 * offsets and counts. read() validates the magic, sets the reader's byte order from it, and builds
 * an instance through the all-fields constructor. Apart from the magic, the values are fixed once
 * constructed. write() emits the magic, zero padding to 12 bytes, the twelve ints in read() order
 * and then 124 zero bytes. getSortedOffsetArray() lists the eight offsets in ascending order.
 */
package edu.ucla.loni.ccb.shapeio.duff;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.IOException;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Encapsulates a DFS2 header.
 */
public class DFS2Header {

  /** Number of integer offsets there can be.  **/
  private static final int NUM_OFFSETS = 8;

  private static final String DFS2_VERSION = "2000";

  /**
   * Holds the magic bytes without the padding byte that completes the 12-byte field in the stream.
   */
  private byte[] _magic;
  private int _headerSize;
  private int _metaDataOffset;
  private int _subjectDataOffset;
  private int _numFaces;
  private int _numVertices;
  private int _numStrips;
  private int _stripSize;
  private int _normalOffset;
  private int _uvOffset;
  private int _colorOffset;
  private int _labelOffset;
  private int _attributeOffset;

  /**
   * Arguments are stored as given; the magic array is kept by reference.
   */
  public DFS2Header (byte[] magic, int headerSize, int metaDataOffset,
                     int subjectDataOffset, int numFaces, int numVertices,
                     int numStrips, int stripSize, int normalOffset,
                     int uvOffset,
                     int colorOffset, int labelOffset, int attributeOffset) {
    _magic = magic;
    _headerSize = headerSize;
    _metaDataOffset = metaDataOffset;
    _subjectDataOffset = subjectDataOffset;
    _numFaces = numFaces;
    _numVertices = numVertices;
    _numStrips = numStrips;
    _stripSize = stripSize;
    _normalOffset = normalOffset;
    _uvOffset = uvOffset;
    _colorOffset = colorOffset;
    _labelOffset = labelOffset;
    _attributeOffset = attributeOffset;

  }


  public static DFS2Header read(DataReader reader) throws IOException {

    reader.flush();
    // Assume that the input data will be little endian and switch later if
    // the magic string says otherwise:
    reader.setByteOrder(ByteOrder.LITTLE_ENDIAN);

    // Sized from the literal text, 11 characters; both accepted magic values have that same
    // length.
    byte magic[] = new byte["DFS_LE v2.0".length()];
    reader.read(magic);
    String dataString = new String(magic);
    // The magic field is 12 bytes long; skip the rest of it.
    int pad = 12-dataString.length();
    byte unused[] = new byte[pad];
    reader.read(unused);
    // Checked only after the padding is read, so on success the stream is already at byte 12.
    if (!dataString.equals("DFS_LE v2.0") &&
        !dataString.equals("DFS_BE v2.0")) {
      throw new IOException(
          "Error, did not find correct magic string.  Found \"" +
          dataString + "\"");
    }

    // Only the big-endian tag changes the order; every int below is then decoded big-endian.
    if (dataString.equals("DFS_BE v2.0") ) {
      reader.setByteOrder(ByteOrder.BIG_ENDIAN);
    }

    // Twelve ints (48 bytes) follow the magic field, so read() stops at byte 60.
    int headerSize = reader.readInt();
    int metaDataOffset = reader.readInt();
    int subjectDataOffset = reader.readInt();
    int numFaces = reader.readInt();
    int numVertices = reader.readInt();
    int numStrips = reader.readInt();
    int stripSize =  reader.readInt();
    int normalOffset = reader.readInt();
    int uvOffset =  reader.readInt();
    int colorOffset = reader.readInt();
    int labelOffset = reader.readInt();
    int attributeOffset = reader.readInt();

    // The 11 magic bytes are passed on as read, so getMagic() never includes the skipped padding
    // byte.
    DFS2Header out = new DFS2Header(magic, headerSize,
                                    metaDataOffset, subjectDataOffset,
                                    numFaces,numVertices,numStrips,stripSize,
                                    normalOffset, uvOffset, colorOffset,
                                    labelOffset,attributeOffset);

    return (out);
  }

  public int getHeaderSize() { return (_headerSize); }
  public int getMetaDataOffset() { return (_metaDataOffset); }
  public int getSubjectDataOffset() { return (_subjectDataOffset); }
  public int getNumFaces() { return (_numFaces); }
  public int getNumVertices() { return (_numVertices); }
  public int   getStripSize() { return (_stripSize); }
  public int getNumStrips() { return (_numStrips); }
  public int getNormalOffset() { return(_normalOffset); }
  public int getUVOffset() { return (_uvOffset); }
  public int getColorOffset() { return (_colorOffset); }
  public int getLabelOffset() { return (_labelOffset); }
  public int getAttributeOffset() { return (_attributeOffset); }

  /**
   * No byte order is set here; the ints go out in dw's current order, which has to agree with the
   * LE or BE tag in the magic for read() to decode them.
   */
  public void write(DataWriter dw) throws IOException {

    dw.flush();
    dw.write(getMagic());
    // The magic field is 12 bytes long; zero-fill the rest of it.
    dw.write(new byte[Math.max(0, 12 - getMagic().length)]);
    // Same twelve ints, in the same order, that read() consumes.
    int data[] = _getOffsetArray();
    dw.writeInts (data, 0, data.length);
    // pad the header with 124 zero bytes
    int numPadBytes = 124;
    // With a 12-byte magic field and 48 bytes of ints, this brings the total to 184 bytes, of
    // which read() consumes only the first 60.
    byte pad[] = new byte[numPadBytes];

    dw.write(pad);

  }

  /**
   * Returns an array of offsets found in this header.  This list is sorted by
   * offset number, with the smallest offset first.
   *
   * @return array of offsets found in this header
   **/
  public int[] getSortedOffsetArray() {
    // Eight values: the header size plus the seven section offsets; face, vertex and strip counts
    // and the strip size are left out.
    int offsets[] = new int[NUM_OFFSETS];
    offsets[0] = _headerSize;
    offsets[1] = _metaDataOffset;
    offsets[2] = _subjectDataOffset;
    offsets[3] = _colorOffset;
    offsets[4] = _normalOffset;
    offsets[5] = _uvOffset;
    offsets[6] = _labelOffset;
    offsets[7] = _attributeOffset;
    Arrays.sort(offsets);
    return (offsets);

  } // end getSortedOffsetArray


  /**
   * Kept by reference; write() pads according to this array's length.
   */
  public void setMagic(byte[] magic) {
    _magic = magic;

  }
  public byte[] getMagic() { return (_magic); }

  @Override
  public String toString() {

    StringBuffer buf = new StringBuffer();
    // Decodes the magic bytes with the platform default charset.
    buf.append("Magic: " + new String(_magic));
    buf.append(" HeaderSize :" + _headerSize);
    buf.append(" MetaDataOffset: " + _metaDataOffset);
    buf.append(" SubjctDataOffset: " + _subjectDataOffset);
    buf.append(" NumFaces: " + _numFaces);
    buf.append(" NumVertices: " + _numVertices);
    buf.append(" NumStrips: " + _numStrips);
    buf.append(" StripSize: " + _stripSize);
    buf.append(" NormalOffset: " + _normalOffset);
    buf.append(" UV Offset: " + _uvOffset);
    buf.append(" ColorOffset : " + _colorOffset);
    buf.append(" LabelOffset: " + _labelOffset);
    buf.append(" AttributeOffset: " + _attributeOffset);

    return (buf.toString());

  }

  /**
   * Order must match the readInt() sequence in read(); twelve ints.
   */
  private int[] _getOffsetArray() {
    return (new int[] { _headerSize, _metaDataOffset, _subjectDataOffset,
                        _numFaces, _numVertices,
                        _numStrips, _stripSize, _normalOffset,
                        _uvOffset, _colorOffset, _labelOffset,
                        _attributeOffset });

  }

}
