package edu.ucla.loni.ccb.shapeio.vtk;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shape.util.IProgressNotifier;
import edu.ucla.loni.ccb.shapeio.FileType;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;
import edu.ucla.loni.ccb.shapeio.vtk.plugin.VtkAsciiPolygonShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.vtk.plugin.VtkAsciiPolygonShapeWriterSpi;
import edu.ucla.loni.ccb.shapeio.vtk.plugin.VtkAsciiUnstructuredGridShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.vtk.plugin.VtkAsciiUnstructuredGridShapeWriterSpi;

import java.io.File;
import java.io.IOException;

/**
 * IO operation on VTK ascii files.
 * 
 *
 */
public class VtkIO extends ShapeIO{

	/**
	 * Reads a VTK ascii unstructured grid file from the specified source into a shape. 
	 * 
	 * @param source - can be an File, 
	 * 			           FileInputStream, FileDataInputStream, or ByteArrayInputStream
	 * @return Shape
	 * @throws IOException
	 */
	public static Shape read(Object source) throws IOException {
		return read(source, null);
	}

	/**
	 * Reads a VTK ascii unstructured grid file from the specified source into a shape. 
	 * 
	 * @param source - can be an File, 
	 * 			           FileInputStream, FileDataInputStream, or ByteArrayInputStream
	 * @return
	 * @throws IOException
	 */
	public static Shape read(Object source, IProgressNotifier progress) throws IOException {
		// Always parse the input as an unstructured grid.
		ShapeReaderSpi spi = new VtkAsciiUnstructuredGridShapeReaderSpi();
		// Whatever the file holds, it goes to the unstructured grid reader; readVTK detects the
		// type instead.
		return readSPI(source, spi, progress);
	}
	
	/**
	 * readVTK - return shape readers supported for vtk polygon and 
	 * unstructured grid
	 * 
	 * @param source - DataReader object
	 * @return
	 * @throws IOException
	 */
	public static Shape readVTK(DataReader source,IProgressNotifier progress) throws IOException {
		// Order matters: the unstructured grid reader is tried first, and the first one that
		// accepts the input is used.
		Class<?> vtkSpi[] = new Class<?>[]{VtkAsciiUnstructuredGridShapeReaderSpi.class, VtkAsciiPolygonShapeReaderSpi.class};
		ShapeReaderSpi spi = null;
		
		// The catches sit outside the loop, so a failed instantiation ends the search and the
		// method returns null.
		try {
			for(Class<?> spiClass : vtkSpi){
				ShapeReaderSpi canDecodeSpi = (ShapeReaderSpi) spiClass.newInstance();
				if(canDecodeSpi.canDecodeInput(source)){
					spi = canDecodeSpi;
					break;
				}
			}
		} catch (IllegalAccessException e) {
			System.err.println(e.getLocalizedMessage());
		}catch(InstantiationException e){
			System.err.println(e.getLocalizedMessage());
		}

		// Returns null when no reader accepts the input.
		return (spi == null) ?  null : readSPI(source, spi, progress);
	}

	/**
	 * Writes the Shape to the named file as a VTK ascii unstructured grid.
	 * 
	 * @param shape
	 * @param fileName
	 * @throws IOException 
	 */
	public static void write( Shape shape, String fileName ) throws IOException{
		// The three-argument write closes the writer once writing is done.
		write(shape,DataReaderWriterFactory.getDataWriter(new File(fileName)), null);
	}


	public static void write( Shape shape, DataWriter dataWriter, IProgressNotifier notifier ) throws IOException{
		ShapeWriterSpi writerSpi = null;
		
		writerSpi = new VtkAsciiUnstructuredGridShapeWriterSpi();
		
		writeSPI(dataWriter, writerSpi, notifier, shape);

		dataWriter.close();
	}
	
	/**
	 * VTK_ASCII_POLYGON and VTK_ASCII_UNSTRUCTURED_GRID are accepted; any other type throws, and a null type throws
	 * NullPointerException.
	 */
	public static void write( Shape shape, DataWriter dataWriter, IProgressNotifier notifier, FileType type ) throws IOException{
		ShapeWriterSpi writerSpi = null;
		
		if(type.equals(FileType.VTK_ASCII_POLYGON)){
			writerSpi = new VtkAsciiPolygonShapeWriterSpi();
		}else if(type.equals(FileType.VTK_ASCII_UNSTRUCTURED_GRID)){
			writerSpi = new VtkAsciiUnstructuredGridShapeWriterSpi();
		}else {
			throw new IllegalArgumentException("Unsupported VTK writer file type:" + type);
		}
		
		writeSPI(dataWriter, writerSpi, notifier, shape);

		dataWriter.close();
	}
	
	/*
	 * Always returns null.
	 */
	public static Object getDefaultDataAttributeId(){
		return null;
	}
}
