package edu.ucla.loni.ccb.shape.data;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteOrder;

import javax.imageio.stream.ImageInputStream;

/**
 * DataReader implementation that uses the ImageInputStream class from
 * the imageio package as the source of the data.
 */
public class ImageInputStreamDataReader extends DataReader {

    /**
     * The source ImageInputStream.  It is set 
     * in the constructor and passed into the 
     * constructor as an Object.
     */
    protected ImageInputStream _input;

    /**
     * Constructor.
     */
    public ImageInputStreamDataReader(Object input) {
        if (!(input instanceof ImageInputStream)) {
            throw new IllegalArgumentException(
                    "input class \"" + input.getClass().getName()
                    + "\" is not an ImageInputStream");
        }
        // The stream is held as is; its position, marks and byte order are shared with any other
        // user of the same stream.
        _input = (ImageInputStream )input;
    }

    /**
     * This method returns the ImageInputStream as an Object.
     * @return Object the ImageInputStream
     */
    public Object getInput() {
        return _input;
    }

    /**
     * This method returns the current stream position for the source input.
     * @throws IOException  if there is a problem reading the stream position
     */
    public long getStreamPosition() throws IOException {
        // The position comes from the ImageInputStream itself, so it includes bytes read before
        // this reader was made.
        return _input.getStreamPosition();
    }

    /**
     * This method skips the specified number of bytes in the stream.
     * If there is a problem skipping, an IOException is thrown.
     * @param n  the number of bytes to skip
     * @throws IOException  if there is a problem skipping in the stream
     */
    public void skip(long n) throws IOException {
        _input.skipBytes(n);
    }

    /**
     * This method marks the current position in the stream. 
     * If there is a problem marking the stream, an IOException is thrown.
     * @param numBytes  the number of bytes to mark (this parameter is ignored)
     * @throws IOException  if there is a problem marking the stream
     */
    public void mark(int numBytes) throws IOException {
        // ImageInputStream keeps a stack of marks, so each mark here should be matched by one
        // reset.
        _input.mark();
    }

    /**
     * This method marks the current position in the stream. 
     * If there is a problem marking the stream, an IOException is thrown.
     * @throws IOException  if there is a problem marking the stream
     */
    public void mark() throws IOException {
        _input.mark();
    }

    /**
     * This method resets the current position to the last previously marked
     * position. 
     * If there is a problem resetting the stream, an IOException is thrown.
     * @throws IOException  if there is a problem resetting the stream
     */
    public void reset() throws IOException {
        // Returns to the most recent unmatched mark; with no such mark, ImageInputStream does
        // nothing.
        _input.reset();
    }

    /**
     * This method reads until it finds a line-terminator or the end
     * of the stream or an exception is thrown. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public String readLine() throws IOException {
        // ImageInputStream.readLine widens each byte to a char with no charset, and returns null
        // at end of stream.
        return _input.readLine();
    }

   /**
     * This method reads until it finds a line-terminator, the end
     * of the stream or an exception is thrown, or it has read the
     * maximum number of characters requested.
     * @param maxLength The number of characters to read
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public String readLine(int maxLength) throws IOException { 
        // The buffer is sized to the limit, so a negative maxLength throws
        // NegativeArraySizeException.
        byte[] chars = new byte[maxLength];
        int charsRead = 0;
        int bytesRead = 0;
        for (charsRead = 0 ; charsRead < maxLength ; charsRead++) {
            try {
                // One byte per read so the stream is never advanced past the newline.
                bytesRead = _input.read(chars, charsRead, 1);
            }
            catch (EOFException eeof) {
                // On EOFException the stream goes back to the most recent mark, and the bytes read
                // so far are still returned.
                reset();
                break;
            }
            // end of stream reached
            if (bytesRead < 0)
                break;
            // The loop breaks before charsRead is incremented, so the newline is consumed but not
            // returned: "ab\ncd" gives "ab" and leaves the stream at 'c'; "ab\r\n" gives "ab\r".
            if (chars[charsRead] == '\n')
                break;
        }
        String str = null;
        // A full buffer means no newline was found within maxLength bytes, and the stream is left
        // mid-line.
        if (charsRead == maxLength)
            str = new String(chars);
        else {
            // Copies only the filled prefix so unread zero bytes do not end up in the string.
            byte[] subset = new byte[charsRead];
            for (int i = 0 ; i < charsRead ; i++)
                subset[i] = chars[i];
            // new String(byte[]) decodes with the platform default charset.
            str = new String(subset);
        }
        return str;
    }

    /**
     * Read up to the length of the array in bytes from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public int read(byte[] array) throws IOException {
        // May fill fewer bytes than the array length; returns -1 at end of stream.
        return _input.read(array);
    }

    /**
     * Read the a single float value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public float readFloat() throws IOException {
        return _input.readFloat();
    }

    /**
     * Read the a single double value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public double readDouble() throws IOException {
        return _input.readDouble();
    }

    /**
     * Read the a single int value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public int readInt() throws IOException {
        return _input.readInt();
    }

    /**
     * Read the a single long value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public long readLong() throws IOException {
        return _input.readLong();
    }

    /**
     * Read the a single unsigned short value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public int readUnsignedShort() throws IOException {
        return _input.readUnsignedShort();
    }

    /**
     * Read the a single short value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public short readShort() throws IOException {
        return _input.readShort();
    }

    /**
     * Read the a single byte value from the underlying stream. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public byte readByte() throws IOException {
        return _input.readByte();
    }

    /**
     * Read len long values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(long[] array, int off, int len) 
    throws IOException {
        // Multi-byte values are assembled in the stream's current byte order.
        _input.readFully(array, off, len);
    }

    /**
     * Read len double values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(double[] array, int off, int len) 
    throws IOException {
        _input.readFully(array, off, len);
    }

    /**
     * Read len short values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(short[] array, int off, int len) 
    throws IOException {
        _input.readFully(array, off, len);
    }

    /**
     * Read len float values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(float[] array, int off, int len) 
    throws IOException {
        _input.readFully(array, off, len);
    }

    /**
     * Read len int values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(int[] array, int off, int len) 
    throws IOException {
        _input.readFully(array, off, len);
    }

    /**
     * Read len char values from the underlying stream into the array. 
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(char[] array, int off, int len) 
    throws IOException {
        _input.readFully(array, off, len);
    }

    /**
     * This method flushes the underlying ImageInputStream.
     * @throws IOException  if there is an I/O problem flushing the stream
     */
    public void flush() throws IOException {
        // ImageInputStream.flush discards data before the current position, so resetting to a mark
        // before it afterwards throws IOException.
        _input.flush();
    }

    /**
     * Gets the byte order of the underlying stream source
     */
    public ByteOrder getByteOrder() {
        return _input.getByteOrder();
    }

    /**
     * Sets the byte order of the underlying stream source
     */
    public void setByteOrder(ByteOrder byteOrder) {
        // Sets the order on the shared stream itself; this object's own _bb and its views are not
        // touched.
        _input.setByteOrder(byteOrder);
    }

    /**
     * This method closes the underlying ImageInputStream
     * @throws IOException  if there is an I/O problem closing the stream
     */
    public void close() throws IOException {
        _input.close();
    }

}
