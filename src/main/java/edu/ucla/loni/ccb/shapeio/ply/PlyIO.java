package edu.ucla.loni.ccb.shapeio.ply;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shape.util.IProgressNotifier;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.ply.plugin.PlyAsciiMeshReaderSpi;
import edu.ucla.loni.ccb.shapeio.ply.plugin.PlyAsciiMeshWriterSpi;
import edu.ucla.loni.ccb.shapeio.ply.plugin.PlyBinaryMeshReaderSpi;
import edu.ucla.loni.ccb.shapeio.ply.plugin.PlyBinaryMeshWriterSpi;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.File;
import java.io.IOException;

/**
 * Provides utility methods for IO of the Stanford Polygon Format (PLY)
 *
 */
public class PlyIO extends ShapeIO{


	/**
	 * Utility method. Returns an ASCII encoded PLY Shape model.
	 */
	public static Shape readAsciiMesh(Object source,	IProgressNotifier progress) throws IOException {
		// A new provider is built on every call. The progress argument may be null, which the
		// one-argument overload passes.
		ShapeReaderSpi spi = new PlyAsciiMeshReaderSpi();
		return readSPI(source, spi, progress);
	}
	
	/**
	 * Utility method. Returns an ASCII encoded PLY Shape model.
	 * @throws IOException 
	 */
	public static Shape readAsciiMesh(Object source) throws IOException {
		ShapeReaderSpi spi = new PlyAsciiMeshReaderSpi();
		// Passes null for the progress notifier.
		return readSPI(source, spi, null);
	}

	/**
	 * Utility method. Returns an binary encoded PLY Shape model.
	 */
	public static Shape readBinaryMesh(Object source,	IProgressNotifier progress) throws IOException {
		ShapeReaderSpi spi = new PlyBinaryMeshReaderSpi();
		return readSPI(source, spi, progress);
	}
	
	/**
	 * Utility method. Returns an binary encoded PLY Shape model.
	 * @throws IOException 
	 */
	public static Shape readBinaryMesh(Object source) throws IOException {
		ShapeReaderSpi spi = new PlyBinaryMeshReaderSpi();
		return readSPI(source, spi, null);
	}
	
	/**
	 * Writes and encodes the specified Shape model as ASCII (PLY) file.
	 * @param shape
	 * @throws IOException 
	 */
	public static void write(Shape shape,String fileName) throws IOException{
		// The writer opened here is closed by the three-argument write.
		DataWriter dataWriter = DataReaderWriterFactory.getDataWriter(new File(fileName));
		PlyIO.write(shape, dataWriter, null);
	}
	
	
	/**
	 * Writes and encodes the specified Shape model as ASCII (PLY) file.
	 * @param shape
	 * @param dataWriter  data to write to.
	 * @throws IOException 
	 */
	public static void write(Shape shape, DataWriter dataWriter, IProgressNotifier notifier) throws IOException {
		// Always ASCII encoding. Use writeBinary for the binary form.
		ShapeWriterSpi writerSpi = new PlyAsciiMeshWriterSpi();
		writeSPI(dataWriter, writerSpi, notifier, shape);
		// The caller's writer is closed after a successful write, so it cannot be reused. If
		// writeSPI throws, this line is skipped.
		dataWriter.close();
	}

	/**
	 * Writes and encodes the specified Shape model as Binary (PLY) file.
	 * @param shape
	 * @throws IOException 
	 */
	public static void writeBinary(Shape shape,String fileName) throws IOException{
		// The file name is resolved by java.io.File, so relative names depend on the working
		// directory.
		DataWriter dataWriter = DataReaderWriterFactory.getDataWriter(new File(fileName));
		PlyIO.writeBinary(shape, dataWriter, null);
	}
	
	
	/**
	 * Writes and encodes the specified Shape model as Binary (PLY) file.
	 * @param shape
	 * @param dataWriter  data to write to.
	 * @throws IOException 
	 */
	public static void writeBinary(Shape shape, DataWriter dataWriter, IProgressNotifier notifier) 
																throws IOException{
		ShapeWriterSpi writerSpi = new PlyBinaryMeshWriterSpi();
		writeSPI(dataWriter, writerSpi, notifier, shape);
		// As with write, the writer is closed only after writeSPI returns normally.
		dataWriter.close();
	}
	

}
