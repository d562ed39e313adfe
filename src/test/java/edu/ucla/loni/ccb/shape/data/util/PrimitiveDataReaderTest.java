/*
 * For each DataStreamType, writes one primitive of each kind with PrimitiveDataWriter and reads
 * them back with a PrimitiveDataReader of the same type. In both binary types writeLine adds no
 * bytes, so the stream is exactly the sum of the value sizes. In ASCII the tokens may span lines,
 * and reading past the last token throws EOFException. The second test shares one DataReader
 * between an ASCII reader and a binary reader to show that an ASCII read stops right after a
 * token's delimiter.
 */
package edu.ucla.loni.ccb.shape.data.util;

import static org.junit.Assert.*;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.Test;

public class PrimitiveDataReaderTest {

	/** Every primitive survives a write and read in ASCII and both binary orders. */
	@Test
	public void roundTripsInAllStreamTypes() throws IOException {
		for (DataStreamType type : DataStreamType.values()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataWriter out = DataReaderWriterFactory.getDataWriter(bytes);
			PrimitiveDataWriter writer = PrimitiveDataWriter.getWriter(out, type);
			writer.writeByte((byte) -7);
			writer.writeShort((short) -300);
			// The byte count at 472 shows that writeLine puts nothing into binary streams.
			writer.writeLine();
			writer.writeInt(123456789);
			writer.writeFloat(-1.25e-3f);
			writer.writeDouble(Math.PI);
			writer.writeLine();
			// Flush before toByteArray, or buffered values may not yet be in bytes.
			writer.flush();

			DataReader in = DataReaderWriterFactory.getDataReader(new ByteArrayInputStream(bytes.toByteArray()));
			PrimitiveDataReader reader = new PrimitiveDataReader(in, type);
			// The type name as the message tells which stream type failed.
			assertEquals(type.name(), -7, reader.readByte());
			assertEquals(type.name(), -300, reader.readShort());
			assertEquals(type.name(), 123456789, reader.readInt());
			assertEquals(type.name(), -1.25e-3f, reader.readFloat(), 0f);
			// A delta of 0 requires ASCII output to print the double with full precision.
			assertEquals(type.name(), Math.PI, reader.readDouble(), 0d);
			if (type == DataStreamType.ASCII) {
				try {
					reader.readInt();
					fail("no more tokens");
				} catch (EOFException expected) {
				}
			} else {
				// 1 + 2 + 4 + 4 + 8 = 19 bytes, one value of each size with no separators.
				assertEquals(1 + 2 + 4 + 4 + 8, bytes.size());
			}
		}
		// The little-endian writer really writes little-endian.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrimitiveDataWriter.getWriter(DataReaderWriterFactory.getDataWriter(bytes),
				DataStreamType.LITTLE_ENDIAN_BINARY).writeInt(1);
		// Little-endian puts the low byte first: the int 1 is 01 00 00 00.
		assertArrayEquals(new byte[] { 1, 0, 0, 0 }, bytes.toByteArray());
	}

	/**
	 * ASCII tokens span lines, "255" reads as a byte, the reader stops right after a token's
	 * delimiter (binary data may follow), and a bad token is an IOException.
	 */
	@Test
	public void asciiTokensDoNotReadAhead() throws IOException {
		byte[] data = { '2', '5', '5', '\n', ' ', '1', '2', '\n', 0, 0, 0, 5, 'x', ' ' };
		DataReader in = DataReaderWriterFactory.getDataReader(new ByteArrayInputStream(data));
		PrimitiveDataReader ascii = new PrimitiveDataReader(in, DataStreamType.ASCII);
		// The token 255 read as a signed byte wraps to -1.
		assertEquals(-1, ascii.readByte());
		// The token 12 is on the next line after a leading space; its trailing '\n' is the last
		// byte the ASCII reader consumes.
		assertEquals(12, ascii.readInt());
		// A big-endian reader on the same DataReader finds bytes 8 to 11 (0 0 0 5) right where the
		// ASCII reader stopped.
		assertEquals(5, new PrimitiveDataReader(in, DataStreamType.BIG_ENDIAN_BINARY).readInt());
		try {
			// The next token is x, which is not a number. EOFException is a subclass of
			// IOException, so it is caught first to tell a bad token from end of data.
			ascii.readFloat();
			fail("bad number");
		} catch (EOFException e) {
			fail("not an end of data");
		} catch (IOException expected) {
			assertEquals("Not a number at line 2: \"x\"", expected.getMessage());
		}
	}
}
