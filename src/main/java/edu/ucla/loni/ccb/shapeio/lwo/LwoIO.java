/*
 * Reads LightWave object shapes by passing the source and a new Lwo3dObjectV5ReaderSpi to the
 * inherited readSPI, and both read overloads take that same path. The shorter overload passes a
 * null progress notifier. Both write overloads throw UnsupportedOperationException, so the class
 * only reads.
 */
package edu.ucla.loni.ccb.shapeio.lwo;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shape.util.IProgressNotifier;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.lwo.plugin.Lwo3dObjectV5ReaderSpi;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

public class LwoIO extends ShapeIO
{
    public static Shape read(Object source, IProgressNotifier progress)
            throws IOException
    {
        // A new provider is built on every call and none is kept in a field.
        ShapeReaderSpi spi = new Lwo3dObjectV5ReaderSpi();
        return readSPI(source, spi, progress);
    }

    public static Shape read(Object source) throws IOException
    {
        ShapeReaderSpi spi = new Lwo3dObjectV5ReaderSpi();
        return readSPI(source, spi, null);
    }

    public static void write(Shape shape, String fileName) throws IOException
    {
        // This exception is unchecked, so a caller that catches only IOException will not catch
        // it.
        throw new UnsupportedOperationException(
                "LightWave 3d Object file write: not yet defined");
    }

    public static void write(Shape shape, DataWriter dataWriter,
            IProgressNotifier notifier) throws IOException
    {
        throw new UnsupportedOperationException(
                "LightWave 3d Object file write: not yet defined");
    }

    public static Object getDefaultDataAttributeId()
    {
        return "VertexNormals";
    }

}
