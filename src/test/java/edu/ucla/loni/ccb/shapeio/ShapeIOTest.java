package edu.ucla.loni.ccb.shapeio;

import static org.junit.Assert.*;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShapeIOTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final byte[] DATA = "line one\nline two\n".getBytes(StandardCharsets.US_ASCII);

	/** Job 1: plain and gzip files give the same bytes; a missing file names its cause. */
	@Test
	public void getDataReaderReadsPlainAndGzipFiles() throws IOException {
		File plain = tmp.newFile("a.txt");
		Files.write(plain.toPath(), DATA);
		File gz = tmp.newFile("a.txt.gz");
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
			out.write(DATA);
		}
		for (Object source : new Object[] { plain, gz.getPath() }) {
			DataReader reader = ShapeIO.getDataReader(source);
			assertEquals("line one", reader.readLine());
			assertEquals("line two", reader.readLine());
			assertNull(reader.readLine());
			assertEquals(DATA.length, reader.getStreamPosition());
			reader.close();
		}
		for (String missing : new String[] { "none.txt", "none.txt.gz" }) {
			try {
				ShapeIO.getDataReader(new File(tmp.getRoot(), missing));
				fail(missing);
			} catch (IllegalArgumentException e) {
				assertTrue(missing, e.getCause() instanceof FileNotFoundException);
			}
		}
	}

	/** The factory hands DataReaders and DataWriters back as they are and rejects unknown types. */
	@Test
	public void factoryDispatch() {
		DataReader reader = DataReaderWriterFactory.getDataReader(new ByteArrayInputStream(DATA));
		assertSame(reader, DataReaderWriterFactory.getDataReader(reader));
		DataWriter writer = DataReaderWriterFactory.getDataWriter(new ByteArrayOutputStream());
		assertSame(writer, DataReaderWriterFactory.getDataWriter(writer));
		assertNull(DataReaderWriterFactory.getDataReader(null));
		try {
			DataReaderWriterFactory.getDataReader(Integer.valueOf(1));
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			DataReaderWriterFactory.getDataWriter(Integer.valueOf(1));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	/**
	 * setInput(Object) goes through the overridable 2-argument form, the worker keeps a DataReader
	 * as it is and gives null for an unsupported source; writers keep the DataWriter they get.
	 */
	@Test
	public void readerInputChainAndWriterOutput() throws IOException {
		final List<Object> seen = new ArrayList<Object>();
		ShapeReader reader = new ShapeReader(null) {
			public void setInput(Object input, boolean seekForwardOnly) {
				seen.add(input);
				super.setInput(input, seekForwardOnly, false);
			}
			public Shape getShape() {
				return null;
			}
			public int getNumberOfShapes(boolean allowSearch) {
				return 0;
			}
		};
		DataReader data = DataReaderWriterFactory.getDataReader(new ByteArrayInputStream(DATA));
		reader.setInput(data);
		assertEquals(1, seen.size());
		assertSame(data, reader.getInput());
		assertSame(data, reader._dataReader);
		reader.setInput(Integer.valueOf(3));
		assertEquals(2, seen.size());
		assertNull(reader._dataReader);

		ShapeWriter writer = new ShapeWriter(null) {
			public void write(Shape shape) {
			}
		};
		DataWriter out = DataReaderWriterFactory.getDataWriter(new ByteArrayOutputStream());
		writer.setOutput(out);
		assertSame(out, writer.getOutput());
		assertSame(out, writer._dataWriter);
	}
}
