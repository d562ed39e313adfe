/*
 * Maps a source or destination object to a DataReader or DataWriter by testing its type in a fixed
 * order. It returns null for null and throws IllegalArgumentException for a type it does not
 * handle. DataInputStream is tested before InputStream, and DataOutputStream before OutputStream,
 * so an existing data stream is used directly rather than wrapped again. A reader or writer passed
 * in comes back unchanged. File and String destinations share one helper that turns an IOException
 * on opening into IllegalArgumentException.
 */
package edu.ucla.loni.ccb.shape.data;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import edu.ucla.loni.ccb.shapeio.ShapeOutputStream;

/**
 * Creates the DataReader or DataWriter that fits a source or destination
 * object. A DataReader or DataWriter given in is returned as it is.
 */
public final class DataReaderWriterFactory {

    /**
     * No instances.
     */
    private DataReaderWriterFactory() {
    }

    /**
     * Returns a DataReader for the source.
     *
     * @param source a DataReader (returned as is), File, String (a file
     * name), URL, ImageInputStream or InputStream; may be null
     * @return the DataReader, or null if the source is null
     * @throws IllegalArgumentException if the source type is not supported
     * or the source cannot be opened
     */
    public static DataReader getDataReader(Object source) {
        if (source == null)
            return null;
        if (source instanceof DataReader)
            return (DataReader)source;
        if (source instanceof File)
            return new FileDataReader((File)source);
        // A String is always treated as a file name, even if its text looks like a URL.
        if (source instanceof String)
            return new FileDataReader(new File((String)source));
        if (source instanceof URL)
            return new URLDataReader((URL)source);
        // This branch passes the source uncast, unlike the other branches.
        if (source instanceof ImageInputStream)
            return new ImageInputStreamDataReader(source);
        if (source instanceof DataInputStream)
            return new DataInputStreamDataReader((DataInputStream)source);
        // A plain InputStream is wrapped in a BufferedInputStream, which supports mark and reset,
        // so the reader's mark and reset can work on it.
        if (source instanceof InputStream)
            return new DataInputStreamDataReader(new DataInputStream(
                    new BufferedInputStream((InputStream)source)));
        throw new IllegalArgumentException("Unsupported data source: "
                                           + source.getClass().getName());
    }

    /**
     * Returns a DataWriter for the destination. A file name ending with
     * ".gz" is written compressed.
     *
     * @param destination a DataWriter (returned as is), File, String (a file
     * name), ImageOutputStream or OutputStream; may be null
     * @return the DataWriter, or null if the destination is null
     * @throws IllegalArgumentException if the destination type is not
     * supported or the file cannot be created
     */
    public static DataWriter getDataWriter(Object destination) {
        if (destination == null)
            return null;
        if (destination instanceof DataWriter)
            return (DataWriter)destination;
        // A File is reduced to its path, so File and String destinations take the same route.
        if (destination instanceof File)
            return _getFileDataWriter(((File)destination).getPath());
        if (destination instanceof String)
            return _getFileDataWriter((String)destination);
        if (destination instanceof ImageOutputStream)
            return new ImageOutputStreamDataWriter((ImageOutputStream)destination);
        if (destination instanceof DataOutputStream)
            return new DataOutputStreamDataWriter((DataOutputStream)destination);
        // Unlike the input side, a plain OutputStream is wrapped without any buffering.
        if (destination instanceof OutputStream)
            return new DataOutputStreamDataWriter(
                    new DataOutputStream((OutputStream)destination));
        throw new IllegalArgumentException("Unsupported data destination: "
                                           + destination.getClass().getName());
    }

    /**
     * Opens a buffered, gzip-aware file stream for the file name.
     */
    private static DataWriter _getFileDataWriter(String fileName) {
        try {
            // The result is cast to DataOutputStream; any other stream type would raise
            // ClassCastException, which is not turned into IllegalArgumentException.
            return new DataOutputStreamDataWriter(
                    (DataOutputStream)ShapeOutputStream.getOutputStream(fileName));
        }
        catch (IOException ioe) {
            // The IOException is kept as the cause, so the underlying I/O error stays visible.
            throw new IllegalArgumentException(
                    "Cannot create destination file \"" + fileName + "\"", ioe);
        }
    }
}
