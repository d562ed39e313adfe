package edu.ucla.loni.ccb.shape.data;

import java.io.IOException;
import java.nio.ByteOrder;

import javax.imageio.stream.ImageOutputStream;

/**
 * DataWriter implementation that uses the ImageOutputStream class from
 * the imageio package as the means of writing the data.
 */
public class ImageOutputStreamDataWriter extends DataWriter {

    /**
     * Object used to write the data.  It is set in the constructor.
     */
    ImageOutputStream _output;

    /**
     * Constructor
     */
    public ImageOutputStreamDataWriter(ImageOutputStream output) {
        // The stream's own byte order governs every multi-byte write below; _bb is not used.
        _output = output;
    }

    /**
     * Returns the byte order of the underlying ImageOutputStream.
     * @return ByteOrder the byte order of the ImageOutputStream
     */
    public ByteOrder getByteOrder() {
        // Reads the order from the stream, not from _bb.
        return _output.getByteOrder();
    }

    /**
     * This method sets the ImageOutputStream to support byte operations
     * that follow the byte order parameter.
     */
    public void setByteOrder(ByteOrder order) {
        // Changes the order for all later writes on the shared stream, including writes made by
        // other users of it.
        _output.setByteOrder(order);
    }
    
    /**
     * This method closes the underlying ImageOutputStream -- which means that 
     * no more writes may be performed using the ImageOutputStreamDataWriter.
     * @throws IOException  if there is a problem closing the stream
     */
    public void close() throws IOException {
        _output.close();
    }

    /**
     * This method flushes the underlying ImageOutputStream -- which means that 
     * any data that has been buffered should be transmitted to it's
     * destination.
     * @throws IOException  if there is a problem flushing the stream
     */
    public void flush() throws IOException {
        _output.flush();
    }

    /**
     * This method writes the specified String to the stream using
     * the ImageOutputStream.writeBytes method.  The length of the String
     * is added to the internal keeping of the position.  The current 
     * position as maintained by the ImageOutputStream, and therefore,
     * method getStreamPosition is not used.
     * @param line  the String to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public void write(String line) throws IOException {
        // ImageOutputStream.writeBytes writes only the low 8 bits of each char, so the string
        // length equals the byte count.
        _output.writeBytes(line);
        _position += line.length();
    }

    /**
     * This method writes the specified array of bytes to the output stream.
     * @param bytes  the byte array to be written to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public void write(byte[] bytes) throws IOException {
        _output.write(bytes);
        // _position counts bytes written through this writer; getStreamPosition is not overridden
        // and returns this count, not the stream's own position.
        _position += bytes.length;
    }

    /**
     * This method writes the double value to the output stream. 
     * @param value  the double value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(double value) throws IOException {
        // Written in the stream's byte order, 8 bytes.
        _output.writeDouble(value);
        _position += DataReaderWriter.DOUBLE_BYTES;
    }

    /**
     * This method writes the float value to the output stream. 
     * @param value  the float value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(float value) throws IOException {
        _output.writeFloat(value);
        _position += DataReaderWriter.FLOAT_BYTES;
    }

    /**
     * This method writes the long value to the output stream. 
     * @param value  the long value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(long value) throws IOException {
        _output.writeLong(value);
        _position += DataReaderWriter.LONG_BYTES;
    }

    /**
     * This method writes the int value to the output stream. 
     * @param value  the int value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(int value) throws IOException {
        _output.writeInt(value);
        _position += DataReaderWriter.INT_BYTES;
    }

    /**
     * This method writes the short value to the output stream. 
     * @param value  the short value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(short value) throws IOException {
        _output.writeShort(value);
        _position += DataReaderWriter.SHORT_BYTES;
    }

}
