/*
 * Shared base for the DFS version 1 and 2 shape readers. setInput() wraps the input source in a
 * DataReader and drops any cached shape. getShape() then calls the subclass's _read() only while
 * no shape is cached, and returns the cached value afterwards. The remaining helpers skip forward
 * to section offsets, confirm a writer's position, and read faces, vertices and typed attribute
 * arrays. Each array reader rejects negative counts before allocating. The number of shapes is
 * always reported as 1.
 */
package edu.ucla.loni.ccb.shapeio.duff.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.ByteArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IAttribute;
import edu.ucla.loni.ccb.shape.attribute.IntArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IntTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.ShortArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shape.geometry.IPoint;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.PointND;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

/**
 * Performs some common functions for both DFS1 and DFS2 readers.
 */
public abstract class DFSShapeReader extends ShapeReader {

  /**
   * Constant indicating the number of shapes read per stream.
   */
  public static final int NUM_SHAPES_PER_STREAM = 1;

  /**
   * Cache for the single shape; null means nothing has been read from the current input yet.
   */
  protected Shape  _dfsShape = null;
  protected static String ERROR_NO_INPUT =
      "Error: DFS2 ShapeReader input source not set";

  public DFSShapeReader(ShapeReaderSpi originatingProvider) {
    super(originatingProvider);
  }

  @Override
  public boolean isAscii() { return (false); }


  /**
   * Sets the input source and discards any previously read shape.
   *
   * @param input object to use as input source.
   * @param seekForwardOnly defines if skipping backward is allowed.
   **/
  @Override
  public void setInput(Object input, boolean seekForwardOnly) {
    // The raw input object is wrapped by the factory before being stored, so getInput() returns a
    // DataReader for subclasses.
    super.setInput(DataReaderWriterFactory.getDataReader(input),
            seekForwardOnly, false);

    // Clearing the cache makes the next getShape() read from the new input instead of returning
    // the old shape.
    _dfsShape= null;
  }

  /**
   * Returns a shape from the stream specified by the input source.  Note that
   * DFS files contain only one shape; it is read on the first call and the
   * same shape is returned on later calls.
   * @return a shape from the stream specified by the input source.
   * @throws IOException if an I/O problem occurs
   * @throws IllegalStateException if the input source is unset.
   **/
  @Override
  public Shape getShape() throws IOException {

    if (getInput() == null) {
      throw new IllegalStateException("DFS2 Input source unset");
    }
    // If _read() leaves _dfsShape null, every call runs _read() again and returns null.
    if (_dfsShape == null) {
      _read();
    }

    return (_dfsShape);
  }

  /**
   * @param allowSearch this parameter is ignored, because it is not possible
   * to perform a search without loading and processing the full stream.
   *
   * @return 1, the number of shapes.
   * @throws IOException if an I/O problem occurs
   * @throws IllegalStateException if the input source is unset.
   **/
  @Override
  public int getNumberOfShapes(boolean allowSearch) throws IOException {

    if (getInput() == null) {
      throw new IllegalStateException("DFS2 Input source unset");
    }

    return (NUM_SHAPES_PER_STREAM);


  }

  /**
   * Must assign _dfsShape, since getShape() returns only that field after calling this.
   */
  protected abstract void _read() throws IOException;

  protected void _skipToPosition(long pos,DataReader reader) throws IOException {
    // Only forward moves are possible: at position 60, pos 100 skips 40 bytes, pos 60 skips 0, and
    // pos 50 throws IOException.
    if ( pos < reader.getStreamPosition() ) {
      throw new IOException(
          "Error, desired position preceeds " +
          "current position.  Desired = " + pos +
          ", current position = " + reader.getStreamPosition());
    }
    long distance = pos - reader.getStreamPosition();
    reader.skip(distance);
  }

  protected void _checkPosition(long pos,DataWriter dw) throws IOException {
    // A mismatch throws RuntimeException rather than IOException, since it means the written
    // layout disagrees with the expected offsets.
    if ( dw.getStreamPosition() != pos ) {
      throw new RuntimeException(
          "Bug, expected to be at " + pos +
          ", but am at " + dw.getStreamPosition());
    }

  }

  /**
   * Returns the faces specified by this stream.
   *
   * @param reader source stream
   * @return Faces represented by this reader
   * @throws IOException if an I/O error occurs
   **/
  protected int[][] _readFaces(DataReader reader,int numFaces)
      throws IOException {
    // Zero gives an empty array; each face is three ints read into its own row.
    _checkCount(numFaces, "face count");
    int faces[][] = new int[numFaces][3];

    for (int i = 0; i < numFaces; i++) {
      reader.readFully(faces[i],0,3);
    }

    return (faces);
  }



