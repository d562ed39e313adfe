/*
 * Holds the state every shape writer shares: the provider that made it, the destination object,
 * and the DataWriter built from that destination. A caller calls setOutput before write, because
 * subclasses write through _dataWriter and it is null until an output is set. getOutput returns
 * the object as given, while subclasses write only through the DataWriter made from it. Subclasses
 * supply the format by implementing write.
 */
package edu.ucla.loni.ccb.shapeio;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.IOException;

/**
 * Base class of the shape writers. A writer is created by its
 * ShapeWriterSpi, given an output with <code>setOutput</code>, and then
 * asked to write a shape to the output's DataWriter (<code>_dataWriter</code>).
 */
public abstract class ShapeWriter extends ShapeReaderWriter
{
    /**
     * The ShapeWriterSpi that created this writer, or null.
     */
    protected ShapeWriterSpi _originatingProvider;

    /**
     * The output given to <code>setOutput</code>, or null.
     */
    protected Object _output = null;

    /**
     * The DataWriter made from the output, or null.
     */
    protected DataWriter _dataWriter = null;

    /**
     * Constructs a ShapeWriter.
     *
     * @param originatingProvider The ShapeWriterSpi that creates this writer,
     * or null.
     */
    protected ShapeWriter(ShapeWriterSpi originatingProvider)
    {
        // The provider may be null, so getOriginatingProvider can return null.
        _originatingProvider = originatingProvider;
    }

    /**
     * Returns the ShapeWriterSpi that created this writer, or null.
     *
     * @return The originating provider.
     */
    public ShapeWriterSpi getOriginatingProvider()
    {
        return _originatingProvider;
    }

    /**
     * Sets the output and makes the DataWriter for it.
     *
     * @param output The destination: a DataWriter, File, file name,
     * ImageOutputStream or OutputStream; null clears it.
     *
     * @exception IllegalArgumentException If the destination type is not
     * supported or the file cannot be created.
     */
    public void setOutput(Object output)
    {
        // _output is assigned before the factory call, so if the factory throws
        // IllegalArgumentException, getOutput reports the new destination while _dataWriter still
        // refers to the previous one.
        _output = output;
        // A null output gives a null _dataWriter, per the contract above, which leaves the writer
        // with nowhere to write until setOutput is called again.
        _dataWriter = DataReaderWriterFactory.getDataWriter(output);
    }

    /**
     * Returns the output given to <code>setOutput</code>, or null.
     *
     * @return The destination.
     */
    public Object getOutput()
    {
        return _output;
    }

    /**
     * Writes the shape to the output.
     *
     * @param shape The shape to write.
     *
     * @exception IOException If the shape cannot be written.
     */
    public abstract void write(Shape shape) throws IOException;
}
