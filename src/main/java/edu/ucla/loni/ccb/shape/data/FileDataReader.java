package edu.ucla.loni.ccb.shape.data;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteOrder;

/**
 * DataReader implementation that delegates it's operation to the
 * DataInputStreamDataReader class, but defines it as sourced from a
 * File. This class simply decorates the underlying DataInputStream 
 * DataReader class for reading from a File.
 */
public class FileDataReader extends DataReader {

    /**
     * This class delegates I/O to a DataInputStreamDataReader class
     * which is created from a DataInputStream.
     */
    protected DataInputStreamDataReader _dataReader;

    /**
     * The File from which this class will read the data stream.
     * It is set in the constructor.
     */
    protected File _input;

    /**
     * Creates a FileDataReader from the specified file object.
     * @param input  the file from which to create the source data reader
     * @throws IllegalArgumentException if there was a problem creating the
     * DataInputStream from the File object
     */
    public FileDataReader(File input) {
        // Stored first so the error message below can name the file.
        _input = input;
        try {
            // The BufferedInputStream sits under the DataInputStream so small primitive reads do
            // not each reach the file. A null file throws NullPointerException from
            // FileInputStream; a directory or unreadable file throws FileNotFoundException.
            DataInputStream dis = new DataInputStream(
                    new BufferedInputStream(new FileInputStream(input)));
            // The delegate owns the opened file stream from here on; every method below forwards
            // to it.
            _dataReader = new DataInputStreamDataReader(dis);
        }
        catch (FileNotFoundException fnfe) {
            // Turns the checked FileNotFoundException into an unchecked IllegalArgumentException
            // that carries it as the cause, so callers need no throws clause but get no reader.
            throw new IllegalArgumentException(
                    "Cannot find source file \"" + input + "\"", fnfe);
        }
    }

    /**
     * This method flushes the underlying data reader.
     * @throws IOException  if there is a problem flushing the stream
     */
    public void flush() throws IOException {
        _dataReader.flush();
    }

    /**
     * This method gets the stream position from the underlying data reader.
     * @throws IOException  if there is a problem getting the position
     */
    public long getStreamPosition() throws IOException {
        // The position comes from the delegate; this object's own _position is never updated in
        // this class.
        return _dataReader.getStreamPosition();
    }

    /**
     * This method returns the File input source.
     * @return Object the File input source
     */
    public Object getInput() {
        // Returns the File given to the constructor, not the opened stream.
        return _input;
    }

    /**
     * This method skips the specified number of bytes in the stream.
     * If there is a problem skipping, an IOException is thrown.
     * @param n  the number of bytes to skip
     * @throws IOException  if there is a problem skipping in the stream
     */
    public void skip(long n) throws IOException {
        _dataReader.skip(n);
    }


    /**
     * This method marks the current position in the stream. 
     * If there is a problem marking the stream, an IOException is thrown.
     * @throws IOException  if there is a problem marking the stream
     */
    public void mark() throws IOException {
        _dataReader.mark();
    }

    /**
     * This method resets the current position to the last previously marked
     * position. 
     * If there is a problem resetting the stream, an IOException is thrown.
     * @throws IOException  if there is a problem resetting the stream
     */
    public void reset() throws IOException {
        _dataReader.reset();
    }

    /**
     * This method reads until it finds a line-terminator or the end
     * of the stream or an exception is thrown. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public String readLine() throws IOException {
        return _dataReader.readLine();
    }

   /**
     * This method reads until it finds a line-terminator, the end
     * of the stream or an exception is thrown, or it has read the
     * maximum number of characters requested.
     * @param maxLength The number of characters to read
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public String readLine(int maxLength) throws IOException {    
        return _dataReader.readLine(maxLength);
    }

    /**
     * Read up to the length of the array in bytes from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public int read(byte[] bytes) throws IOException {
        return _dataReader.read(bytes);
    }

    /**
     * Read the a single float value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public float readFloat() throws IOException {
        return _dataReader.readFloat();
    }

    /**
     * Read len float values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(float[] array, int off, int len) 
    throws IOException {
        _dataReader.readFully(array, off, len);
    }

    /**
     * Read the a single double value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public double readDouble() throws IOException {
        return _dataReader.readDouble();
    }

    /**
     * Read the a single int value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public int readInt() throws IOException {
        return _dataReader.readInt();
    }

    /**
     * Read the a single long value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public long readLong() throws IOException {
        return _dataReader.readLong();
    }

    /**
     * Read len int values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(int[] array, int off, int len) 
    throws IOException {
        _dataReader.readFully(array, off, len);
    }

    /**
     * Read len short values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(short[] array, int off, int len) 
    throws IOException {
        _dataReader.readFully(array, off, len);
    }

    /**
     * Read the a single unsigned short value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public int readUnsignedShort() throws IOException {
        return _dataReader.readUnsignedShort();
    }

    /**
     * Read the a single short value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public short readShort() throws IOException {
        return _dataReader.readShort();
    }

    /**
     * Read the a single byte value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public byte readByte() throws IOException {
        return _dataReader.readByte();
    }

    /**
     * Gets the byte order of the underlying stream source
     */
    public ByteOrder getByteOrder() {
        // Byte order is kept by the delegate, not by this object's own _bb.
        return _dataReader.getByteOrder();
    }

    /**
     * Sets the byte order of the underlying stream source
     */
    public void setByteOrder(ByteOrder byteOrder) {
        // Changes the order for all later multi-byte reads made through the delegate.
        _dataReader.setByteOrder(byteOrder);
    }

    /**
     * This method closes the underlying data stream.  It is up to the 
     * implementing
     * class to specify the semantics of closing a stream.
     * @throws IOException  if there is an I/O problem closing the stream
     */
    public void close() throws IOException {
        // Closes the file stream opened in the constructor, through the delegate that owns it.
        _dataReader.close();
    }

    /**
     * Returns the name of the File.
     */
    public String toString() {
        // File.toString gives the path as it was given to the constructor.
        return _input.toString();
    }

}