  /**
   * Returns the vertices specified by this stream.
   *
   * @param reader    source stream
   * @return Vertices represented by this reader
   * @throws IOException if an I/O error occurs
   **/
  protected IPointSet _readVertices(DataReader reader,int numVert) throws IOException {

    // Each vertex is three floats read into a fresh array, which then becomes that vertex's
    // PointND.
    _checkCount(numVert, "vertex count");
    IPoint points[] = new IPoint[numVert];

    for (int i = 0; i < numVert; i ++ ) {
      float vert[] = new float[3];

      reader.readFully(vert,0,3);

      points[i] = new PointND(vert);

    }

    return (new IrregularPointSet(points));

  } // end _readVertices



  protected static IAttribute _readFloatArrayAttribute(DataReader reader,
                                                       int num,String id) throws IOException {

    // All num floats are read with one readFully call.
    _checkCount(num, id);
    float data[] = new float[num];
    reader.readFully(data,0,num);


    return ( new FloatArrayAttribute(id,data));

  }

  protected static IAttribute _readFloatTupleArrayAttribute(DataReader reader,
      int num,
      int dim,
      String id) throws IOException {

    // Both the count and the tuple size are checked; values are read one row of dim at a time.
    _checkCount(num, id);
    _checkCount(dim, id);
    float data[][] = new float[num][dim];

    for ( int i =0; i < num; i++ ) {

      reader.readFully(data[i],0,dim);
    }

    return ( new FloatTupleArrayAttribute(id,data) );

  } // end readFloatTupleArrayAttribute


  protected static IAttribute _readColorAttribute(DataReader reader,
      int num,
      String id) throws IOException {

    _checkCount(num, id);
    // The stream holds three floats per entry, and the fourth component of every row is set to
    // 1.0; two entries read 6 floats and return two 4-element rows.
    float data[][] = new float[num][4];
    for ( int i =0; i < num; i++ ) {

      reader.readFully(data[i],0,3);
      data[i][3] = 1.0f;
    }

    return ( new FloatTupleArrayAttribute(id,data) );

  } // end readColorAttribute


  protected static IAttribute _readShortArrayAttribute(DataReader reader,
      int num,
      String id) throws IOException {

    _checkCount(num, id);
    // All num shorts are read with one readFully call.
    short data[] = new short[num];
    reader.readFully(data,0,num);


    return ( new ShortArrayAttribute(id,data));


  }

  protected static IAttribute _readIntArrayAttribute(DataReader reader,
      int num,
      String id) throws IOException {

    _checkCount(num, id);
    int data[] = new int[num];
    // All num ints are read with one readFully call.
    reader.readFully(data,0,num);


    return ( new IntArrayAttribute(id,data));


  }

  protected static IAttribute _readIntTupleArrayAttribute(DataReader reader,
      int num,
      int dim,
      String id) throws IOException {

    _checkCount(num, id);
    // Both the count and the tuple size are checked; values are read one row of dim at a time.
    _checkCount(dim, id);
    int data[][] = new int[num][dim];

    for ( int i =0; i < num; i++ ) {

      reader.readFully(data[i],0,dim);
    }

    return ( new IntTupleArrayAttribute(id,data) );



  }

  /**
   * A positive size reads exactly that many bytes; zero or a negative size reads to the end of the
   * stream, because size is not passed to _checkCount.
   */
  protected static IAttribute _readByteArrayAttribute(DataReader reader,
      int size,String id) throws IOException {

    // Bytes are collected as boxed values in a growable list because, when reading to the end, the
    // final count is not known ahead of time.
    Vector data = new Vector();
    if ( size > 0 ) {

      for ( int i = 0 ; i < size; i++ )  {
        data.add( new Byte(reader.readByte()));
      }
    } else {

      // no size given: read until the end of the stream, where readByte throws EOFException
      // (no DataReader reports a position of -1)
      try {
      while (reader.getStreamPosition() != -1) {
        data.add( new Byte(reader.readByte()));

      }
      } catch (EOFException eof) {
        // end of stream reached
      }
    }

    // Copies the boxed bytes into a primitive array of the exact count read.
    byte out[] = new byte[data.size()];
    for (int i = 0; i < data.size(); i++) {
      out[i] = ((Byte) data.get(i)).byteValue();

    }

    return ( new ByteArrayAttribute(id,out));


  }

  private static void _checkCount(int num, String what) throws IOException {
    // Zero passes, so callers get empty arrays; only negative counts raise IOException.
    if (num < 0) {
      throw new IOException("Error, invalid " + what + ": " + num);
    }
  }


}
