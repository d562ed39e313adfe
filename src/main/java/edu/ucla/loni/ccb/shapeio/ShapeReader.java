/*
 * Base of the readers created by a ShapeReaderSpi: it keeps the provider, the input and two flags,
 * and converts the input into a DataReader for subclasses. The one- and two-argument setInput
 * forms chain into the three-argument form, which stores all three settings and asks the factory
 * for a DataReader. An input the factory refuses leaves _dataReader null without an error. The
 * shape itself comes from getShape, and getNumberOfShapes reports how many shapes the input holds.
 */
package edu.ucla.loni.ccb.shapeio;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 * Base class of the shape readers. A reader is created by its ShapeReaderSpi,
 * given an input with <code>setInput</code>, and then asked for the shape.
 * The input is turned into a DataReader (<code>_dataReader</code>) by the
 * DataReaderWriterFactory.
 */
public abstract class ShapeReader extends ShapeReaderWriter
{
    /**
     * The ShapeReaderSpi that created this reader, or null.
     */
    protected ShapeReaderSpi _originatingProvider;

    /**
     * The input given to <code>setInput</code>, or null.
     */
    protected Object _input = null;

    /**
     * The DataReader made from the input; null when no input is set or the
     * input type is not supported.
     */
    protected DataReader _dataReader = null;

    /**
     * True if the input may only be read forward.
     */
    protected boolean _seekForwardOnly = false;

    /**
     * True if metadata in the input may be ignored.
     */
    protected boolean _ignoreMetadata = false;

    /**
     * Constructs a ShapeReader.
     *
     * @param originatingProvider The ShapeReaderSpi that creates this reader,
     * or null.
     */
    protected ShapeReader(ShapeReaderSpi originatingProvider)
    {
        // The provider may be null, in which case getOriginatingProvider returns null too.
        _originatingProvider = originatingProvider;
    }

    /**
     * Returns the ShapeReaderSpi that created this reader, or null.
     *
     * @return The originating provider.
     */
    public ShapeReaderSpi getOriginatingProvider()
    {
        return _originatingProvider;
    }

    /**
     * Returns the input given to <code>setInput</code>, or null.
     *
     * @return The input source.
     */
    public Object getInput()
    {
        return _input;
    }

    /**
     * Sets the input. Same as <code>setInput(input, false)</code>.
     *
     * @param input The source: a DataReader, File, file name, URL,
     * ImageInputStream or InputStream.
     */
    public void setInput(Object input)
    {
        // This goes through the two-argument form, so a subclass override of that form also runs
        // for this call.
        setInput(input, false);
    }

    /**
     * Sets the input. Same as <code>setInput(input, seekForwardOnly,
     * false)</code>. Subclasses override this form to reset what they
     * cached from the previous input.
     *
     * @param input The source.
     * @param seekForwardOnly True if the input may only be read forward.
     */
    public void setInput(Object input, boolean seekForwardOnly)
    {
        // A direct call to the three-argument form skips an override of this one, so cache resets
        // placed in such an override do not happen on that path.
        setInput(input, seekForwardOnly, false);
    }

    /**
     * Sets the input and makes the DataReader for it. If the input type is
     * not supported, <code>_dataReader</code> is set to null.
     *
     * @param input The source.
     * @param seekForwardOnly True if the input may only be read forward.
     * @param ignoreMetadata True if metadata in the input may be ignored.
     */
    public void setInput(Object input, boolean seekForwardOnly,
                         boolean ignoreMetadata)
    {
        // The input and both flags are stored before the conversion, so they reflect this call
        // even when the conversion fails.
        _input = input;
        _seekForwardOnly = seekForwardOnly;
        _ignoreMetadata = ignoreMetadata;
        try {
            // The factory throws IllegalArgumentException for an unsupported source; catching it
            // turns that case into a null _dataReader and replaces any reader from an earlier
            // input.
            _dataReader = DataReaderWriterFactory.getDataReader(input);
        }
        catch (IllegalArgumentException iae) {
            _dataReader = null;
        }
    }

    /**
     * Reads the shape from the input.
     *
     * @return The shape.
     *
     * @exception IOException If the input cannot be read or parsed.
     */
    public abstract Shape getShape() throws IOException;

    /**
     * Returns the number of shapes in the input.
     *
     * @param allowSearch True if the reader may read the input to count them.
     *
     * @return The number of shapes.
     *
     * @exception IOException If the input cannot be read.
     */
    public abstract int getNumberOfShapes(boolean allowSearch)
        throws IOException;
}
