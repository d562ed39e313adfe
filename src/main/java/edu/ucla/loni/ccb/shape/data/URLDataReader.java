package edu.ucla.loni.ccb.shape.data;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteOrder;

/**
 * DataReader implementation that takes a URL and delegates
 * it I/O operations to a DataInputStreamDataReader class.
 * It uses buffered reading.
 */
public class URLDataReader extends DataReader {

    /**
     * The DataInputStreamDataReader used to provide I/O services.
     */
    protected DataInputStreamDataReader _dataReader;

    /**
     * The URL specified in the constructor.
     */
    protected URL _input;

    /**
     * Opens a stream from the specified URL, wraps it within a
     * BufferedInputStream which is, in turn, wrapped within a
     * DataInputStream, and creates a DataInputStreamDataReader from it.
     * @throws IllegalArgumentException if there was a problem opening
     * the stream from the URL
     */
    public URLDataReader(URL input) {
        // Stored first so the error message below can name the URL.
        _input = input;
        try {
            // openStream opens the connection right away; the BufferedInputStream under the
            // DataInputStream keeps small primitive reads from each reaching the connection.
            DataInputStream dis = new DataInputStream(
                    new BufferedInputStream(_input.openStream()));
            // The delegate owns the opened connection stream; every method below forwards to it.
            _dataReader = new DataInputStreamDataReader(dis);
        }
        catch (IOException ioe) {
            // Any IOException while opening, including a network failure, becomes an unchecked
            // IllegalArgumentException, so no reader is made.
            throw new IllegalArgumentException(
                    "Cannot open stream from URL \"" + _input
                    + "\"");
        }
    }

    /**
     * This method returns the underlying URL.
     * @return Object the underlying URL
     */
    public Object getInput() {
        // Returns the URL given to the constructor, not the opened stream.
        return _input;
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
        return _dataReader.getByteOrder();
    }

    /**
     * Sets the byte order of the underlying stream source
     */
    public void setByteOrder(ByteOrder byteOrder) {
        // Byte order is kept by the delegate, so this changes all later multi-byte reads but not
        // this object's own _bb.
        _dataReader.setByteOrder(byteOrder);
    }

    /**
     * This method closes the underlying data stream.  It is up to the 
     * implementing class to specify the semantics of closing a stream.
     * @throws IOException  if there is an I/O problem closing the stream
     */
    public void close() throws IOException {
        // Closes the connection stream opened in the constructor, through the delegate that owns
        // it.
        _dataReader.close();
    }

}
