package edu.ucla.loni.ccb.shape.data;

import java.io.IOException;
import java.io.OutputStream;

/**
 * DataWriter implementation that uses the OutputStream class from
 * the java.io package as the means of writing the data.
 */
public class OutputStreamDataWriter extends DataWriter {

    /**
     * This field is the OutputStream used for writing.  It is set
     * within the constructor.
     */
    OutputStream _output;

    /**
     * Constructor
     */
    public OutputStreamDataWriter(OutputStream output) {
        // No method in this class updates _position, so getStreamPosition stays 0.
        _output = output;
    }

    /**
     * This method closes the underlying OutputStream -- which means that 
     * no more writes may be performed using the OutputStreamDataWriter.
     * @throws IOException  if there is a problem closing the stream
     */
    public void close() throws IOException {
        _output.close();
    }

    /**
     * This method flushes the underlying OutputStream -- which means that 
     * any data that has been buffered should be transmitted to it's
     * destination.
     * @throws IOException  if there is a problem flushing the stream
     */
    public void flush() throws IOException {
        _output.flush();
    }

    /**
     * This method writes the bytes of the specified String to the stream
     * using the underlying OutputStream.write method.  The position
     * is not updated.
     * @param line  the String to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public void write(String line) throws IOException {
        // getBytes uses the platform default charset, so the number of bytes written can differ
        // from the string length.
        _output.write(line.getBytes());
    }

    /**
     * This method writes the specified array of bytes to the output stream.
     * @param bytes  the byte array to be written to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public void write(byte[] bytes) throws IOException {
        _output.write(bytes);
    }

    /**
     * This method writes the double value to the output stream
     * by passing its bits to write(long).
     * @param value  the double value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(double value) throws IOException {
        write(Double.doubleToLongBits(value));
    }

    /**
     * This method writes the four bytes of the float's bits to the
     * output stream, in the current byte order. 
     * @param value  the float value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(float value) throws IOException {
        _bb.rewind();
        _bb.putFloat(value);
        _output.write(_bytes, 0, DataReaderWriter.FLOAT_BYTES);
    }

    /**
     * Writing long values is not supported; this method always throws.
     * @param value  the long value to write
     * @throws IOException  always
     */
    public void write(long value) throws IOException {
        throw new IOException("DataWriter: OutputStream.write(Long): not yet implemented.");
    }

    /**
     * This method writes the four bytes of the int value to the
     * output stream, in the current byte order. 
     * @param value  the int value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(int value) throws IOException {
        _bb.rewind();
        _bb.putInt(value);
        _output.write(_bytes, 0, DataReaderWriter.INT_BYTES);
    }

    /**
     * This method writes the two bytes of the short value to the
     * output stream, in the current byte order. 
     * @param value  the short value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(short value) throws IOException {
        _bb.rewind();
        _bb.putShort(value);
        _output.write(_bytes, 0, DataReaderWriter.SHORT_BYTES);
    }

}
