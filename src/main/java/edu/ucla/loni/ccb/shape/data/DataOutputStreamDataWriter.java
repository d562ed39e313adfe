package edu.ucla.loni.ccb.shape.data;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * DataWriter using an underlying DataOutputStream as the mechanism for doing
 * the writing.  
 */
public class DataOutputStreamDataWriter extends DataWriter {

    /**
     * The DataOutputStream used for writing.  It is set in 
     * the constructor.
     */
    DataOutputStream _output;

    /**
     * Constructor.
     */
    public DataOutputStreamDataWriter(DataOutputStream output) {
        // The superclass constructor has already allocated _bb and _bytes, which every write below
        // uses.
        _output = output;
    }

    /**
     * This method closes the DataOutputStream -- which means that 
     * no more writes may be performed using the DataOutputStreamDataWriter.
     * @throws IOException  if there is a problem closing the stream
     */
    public void close() throws IOException {
        _output.close();
    }

    /**
     * This method flushes the DataOutputStream -- which means that 
     * any data that has been buffered should be transmitted to it's
     * destination (e.g. file or network etc).
     * @throws IOException  if there is a problem flushing the stream
     */
    public void flush() throws IOException {
        _output.flush();
    }

    /**
     * This method writes the specified String to the stream as a
     * sequence of bytes.
     * @param line  the String to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public void write(String line) throws IOException {
        // DataOutputStream.writeBytes emits only the low byte of each char, so the string length
        // equals the number of bytes written.
        _position += line.length();
        _output.writeBytes(line);
    }

    /**
     * This method writes the specified array of bytes to the output stream.
     * @param bytes  the byte array to be written to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public void write(byte[] bytes) throws IOException {
        // The position moves only after the stream accepts the bytes, and it counts bytes written
        // through this writer, not bytes already in the stream.
        _output.write(bytes);
        _position += bytes.length;
    }

    /**
     * This method writes the double value to the output stream. 
     * @param value  the double value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(double value) throws IOException {
        // Rewinding makes the put start at byte 0 of the shared buffer, so the first N bytes of
        // _bytes hold exactly this value.
        _bb.rewind();
        // The byte order comes from _bb, set by setByteOrder, not from DataOutputStream: int 1 in
        // little-endian order goes out as 01 00 00 00.
        _bb.putDouble(value);
        // Only the value's own width is copied; leftover bytes from earlier, wider values beyond
        // it are never written.
        _output.write(_bytes, 0, DataReaderWriter.DOUBLE_BYTES);
        _position += DataReaderWriter.DOUBLE_BYTES;
    }

    /**
     * This method writes the float value to the output stream. 
     * @param value  the float value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(float value) throws IOException {
        _bb.rewind();
        _bb.putFloat(value);
        _output.write(_bytes, 0, DataReaderWriter.FLOAT_BYTES);
        _position += DataReaderWriter.FLOAT_BYTES;
    }

    /**
     * This method writes the long value to the output stream. 
     * @param value  the long value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(long value) throws IOException {
        _bb.rewind();
        _bb.putLong(value);
        _output.write(_bytes, 0, DataReaderWriter.LONG_BYTES);
        _position += DataReaderWriter.LONG_BYTES;
    }

    /**
     * This method writes the int value to the output stream. 
     * @param value  the int value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(int value) throws IOException {
        _bb.rewind();
        _bb.putInt(value);
        _output.write(_bytes, 0, DataReaderWriter.INT_BYTES);
        _position += DataReaderWriter.INT_BYTES;
    }

    /**
     * This method writes the short value to the output stream. 
     * @param value  the short value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(short value) throws IOException {
        _bb.rewind();
        _bb.putShort(value);
        _output.write(_bytes, 0, DataReaderWriter.SHORT_BYTES);
        _position += DataReaderWriter.SHORT_BYTES;
    }

}
