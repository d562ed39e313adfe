/*
 * Checks that ShapeIO.getDataReader opens plain and gzip-compressed files and reads the same lines
 * from both. It also checks that a missing file, compressed or not, is reported as an
 * IllegalArgumentException caused by FileNotFoundException.
 */
package edu.ucla.loni.ccb.shapeio;

import static org.junit.Assert.*;

import edu.ucla.loni.ccb.shape.data.DataReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShapeIOTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Eighteen ASCII bytes in two newline-terminated lines.
	 */
	private static final byte[] DATA = "line one\nline two\n".getBytes(StandardCharsets.US_ASCII);

	/** Plain and gzip files give the same bytes; a missing file names its cause. */
	@Test
	public void getDataReaderReadsPlainAndGzipFiles() throws IOException {
		File plain = tmp.newFile("a.txt");
		Files.write(plain.toPath(), DATA);
		File gz = tmp.newFile("a.txt.gz");
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
			out.write(DATA);
		}
		// One source is a File and the other a String path, so both argument kinds are accepted.
		for (Object source : new Object[] { plain, gz.getPath() }) {
			DataReader reader = ShapeIO.getDataReader(source);
			assertEquals("line one", reader.readLine());
			assertEquals("line two", reader.readLine());
			assertNull(reader.readLine());
			// The gzip file also reports 18, so the position counts decompressed bytes, not bytes
			// read from the file.
			assertEquals(DATA.length, reader.getStreamPosition());
			reader.close();
		}
		// Both names are missing. The ".gz" one checks that the compressed branch reports the
		// missing file in the same way.
		for (String missing : new String[] { "none.txt", "none.txt.gz" }) {
			try {
				ShapeIO.getDataReader(new File(tmp.getRoot(), missing));
				fail(missing);
			} catch (IllegalArgumentException e) {
				assertTrue(missing, e.getCause() instanceof FileNotFoundException);
			}
		}
	}
}
