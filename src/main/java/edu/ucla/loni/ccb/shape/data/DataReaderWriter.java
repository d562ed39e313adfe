package edu.ucla.loni.ccb.shape.data;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;

/**
 * An abstract class that defines and provides the basic functionality of
 * reading or writing data. Includes  definition of byte order and size 
 * of standard Java data types. 
 */
public abstract class DataReaderWriter {

  /**
   * bytes in a byte
   */
  public static final int BYTE_BYTES = 1;

  /**
   * bytes in a short
   */
  public static final int SHORT_BYTES = 2;

  /**
   * bytes in an unsigned short
   */
  public static final int UNSIGNED_BYTES = 2;

  /**
   * bytes in an int
   */
  public static final int INT_BYTES = 4;

  /**
   * bytes in a long
   */
  public static final int LONG_BYTES = 8;

  /**
   * bytes in a float
   */
  public static final int FLOAT_BYTES = 4;

  /**
   * bytes in a double
   */
  public static final int DOUBLE_BYTES = 8;

  /**
   * size of the ByteBuffer used for converting byte[] to standard
   * Java data types.
   */
  public static final int BUFFER_SIZE = 16;

  /** 
   * keeps track of the position (if possible) in the data stream
   */
  protected long _position = 0;

  /**
   * The buffer to read/write the underlying byte array.
   * It wraps it for converting to other primitives and back.
   * This buffer is used by all subclasses
   */
  protected ByteBuffer _bb;

  /**
   * The buffer to read/write the underlying char array.
   * It wraps it for converting to other primitives and back.
   * This buffer is used by all subclasses
   */
  protected CharBuffer _cb;

  /**
   * The buffer to read/write the underlying short array.
   * It wraps it for converting to other primitives and back.
   * This buffer is used by all subclasses
   */
  protected ShortBuffer _sb;

  /**
   * The buffer to read/write the underlying int array.
   * It wraps it for converting to other primitives and back.
   * This buffer is used by all subclasses
   */
  protected IntBuffer _ib;

  /**
   * The buffer to read/write the underlying long array.
   * It wraps it for converting to other primitives and back.
   * This buffer is used by all subclasses
   */
  protected LongBuffer _lb;

  /**
   * The buffer to read/write the underlying float array.
   * It wraps it for converting to other primitives and back.
   * This buffer is used by all subclasses
   */
  protected FloatBuffer _fb;

  /**
   * The buffer to read/write the underlying double array.
   * It wraps it for converting to other primitives and back.
   * This buffer is used by all subclasses
   */
  protected DoubleBuffer _db;

  /**
   * The byte array backing the byte buffer.
   * This array is used by all subclasses
   */
  protected byte[] _bytes;


  /**
   * Constructor. Initializes the byte buffer and 
   * all the buffer views of the byte buffer.
   */
  public DataReaderWriter() {
    // _bb has no initializer, so it is still null when this constructor runs and this branch
    // always allocates.
    if (_bb == null) {
      // 16 bytes is more than the widest primitive (8 bytes for long and double).
      _bb = ByteBuffer.allocate(BUFFER_SIZE);
      // _bytes is the heap array behind _bb, so a value put into _bb can be written straight from
      // _bytes.
      _bytes = _bb.array();
      _initBuffers();
    }
  }
  
  public ByteOrder getByteOrder(){
    return _bb.order();
  }
    
  public void setByteOrder(ByteOrder byteOrder) {
    // Views are rebuilt only when the order actually changes.
    if (byteOrder != _bb.order()){
      // Views made by asXxxBuffer keep the byte order in force when they were made, so they must
      // be rebuilt after it changes.
      _bb.order(byteOrder);
      _initBuffers();
    }
  }
  
  /**
   * Counts only what subclasses add to _position; it starts at 0 and is not a real stream offset.
   */
  public long getStreamPosition() throws IOException {
    return _position;
  }
  
  /**
   * Initializes all primitive buffer views of the original byte buffer.
   */
  protected void _initBuffers(){
    // Each view shares _bb's bytes from its current position to its limit and takes its current
    // byte order.
    _ib = _bb.asIntBuffer();
    _lb = _bb.asLongBuffer();
    _fb = _bb.asFloatBuffer();
    _db = _bb.asDoubleBuffer();
    _sb = _bb.asShortBuffer();
    _cb = _bb.asCharBuffer();
  }

}
