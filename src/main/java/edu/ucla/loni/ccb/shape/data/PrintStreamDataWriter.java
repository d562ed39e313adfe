package edu.ucla.loni.ccb.shape.data;

import java.io.IOException;
import java.io.PrintStream;

/**
 * DataWriter implementation that uses the PrintStream class from
 * the java.io package as the means of writing the data.
 */
public class PrintStreamDataWriter extends DataWriter {

    /**
     * This field is the PrintStream used for writing.  It is set
     * within the constructor.
     */
    PrintStream _output;

    /**
     * Constructor
     */
    public PrintStreamDataWriter(PrintStream output) {
        // PrintStream never throws IOException; write errors only set a flag that
        // PrintStream.checkError reports.
        _output = output;
    }

    /**
     * This method closes the underlying PrintStream -- which means that 
     * no more writes may be performed using the PrintStreamDataWriter.
     * @throws IOException  if there is a problem closing the stream
     */
    public void close() throws IOException {
        // PrintStream.close reports a failure only through checkError, not by throwing.
        _output.close();
    }

    /**
     * This method flushes the underlying PrintStream -- which means that 
     * any data that has been buffered should be transmitted to it's
     * destination.
     * @throws IOException  if there is a problem flushing the stream
     */
    public void flush() throws IOException {
        _output.flush();
    }

    /**
     * This method writes the specified String to the stream using
     * the PrintStream.write method.  The length of the String
     * is added to the internal keeping of the position.
     * @param line  the String to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public void write(String line) throws IOException {
        _output.write(line.getBytes());
        // Counts chars, while getBytes may produce more bytes under a multi-byte default charset.
        _position += line.length();
    }

    /**
     * This method writes the specified array of bytes to the output stream.
     * @param bytes  the byte array to be written to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public void write(byte[] bytes) throws IOException {
        _output.write(bytes);
        _position += bytes.length;
    }

    /**
     * This method writes the double value to the output stream as text. 
     * @param value  the double value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(double value) throws IOException {
        // Writes decimal text with no separator, so writing 1.5 and then 2.0 yields "1.52.0".
        // _position still advances by 8, the binary width, although "1.5" is 3 bytes.
        _output.write(Double.toString(value).getBytes());
        _position += DataReaderWriter.DOUBLE_BYTES;
    }

    /**
     * This method writes the float value to the output stream as text. 
     * @param value  the float value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(float value) throws IOException {
        _output.write(Float.toString(value).getBytes());
        // Adds 4, the binary width, whatever the length of the text.
        _position += DataReaderWriter.FLOAT_BYTES;
    }

    /**
     * This method writes the long value to the output stream as text. 
     * @param value  the long value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(long value) throws IOException {
        _output.write(Long.toString(value).getBytes());
        _position += DataReaderWriter.LONG_BYTES;
    }

    /**
     * This method writes the int value to the output stream as text. 
     * @param value  the int value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(int value) throws IOException {
        _output.write(Integer.toString(value).getBytes());
        // Adds 4, the binary width: 7 writes the single byte "7" but still counts 4.
        _position += DataReaderWriter.INT_BYTES;
    }

    /**
     * This method writes the short value to the output stream as text. 
     * @param value  the short value to write
     * @throws IOException  if there is a problem writing the value to the 
     * stream
     */
    public void write(short value) throws IOException {
        _output.write(Short.toString(value).getBytes());
        // Adds 2, the binary width, whatever the length of the text.
        _position += DataReaderWriter.SHORT_BYTES;
    }

}
