/*
 * Checks two list readers against small ASCII list files written into a per-test temporary folder.
 * FileListReader turns each line into one File, and FilePairListReader turns each line into a pair
 * of Files; both are checked for order and for the end of iteration. The second test expects
 * construction to fail on a one-name line and on a list file that does not exist.
 */
package edu.ucla.loni.ccb.shapeio.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileListReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates the file through the TemporaryFolder rule, so it is deleted after each test, and
	 * writes the text as US-ASCII bytes.
	 */
	private File write(String name, String text) throws IOException {
		File file = tmp.newFile(name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
		return file;
	}

	/** Both readers iterate the files their list names, in order. */
	@Test
	public void iteratesListedFiles() throws IOException {
		// The list mixes CRLF and LF line ends, and the second name contains a space that must
		// stay part of a single file name.
		Iterator<File> files = new FileListReader(write("list.txt", "a.uif\r\nb c.uif\n").getPath()).getReadIterator();
		assertEquals(new File("a.uif"), files.next());
		assertEquals(new File("b c.uif"), files.next());
		assertFalse(files.hasNext());

		// The second line has two spaces between the names and a third token, which the expected
		// pair leaves out.
		Iterator<File[]> pairs = new FilePairListReader(write("pairs.txt", "g1.uif r1.uif\ng2.uif  r2.uif extra\n")).getReadIterator();
		assertArrayEquals(new File[] { new File("g1.uif"), new File("r1.uif") }, pairs.next());
		assertArrayEquals(new File[] { new File("g2.uif"), new File("r2.uif") }, pairs.next());
		assertFalse(pairs.hasNext());
	}

	/** A line with one name is refused, as is a list file that does not exist. */
	@Test
	public void refusesShortLinesAndMissingLists() throws IOException {
		try {
			// The short name is on the second line of the file, and the message is expected to
			// name line # 1.
			new FilePairListReader(write("bad.txt", "g1.uif r1.uif\nlonely.uif\n"));
			fail();
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().contains("line # 1"));
		}
		try {
			// The missing list is detected by the constructor, before any iterator is asked for.
			new FileListReader(new File(tmp.getRoot(), "none.txt"));
			fail();
		} catch (java.io.FileNotFoundException expected) {
		}
	}
}
