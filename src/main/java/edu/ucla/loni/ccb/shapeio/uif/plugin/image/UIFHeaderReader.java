/*
 * Reads and checks the 16-byte UIF header in readUIFHeader, which fills fixed arrays through
 * readBytes and then decodes the fields from them. A missing magic is answered with null so that
 * callers can treat the data as not UIF, while a truncated header, an unknown type or a size that
 * is not positive is an IOException. readBytes is also used by RGBUifReader to read the pixel
 * data.
 */
package edu.ucla.loni.ccb.shapeio.uif.plugin.image;

import edu.ucla.loni.ccb.shape.data.DataReader;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads the header of a UIF image.
 * <p>
 * A UIF file is a {@value #HEADER_SIZE}-byte header followed by the pixels.
 * The header holds, in this order:
 * <ul>
 * <li>bytes 0-3: the ASCII magic {@code UIF1};</li>
 * <li>bytes 4-7: the pixel type code as a 32-bit big-endian integer
 * ({@link UIF_TYPES#getCode()}: 0 BYTE, 1 SHORT, 2 FLOAT, 3 RGB);</li>
 * <li>bytes 8-11: the width, 32-bit big-endian, greater than 0;</li>
 * <li>bytes 12-15: the height, 32-bit big-endian, greater than 0.</li>
 * </ul>
 * The pixels follow the header directly, row by row with the top row first
 * and x running fastest. An RGB pixel is three unsigned bytes in the order
 * red, green, blue; a BYTE pixel is one unsigned byte, a SHORT pixel a
 * big-endian 16-bit integer and a FLOAT pixel a big-endian 32-bit float.
 * </p>
 * <p>
 * The byte order of the header and pixels does not depend on the byte order
 * set on the {@link DataReader}.
 * </p>
 */
public final class UIFHeaderReader {

	/** The ASCII characters that start every UIF file. */
	public static final String MAGIC = "UIF1";

	/** The number of bytes in a UIF header; the pixels start at this offset. */
	public static final int HEADER_SIZE = 16;

	/**
	 * Only static methods, so no instances are made.
	 */
	private UIFHeaderReader() {
	}

	/**
	 * Reads a UIF header from the current position of the reader. It reads at
	 * most {@value #HEADER_SIZE} bytes and leaves the reader just after them,
	 * so the pixels can be read next.
	 * 
	 * @param reader the reader positioned at the start of a UIF file
	 * @return the header, or null if the data does not start with the UIF
	 *         magic (it is not a UIF)
	 * @throws IOException if the header is truncated or holds an unknown type
	 *         code or a size that is not positive
	 */
	public static UIFHeader readUIFHeader(DataReader reader) throws IOException {
		byte[] magic = new byte[MAGIC.length()];
		// The magic bytes are consumed even when null is returned; the reader is not moved back.
		if (readBytes(reader, magic) < magic.length
				|| !MAGIC.equals(new String(magic, "US-ASCII"))) {
			return null;
		}
		// The remaining 12 bytes hold the three 32-bit fields.
		byte[] fields = new byte[HEADER_SIZE - MAGIC.length()];
		if (readBytes(reader, fields) < fields.length) {
			throw new EOFException("Truncated UIF header");
		}
		ByteBuffer buffer = ByteBuffer.wrap(fields).order(ByteOrder.BIG_ENDIAN);
		int code = buffer.getInt();
		int width = buffer.getInt();
		int height = buffer.getInt();

		// A null from fromCode is taken to mean an unknown type code.
		UIF_TYPES type = UIF_TYPES.fromCode(code);
		if (type == null) {
			throw new IOException("Unknown UIF type code " + code);
		}
		if (width <= 0 || height <= 0) {
			throw new IOException("Bad UIF image size " + width + " x " + height);
		}
		return new UIFHeader(type, width, height);
	}

	/**
	 * Reads bytes until the array is full or the data ends.
	 * 
	 * @param reader the reader to read from
	 * @param array the array to fill
	 * @return the number of bytes read, less than the array length only at the
	 *         end of the data
	 * @throws IOException if reading fails
	 */
	static int readBytes(DataReader reader, byte[] array) throws IOException {
		int total = 0;
		byte[] chunk = array;
		while (total < array.length) {
			// The first read fills array directly. After a short read, a new chunk sized to the
			// remaining bytes is read and copied in at offset total; for example, with an array of
			// length 12 and a first read of 5, a 7-byte chunk is read and copied to index 5.
			if (total > 0) {
				chunk = new byte[array.length - total];
			}
			int n = reader.read(chunk);
			// A read of 0 bytes is treated as the end of the data, so the loop cannot spin on
			// empty reads.
			if (n <= 0) {
				break;
			}
			if (chunk != array) {
				System.arraycopy(chunk, 0, array, total, n);
			}
			total += n;
		}
		return total;
	}
}
