package edu.ucla.loni.ccb.shapeio.tm;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shape.util.IProgressNotifier;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;
import edu.ucla.loni.ccb.shapeio.tm.plugin.TmAsciiShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.tm.plugin.TmAsciiShapeWriterSpi;

import java.io.File;
import java.io.IOException;

/**
 * 
 * TmIO is used to read and write Tm files to and from Shape objects.
 * <P>
 * The following methods exist to read and write Tm files:
 * <UL>
 * <LI> public static Shape read( Object source )
 * <LI> public static Shape read( Object source, IProgressNotifier progress )
 * <LI> public static void write( Shape shape, String fileName )
 * <LI> public static void write( Shape shape, DataWriter dataWriter, IProgressNotifier progress )
 * </UL>
 * <P>
 * A Tm file is ASCII and holds one shape, its values separated by white space:
 * <PRE>
 * numVertices numFaces
 * x y z                  one line per vertex
 * k i0 i1 ... i(k-1)     one line per face: k vertex indices, counted from 0
 * </PRE>
 * Nothing else is stored (no attributes). The writer puts the counts, each vertex and each face
 * on a line of its own; the reader only needs the values in this order.
 */
public class TmIO extends ShapeIO {

    public static int READAHEAD_BUFFER = 1024;

    /**
     * Reads the given Tm shape input source.
     * 
     * @see ShapeIO#readSPI(Object source, ShapeReaderSpi originatingProvider, IProgressNotifier
     *          progress)
     */
    public static Shape read(Object source) throws IOException {
        // Passes a null progress notifier.
        return read(source, null);
    }

    /**
     * Reads the given Tm shape input source.
     * 
     * @see ShapeIO#readSPI(Object source, ShapeReaderSpi originatingProvider, IProgressNotifier
     *          progress)
     */
    public static Shape read(Object source, IProgressNotifier progress) throws IOException {
        // A fresh provider is made per call, so every read goes through the ASCII Tm reader.
        TmAsciiShapeReaderSpi spi = new TmAsciiShapeReaderSpi();
        return readSPI(source, spi, progress);
    }

    /**
     * Writes the given shape to a file with the specified name.
     * 
     * @param shape
     *            The shape to write. Cannot be null.
     * @param fileName
     *            The name of the file, which may or may not include a path.
     * @throws IOException
     *             If there is a problem writing the file.
     */
    public static void write(Shape shape, String fileName) throws IOException {
        // The file writer opened here is closed by the three-argument write, not by this method.
        write(shape, DataReaderWriterFactory.getDataWriter(new File(fileName)), null);
    }

    /**
     * Writes the given shape to the given data writer and closes it.
     * 
     * @param shape
     *            The shape to write. Cannot be null.
     * @param dataWriter
     *            The sink that receives the data.
     * @param progress
     *            A notifier for communicating progress. May be null.
     * @throws IOException
     *             If there is a problem writing the data.
     */
    public static void write(Shape shape, DataWriter dataWriter, IProgressNotifier progress) throws IOException {
        // A new ASCII writer provider per call; Tm output is always ASCII.
        ShapeWriterSpi writerSpi = new TmAsciiShapeWriterSpi();
        // dataWriter is closed only if writeSPI returns normally; if it throws, the writer stays
        // open.
        writeSPI(dataWriter, writerSpi, progress, shape);
        // cleanup.
        dataWriter.close();
    }

    /**
     * Tm has no default data attribute, so this always returns null.
     */
    public static Object getDefaultDataAttributeId() {
        return null;
    }
}
