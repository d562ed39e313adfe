package edu.ucla.loni.ccb.shape.data;

import java.io.IOException;

/**
 * An abstract class that defines and provides the basic functionality of
 * writing data. 
 */
public abstract class DataWriter extends DataReaderWriter {

    /**
     * This method closes the data stream.  It is up to the implementing
     * class to specify the semantics of closing a stream.
     * @throws IOException  if there is an I/O problem closing the stream
     */
    public abstract void close() throws IOException; 

    /**
     * This method flushes the data stream.  It is up to the implementing
     * class to specify the semantics of flushing a stream.
     * @throws IOException  if there is an I/O problem flushing the stream
     */
    public abstract void flush() throws IOException; 



    /**
     * This method writes the specified String to the stream.
     * @param line  the String to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public abstract void write(String line) throws IOException; 

    /**
     * This method writes the specified byte[] to the stream.
     * @param bytes  the byte[] to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public abstract void write(byte[] bytes) throws IOException; 

    /**
     * This method writes the specified double value to the stream.
     * @param value  the double value to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public abstract void write(double value) throws IOException; 

    /**
     * This method writes the specified float value to the stream.
     * @param value  the float value to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public abstract void write(float value) throws IOException; 

    /**
     * This method writes the specified long value to the stream.
     * @param value  the long value to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public abstract void write(long value) throws IOException; 

    /**
     * This method writes the specified int value to the stream.
     * @param value  the int value to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public abstract void write(int value) throws IOException; 

    /**
     * This method writes the specified short value to the stream.
     * @param value  the short value to write to the stream
     * @throws IOException  if there is a problem writing to the stream
     */
    public abstract void write(short value) throws IOException; 

    /**
     * This method writes the specified array of short values to the stream.
     * @param sValues  the array of short values to write to the stream
     * @param off  the index of the first value to write
     * @param len  the number of short values to write
     * @throws IOException  if there is a problem writing to the stream
     */
    public void writeShorts(short[] sValues, int off, int len) throws IOException {
        // Each element goes through the subclass's write(short), so byte format and position
        // counting follow that subclass. len 0 writes nothing; if off + len passes the array end,
        // earlier elements are already written when ArrayIndexOutOfBoundsException is thrown.
        for (int pos = off; pos < off + len; pos++) {
            write(sValues[pos]);
        }
    }

    /**
     * This method writes the specified array of int values to the stream.
     * @param intValues  the array of int values to write to the stream
     * @param off  the index of the first value to write
     * @param len  the number of int values to write 
     * @throws IOException  if there is a problem writing to the stream
     */
    public void writeInts(int[] intValues, int off, int len) throws IOException {
        // Same rules as writeShorts, through write(int).
        for (int pos = off; pos < off + len; pos++) {
            write(intValues[pos]);
        }
    }

    /**
     * This method writes the specified array of float values to the stream.
     * @param fValues  the array of float values to write to the stream
     * @param off  the index of the first value to write
     * @param len  the number of float values to write
     * @throws IOException  if there is a problem writing to the stream
     */
    public void writeFloats(float[] fValues, int off, int len) throws IOException {
        // Same rules as writeShorts, through write(float).
        for (int pos = off; pos < off + len; pos++) {
            write(fValues[pos]);
        }
    }

    /**
     * This method writes the specified array of double values to the stream.
     * @param dValues  the array of double values to write to the stream
     * @param off  the index of the first value to write
     * @param len  the number of double values to write
     * @throws IOException  if there is a problem writing to the stream
     */
    public void writeDoubles(double[] dValues, int off, int len) throws IOException {
        // Same rules as writeShorts, through write(double).
        for (int pos = off; pos < off + len; pos++) {
            write(dValues[pos]);
        }
    }
}
