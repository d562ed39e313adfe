package edu.ucla.loni.ccb.shape.data;

import java.io.IOException;

/**
 * An abstract class that defines and provides the basic functionality of
 * reading data. 
 */
public abstract class DataReader extends DataReaderWriter {

    /**
     * This method marks the current position in the stream. 
     * If there is a problem marking the stream, an IOException is thrown.
     * @throws IOException  if there is a problem marking the stream
     */
    public abstract void mark() throws IOException;

    /**
     * This method resets the current position to the last previously marked
     * position. 
     * If there is a problem resetting the stream, an IOException is thrown.
     * @throws IOException  if there is a problem resetting the stream
     */
    public abstract void reset() throws IOException;

    /**
     * This method skips the specified number of bytes in the stream. 
     * If there is a problem skipping, an IOException is thrown.
     * @param n  the number of bytes to skip
     * @throws IOException  if there is a problem skipping in the stream
     */
    public abstract void skip(long n) throws IOException;

    /**
     * This method returns the input source of this reader.
     * @return Object the input source
     */
    public abstract Object getInput();

    /**
     * This method reads until it finds a line-terminator or the end
     * of the stream or an exception is thrown. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract String readLine() throws IOException;

   /**
     * This method reads until it finds a line-terminator, the end
     * of the stream or an exception is thrown, or it has read the
     * maximum number of characters requested.
     * @param maxLength The number of characters to read
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract String readLine(int maxLength) throws IOException;

    /**
     * This method closes the data stream.  It is up to the implementing
     * class to specify the semantics of closing a stream.
     * @throws IOException  if there is an I/O problem closing the stream
     */
    public abstract void close() throws IOException;

    /**
     * Read up to the length of the array in bytes from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract int read(byte[] array) throws IOException;


    /**
     * Read the a single float value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract float readFloat() throws IOException;

    /**
     * Read len float values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract void readFully(float[] array, int off, int len) 
    throws IOException;

    /**
     * Read len short values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract void readFully(short[] array, int off, int len) 
    throws IOException;

    /**
     * Read the a single double value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract double readDouble() throws IOException;

    /**
     * Read the a single int value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract int readInt() throws IOException;

    /**
     * Read the a single long value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract long readLong() throws IOException;

    /**
     * Read the a single unsigned short value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract int readUnsignedShort() throws IOException;

    /**
     * Read the a single short value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract short readShort() throws IOException;

    /**
     * Read the a single byte value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract byte readByte() throws IOException;

    /**
     * This method flushes the data stream.  It is up to the implementing
     * class to specify the semantics of flushing a stream.
     * @throws IOException  if there is an I/O problem flushing the stream
     */
    public abstract void flush() throws IOException;

    /**
     * Read len int values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public abstract void readFully(int[] array, int off, int len) 
    throws IOException;

}
