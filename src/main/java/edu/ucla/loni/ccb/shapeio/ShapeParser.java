/*
 * Holds the input of a one-shape parser and turns it into a DataReader through the factory when
 * the input is set. An unsupported input is not reported by setInput; it only leaves the
 * DataReader null. The error appears when _getDataReader is called, which also tells an unset
 * input apart from an unsupported one.
 */
package edu.ucla.loni.ccb.shapeio;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;

import java.io.IOException;

/**
 * Base class of the parsers that turn one input into one Shape. The input
 * is either a raw source, turned into a DataReader by the
 * DataReaderWriterFactory, or a DataReader, which is kept as it is. The
 * progress notifier may be null.
 */
public abstract class ShapeParser extends ShapeReaderWriter
{
    /**
     * The input given to <code>setInput</code>, or null.
     */
    protected Object _input = null;

    /**
     * The DataReader to parse from; null when no input is set or the input
     * type is not supported.
     */
    protected DataReader _dataReader = null;

    /**
     * Sets the input to parse.
     *
     * @param input A DataReader, or a source the DataReaderWriterFactory
     * accepts.
     */
    public void setInput(Object input)
    {
        _input = input;
        try {
            // The factory's IllegalArgumentException is caught so that setInput itself never
            // fails; a reader made from an earlier input is replaced by null rather than kept.
            _dataReader = DataReaderWriterFactory.getDataReader(input);
        }
        catch (IllegalArgumentException iae) {
            _dataReader = null;
        }
    }

    /**
     * Returns the DataReader to parse from.
     *
     * @return The DataReader.
     *
     * @exception IOException If no input is set or its type is not supported.
     */
    protected DataReader _getDataReader() throws IOException
    {
        if (_dataReader == null) {
            // A null _input means no input was given; otherwise the message names the class of the
            // input.
            if (_input == null)
                throw new IOException("Parser input source is not set.");
            throw new IOException("Unsupported parser input source: "
                                  + _input.getClass().getName());
        }
        return _dataReader;
    }

    /**
     * Parses the input into a Shape.
     *
     * @return The shape.
     *
     * @exception IOException If the input cannot be read or parsed.
     */
    public abstract Shape read() throws IOException;
}
