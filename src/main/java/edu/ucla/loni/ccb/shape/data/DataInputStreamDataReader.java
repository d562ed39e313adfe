/*
 * Adapts a DataInputStream to the DataReader API and keeps a running byte count in _position.
 * Every read, skip and line read advances the count by exactly what it consumed, and reset rolls
 * it back to the value saved by mark. Single values are read into the shared _bytes buffer and
 * decoded from _bb at offset 0. Array reads instead wrap a fresh buffer in the current byte order
 * and copy out through a typed view. The line readers turn each byte into one ISO-8859-1
 * character.
 */
package edu.ucla.loni.ccb.shape.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * DataReader implementation that uses a DataInputStream as the source of
 * the data. Multi-byte values are decoded in the byte order set with
 * <code>setByteOrder</code> (big-endian by default), and every byte consumed
 * is counted in the stream position.
 */
public class DataInputStreamDataReader extends DataReader {

    /**
     * The number of bytes that may be read after <code>mark()</code> before
     * the mark becomes invalid.
     */
    public static final int MARK_LIMIT = 1 << 20;

    /**
     * The source DataInputStream.  It is set in the constructor.
     */
    protected DataInputStream _input;

    /**
     * The stream position at the last call to <code>mark()</code>.
     */
    protected long _markPosition = 0;

    /**
     * Constructor.
     * @param input  the stream to read from
     */
    public DataInputStreamDataReader(DataInputStream input) {
        _input = input;
    }

    /**
     * This method returns the DataInputStream.
     * @return Object the DataInputStream
     */
    public Object getInput() {
        return _input;
    }

    /**
     * This method marks the current position in the stream. 
     * @throws IOException  if there is a problem marking the stream
     */
    public void mark() throws IOException {
        // The limit is passed on to the stream: once more than MARK_LIMIT bytes (1048576) have
        // been read past the mark, a later reset may throw IOException.
        _input.mark(MARK_LIMIT);
        // Saves the count together with the stream mark, so reset can restore both.
        _markPosition = _position;
    }

    /**
     * This method resets the current position to the last marked position.
     * @throws IOException  if the stream does not support mark or the mark
     * is no longer valid
     */
    public void reset() throws IOException {
        // The stream is reset first. If that throws, _position is left unchanged and still matches
        // the stream.
        _input.reset();
        _position = _markPosition;
    }

    /**
     * This method skips exactly the specified number of bytes in the stream.
     * The bytes are read, so that skipping past the end is noticed (a file
     * stream's own skip may go past the end without error).
     * @param n  the number of bytes to skip
     * @throws EOFException  if the end of the stream is reached first
     * @throws IOException  if there is a problem reading the stream
     */
    public void skip(long n) throws IOException {
        // The scratch size is n clamped to 1..8192, so skip(20000) reads chunks of 8192, 8192 and
        // 3616. The lower bound keeps the array non-empty when n is zero or negative, and then the
        // loop does not run.
        byte[] scratch = new byte[(int)Math.min(Math.max(n, 1), 8192)];
        long remaining = n;
        while (remaining > 0) {
            // A read may return fewer bytes than asked, so the loop repeats. Each request is
            // bounded by remaining, so no byte past n is consumed.
            int read = _input.read(scratch, 0,
                                   (int)Math.min(remaining, scratch.length));
            if (read < 0)
                throw new EOFException("End of stream after skipping "
                                       + (n - remaining) + " of " + n
                                       + " bytes");
            remaining -= read;
            // The count is updated per chunk, so after an EOFException it still includes the bytes
            // that were skipped.
            _position += read;
        }
    }

    /**
     * This method reads until it finds a '\n' or the end of the stream.
     * The '\n' and a '\r' before it are not returned.
     * @return the line, or null if the end of the stream has been reached
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream(80);
        // Reading the first byte before the loop separates a stream already at its end, which
        // gives null, from an empty line, which gives a zero-length string.
        int b = _input.read();
        if (b < 0)
            return null;
        while (b >= 0) {
            // The '\n' is counted too, so the position moves past the line end even though the
            // '\n' is not returned.
            _position++;
            if (b == '\n')
                break;
            line.write(b);
            b = _input.read();
        }
        byte[] bytes = line.toByteArray();
        int length = bytes.length;
        // Only one trailing '\r' is dropped: "abc\r\n" gives "abc", while a '\r' inside the line
        // stays. A last line without '\n' is returned as read.
        if (length > 0 && bytes[length - 1] == '\r')
            length--;
        // ISO-8859-1 maps each byte 0..255 to the char with the same code, so no byte is lost or
        // merged.
        return new String(bytes, 0, length, StandardCharsets.ISO_8859_1);
    }

    /**
     * This method reads until it has consumed a '\n' (which is not returned),
     * it has read <code>maxLength</code> bytes, or it reaches the end of the
     * stream. It never reads past <code>maxLength</code> bytes.
     * @param maxLength The number of characters to read
     * @return the characters read; empty at the end of the stream
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public String readLine(int maxLength) throws IOException {
        // Unlike readLine(), this returns a zero-length string rather than null at the end of the
        // stream, and keeps any '\r'. A negative maxLength makes ByteArrayOutputStream throw
        // IllegalArgumentException.
        ByteArrayOutputStream line = new ByteArrayOutputStream(maxLength);
        // The byte limit ends the line without needing a '\n': with maxLength 5 and "abcdefg\n",
        // this call returns "abcde" and the next one gets "fg".
        for (int count = 0; count < maxLength; count++) {
            int b = _input.read();
            if (b < 0)
                break;
            _position++;
            if (b == '\n')
                break;
            line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    /**
     * This method closes the underlying DataInputStream.
     * @throws IOException  if there is an I/O problem closing the stream
     */
    public void close() throws IOException {
        _input.close();
    }

