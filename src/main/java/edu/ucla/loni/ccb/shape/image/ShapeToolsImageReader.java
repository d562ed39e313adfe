/*
 * Base class for image decoders. A caller sets the input, which becomes the protected DataReader
 * that a subclass's read() decodes from.
 */
package edu.ucla.loni.ccb.shape.image;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * A reader that decodes one image from an input source.
 */
public abstract class ShapeToolsImageReader {

    /**
     * The data reader over the input source, or null when no input is set.
     */
    protected DataReader _dataReader;

    /**
     * Sets the input source. A <code>DataReader</code> is used as it is; any
     * other source is opened through
     * {@link DataReaderWriterFactory#getDataReader(Object)}.
     *
     * @param input the input source, or null to clear it
     * @throws IllegalArgumentException if the source type is not supported
     */
    public void setInput(Object input) {
        // Each call replaces the previous data reader; the old one is not closed here.
        _dataReader = DataReaderWriterFactory.getDataReader(input);
    }

    /**
     * Reads the image from the input.
     *
     * @return the image
     * @throws IllegalStateException if no input is set
     * @throws IOException if the input cannot be read or decoded
     */
    public abstract BufferedImage read() throws IOException;
}
