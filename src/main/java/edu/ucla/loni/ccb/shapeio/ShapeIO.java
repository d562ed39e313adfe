package edu.ucla.loni.ccb.shapeio;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shape.util.IProgressNotifier;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
Utility methods for manipulating ShapeReaders and ShapeWriters.
*/
public abstract class ShapeIO
{
    /**
     * Reads a Shape file from the source using the a specific ShapeReaderSpi.
     *
     * @param source The source data to read from. This source is converted
     * into a DataReader using the DataReaderWriterFactory.
     * @see DataReaderWriterFactory
     *
     * @param spi The ShapeReaderSpi containing the instance to use.
     *
     * @param progress A IProgressNotifier to update the current progress.
     * May be null.
     *
     * @return The resulting Shape.
     *
     * @exception IOException
     * 
     * @see ShapeReader
     */
    public static Shape readSPI(Object source, 
                                ShapeReaderSpi spi, 
                                IProgressNotifier progress)
        throws IOException
    {
        // Get the data reader.
        DataReader reader = getDataReader(source);
            
        // Create a ShapeReader of the specific class.
        ShapeReader shapeReader = spi.createReaderInstance();

        // Set the input of the ShapeReader.
        shapeReader.setInput(reader);

        // Set the associated progress notifier.
        shapeReader.setProgressNotifier(progress);
            
        // Reads the shape, and returns the resulting Shape.
        return shapeReader.getShape();
    }

    /**
     * Returns a data reader used to read the input shape. If the source 
     * filename ends with <code>.gz</code> then the data is decompressed.
     * It is assumed that the compressed data was written with the open
     * <code>GZIPOutputStream</code>.
     */
    public static DataReader getDataReader(Object source)
        throws IllegalArgumentException
    {
        InputStream is = null;
        
        // The suffix test is case sensitive, so a name ending in ".GZ" is passed to the factory
        // uncompressed.
        String gzipExtension = ".gz";
        
        DataReader reader = null;

        try {
            if (source instanceof String) {
                // Only String and File sources are tested for the suffix. Every other source type
                // goes straight to the factory unchanged.
                if (((String)source).endsWith(gzipExtension) == true)
                    is = _getGZIPis(new File((String)source)); 
            }
            else if (source instanceof File) {
                if (((File)source).getName().endsWith(gzipExtension) == true)
                    is = _getGZIPis((File)source); 
            }
        }
        catch (IOException ioe) {
            // A missing file or one without a GZIP header ends up here. The IOException is
            // carried over as the cause.
            throw new IllegalArgumentException(ioe.getLocalizedMessage(),
                                               ioe);
        }   

        // Get the data reader.
        if (is == null)
            reader = DataReaderWriterFactory.getDataReader(source);
        else
            reader = DataReaderWriterFactory.getDataReader(is);

        return reader;
    }

    public static InputStream _getGZIPis(File source)
        throws IOException
    {
        // GZIPInputStream reads and checks the header in its constructor, so a file that is not
        // GZIP fails here rather than on the first read.
        return new BufferedInputStream(
                   new GZIPInputStream(
                       new FileInputStream(source)));
    }
    
    /**
     * Writes a Shape into the stream using the a specific ShapeWriterSpi.
     *
     * @param dest The destination to write to. This destination is converted
     * into a DataWriter using the DataReaderWriterFactory.
     * @see DataReaderWriterFactory
     *
     * @param spi The ShapeWriterSpi containing the instance to use.
     *
     * @param progress A IProgressNotifier to update the current progress.
     * May be null.
     *
     * @param shape The Shape object to write to the data output.
     *
     * @exception IOException
     * 
     * @see ShapeWriter
     */
    public static void writeSPI(Object dest,
                                ShapeWriterSpi spi, 
                                IProgressNotifier progress,
                                Shape shape)
        throws IOException
    {
        // Get the data writer.
        DataWriter writer = DataReaderWriterFactory.getDataWriter(dest);
            
        // Create a ShapeWriter of the specific class.
        ShapeWriter shapeWriter = spi.createWriterInstance();

        // Set the output of the ShapeWriter.
        shapeWriter.setOutput(writer);

        // Set the associated progress notifier.
        shapeWriter.setProgressNotifier(progress);
            
        // Writes the shape.
        shapeWriter.write(shape);
    }
    
    /**
     * Returns the Shape initialized by this default reader.
     *
     * @param fileName The filename, which may not be <code>null</code>. 
     *
     * @return The initialized Shape.
     *
     * @exception IOException
     */
    public static Shape read(Object fileName)
        throws IOException
    {
        // Validate the input.
        if (fileName == null)
            throw new IOException("Output fileName may not be null.");

        // The correct implementation will have overridden this method.
        throw new IOException("Class Design error - The ShapeReader subclass "+
                              "should have overriden this method.");
    }

    /**
     * Makes sure the Shape is valid for output.
     *
     * @param shape The Shape.
     *
     * @exception IllegalArgumentException The shape parameter
     * is <code>null</code>. 
     */
    public static void validate(Shape shape)
    {
        // Check if the shape is null.
        if (shape == null)
            throw new IllegalArgumentException("A null shape cannot be written.");
    }
}
