/*
 * Static entry points for Bm shapes. Each read or write builds a new Bm reader or writer provider
 * and passes it, with an optional progress notifier, to ShapeIO's readSPI or writeSPI.
 */
package edu.ucla.loni.ccb.shapeio.ccbbm;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shape.util.IProgressNotifier;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.ccbbm.plugin.BmShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.ccbbm.plugin.BmShapeWriterSpi;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.File;
import java.io.IOException;

public class BmIO extends ShapeIO{
	
	
	public static Shape read (Object source, IProgressNotifier progress) throws IOException {
		
		BmShapeReaderSpi spi = new BmShapeReaderSpi();
		return readSPI(source, spi, progress);
	}
	
	public static Shape read (Object source) throws IOException {
		// Reads with no progress notifier.
		return read(source, (IProgressNotifier)null);
	}
	
	public static void write (Shape shape, String fileName) throws IOException {
		
		DataWriter dataWriter = DataReaderWriterFactory.getDataWriter(new File(fileName));
		// The DataWriter created for the file name is closed by the overload below.
		write (shape,dataWriter,null);		
	}
	
	public static void write (Shape shape, DataWriter dataWriter, IProgressNotifier notifier) throws IOException {
		ShapeWriterSpi writerSpi = new BmShapeWriterSpi();
		writeSPI(dataWriter, writerSpi, notifier, shape);
		// The writer is closed after writing, so a DataWriter passed in cannot be reused after
		// this call.
		dataWriter.close();
	}

	/**
	 * This format defines no default data attribute id.
	 */
	public static Object getDefaultDataAttributeId() {
		return null;
	}
}