    /**
     * Reads up to the length of the array in bytes; fewer only at the end of
     * the stream.
     * @return the number of bytes read, or -1 at the end of the stream
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public int read(byte[] array) throws IOException {
        int total = 0;
        while (total < array.length) {
            // A single stream read may return fewer bytes than asked, so the loop stops early only
            // at the end of the stream.
            int n = _input.read(array, total, array.length - total);
            if (n < 0)
                break;
            total += n;
        }
        _position += total;
        // -1 comes back only when nothing at all was read. An empty array returns 0 without
        // touching the stream. With 3 bytes left, a 10-byte array returns 3.
        if (total == 0 && array.length > 0)
            return -1;
        return total;
    }

    /**
     * Reads exactly <code>n</code> bytes into the start of the shared buffer.
     */
    private void _readBytes(int n) throws IOException {
        // readFully throws EOFException if the stream ends first. _position is advanced only after
        // success, so a short read leaves it unchanged even though bytes were consumed.
        _input.readFully(_bytes, 0, n);
        _position += n;
    }

    /**
     * Reads exactly <code>n</code> bytes and wraps them in a buffer having
     * this reader's byte order.
     */
    private ByteBuffer _readBuffer(int n) throws IOException {
        // A fresh array holds the whole block for each call. A negative n, from a negative len,
        // throws NegativeArraySizeException.
        byte[] bytes = new byte[n];
        _input.readFully(bytes);
        _position += n;
        // The byte order is read at every call, so a setByteOrder call takes effect on the next
        // array read.
        return ByteBuffer.wrap(bytes).order(getByteOrder());
    }

    /**
     * Reads a single float value in the current byte order.
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public float readFloat() throws IOException {
        _readBytes(FLOAT_BYTES);
        return _bb.getFloat(0);
    }

    /**
     * Reads len float values into the array.
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(float[] array, int off, int len) 
    throws IOException {
        // The float view decodes in the buffer's order and copies len values to array from off. If
        // they do not fit, IndexOutOfBoundsException comes after the bytes are already consumed.
        _readBuffer(len * FLOAT_BYTES).asFloatBuffer().get(array, off, len);
    }

    /**
     * Reads len short values into the array.
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(short[] array, int off, int len) 
    throws IOException {
        // Same pattern as the float version, with a short view over len short-sized values.
        _readBuffer(len * SHORT_BYTES).asShortBuffer().get(array, off, len);
    }

    /**
     * Reads len int values into the array.
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public void readFully(int[] array, int off, int len) 
    throws IOException {
        // Same pattern, with an int view over len int-sized values.
        _readBuffer(len * INT_BYTES).asIntBuffer().get(array, off, len);
    }

    /**
     * Reads a single double value in the current byte order.
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public double readDouble() throws IOException {
        _readBytes(DOUBLE_BYTES);
        return _bb.getDouble(0);
    }

    /**
     * Reads a single int value in the current byte order.
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public int readInt() throws IOException {
        _readBytes(INT_BYTES);
        return _bb.getInt(0);
    }

    /**
     * Reads a single long value in the current byte order.
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public long readLong() throws IOException {
        _readBytes(LONG_BYTES);
        return _bb.getLong(0);
    }

    /**
     * Reads a single unsigned short value in the current byte order.
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public int readUnsignedShort() throws IOException {
        // Masking undoes sign extension: the big-endian bytes FF FE read as short -2 and become
        // 65534.
        return readShort() & 0xFFFF;
    }

    /**
     * Reads a single short value in the current byte order.
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public short readShort() throws IOException {
        _readBytes(SHORT_BYTES);
        return _bb.getShort(0);
    }

    /**
     * Reads a single byte value.
     * @throws IOException  if there is an I/O problem reading the stream
     */
    public byte readByte() throws IOException {
        // DataInputStream.readByte throws EOFException at the end, so the count rises only for a
        // byte actually read.
        byte b = _input.readByte();
        _position++;
        return b;
    }

    /**
     * Does nothing: there is nothing to flush on an input stream.
     */
    public void flush() throws IOException {
    }

}
