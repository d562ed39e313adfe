/*
 * Tests round trips through FileDataReader and OutputStreamDataWriter on files in a JUnit
 * temporary folder. Each test writes known bytes, then reads them back, checking the values and
 * getStreamPosition after each step. The checks cover big- and little-endian ints, shorts and
 * floats, line reads with and without a byte limit, skip, mark/reset and end-of-file behaviour.
 */
package edu.ucla.loni.ccb.shape.data;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileDataReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Big- and little-endian values, lines, skip and mark/reset through FileDataReader,
	 * with the stream position after each.
	 */
	@Test
	public void readsBothByteOrdersLinesSkipAndMark() throws IOException {
		// 40 bytes is more than the 29 the layout uses, so the copy below trims the array to
		// bb.position() and the file ends right after "tail".
		ByteBuffer bb = ByteBuffer.allocate(40);
		bb.put("head\r\n".getBytes("US-ASCII"));          // 0..5
		bb.order(ByteOrder.BIG_ENDIAN).putInt(258).putFloat(1.5f);         // 6..13
		bb.order(ByteOrder.LITTLE_ENDIAN).putInt(258).putFloat(-2.25f);    // 14..21
		bb.put(new byte[] { 9, 9, 9 });                                    // 22..24
		bb.put("tail".getBytes("US-ASCII"));                               // 25..28
		File file = tmp.newFile("data.bin");
		Files.write(file.toPath(), java.util.Arrays.copyOf(bb.array(), bb.position()));

		FileDataReader reader = new FileDataReader(file);
		// readLine drops the \r\n terminator but consumes it, so the position is 6. No byte order
		// is set before the next readInt, so the test expects the reader to start big-endian.
		assertEquals("head", reader.readLine());
		assertEquals(6, reader.getStreamPosition());
		assertEquals(258, reader.readInt());
		assertEquals(1.5f, reader.readFloat(), 0f);
		assertEquals(14, reader.getStreamPosition());
		// Marks offset 14, where the little-endian pair starts. Reset does not undo the byte-order
		// switch that follows, as the little-endian readInt after reset shows.
		reader.mark();
		reader.setByteOrder(ByteOrder.LITTLE_ENDIAN);
		int[] ints = new int[1];
		reader.readFully(ints, 0, 1);
		assertEquals(258, ints[0]);
		assertEquals(-2.25f, reader.readFloat(), 0f);
		reader.skip(3);
		// 14 plus a 4-byte int, a 4-byte float and 3 skipped bytes gives 25, the first byte of
		// "tail".
		assertEquals(25, reader.getStreamPosition());
		reader.reset();
		assertEquals(14, reader.getStreamPosition());
		assertEquals(258, reader.readInt());
		// After reset and one int the position is 18, and skipping 7 passes the float and the
		// three 9s to reach 25.
		reader.skip(7);
		assertEquals("tail", reader.readLine());
		assertEquals(29, reader.getStreamPosition());
		// readLine() returns null at end of file.
		assertNull(reader.readLine());
		reader.close();
	}

	/** readLine(max) stops at max bytes or after a newline and never reads past either. */
	@Test
	public void readLineWithMaxNeverReadsAhead() throws IOException {
		File file = tmp.newFile("tag.bin");
		// Nine text bytes, a big-endian int 4 at offsets 9..12, then 'a', '\n' at 14 and 'z' at
		// 15.
		Files.write(file.toPath(), new byte[] { 'b', 'i', 'n', 'a', 'r', 'A', 'B', 'C', 'D', 0, 0, 0, 4, 'a', '\n', 'z' });
		FileDataReader reader = new FileDataReader(file);
		// A limit of 9 stops exactly before the int, so its bytes are not taken as text.
		assertEquals("binarABCD", reader.readLine(9));
		assertEquals(4, reader.readInt());
		assertEquals("a", reader.readLine(5));
		// readLine(5) stops after the newline at 14 rather than going on to 'z', leaving the
		// position at 15.
		assertEquals(15, reader.getStreamPosition());
		assertEquals('z', reader.readByte());
		// At end of file readLine(max) gives an empty string, unlike readLine(), which gives null.
		assertEquals("", reader.readLine(3));
		try {
			reader.skip(1);
			fail("skip past the end");
		} catch (java.io.EOFException expected) {
		}
		reader.close();
	}

	/** OutputStreamDataWriter writes whole ints, shorts and floats in its byte order. */
	@Test
	public void outputStreamWriterWritesWholeValues() throws IOException {
		File file = tmp.newFile("written.bin");
		OutputStreamDataWriter writer = new OutputStreamDataWriter(Files.newOutputStream(file.toPath()));
		writer.setByteOrder(ByteOrder.LITTLE_ENDIAN);
		// Two ints (8 bytes), a short (2) and a float (4) make 14 bytes, read back in the same
		// order and byte order.
		writer.writeInts(new int[] { 258, -2 }, 0, 2);
		writer.write((short) 300);
		writer.write(1.5f);
		writer.close();
		FileDataReader reader = new FileDataReader(file);
		reader.setByteOrder(ByteOrder.LITTLE_ENDIAN);
		assertEquals(258, reader.readInt());
		assertEquals(-2, reader.readInt());
		assertEquals(300, reader.readShort());
		assertEquals(1.5f, reader.readFloat(), 0f);
		reader.close();
	}
}
