/*
 * Base of contour writers: it records the provider, checks the output type against the provider's
 * output types, and leaves metadata and writing to subclasses. A single contour is written with
 * write. Streaming calls prepareWriteContourSetSequence, then for each set prepareWriteContourSet,
 * writeToContourSet per contour and endWriteContourSet, and finally endWriteContourSetSequence.
 * Callers should test canWriteContourSetSequence and canWriteContourSet first, since the defaults
 * report false and the streaming methods throw.
 */
package edu.ucla.loni.contourio;

import edu.ucla.loni.contourio.spi.ContourWriterSpi;

import java.awt.image.DataBuffer;
import java.io.IOException;

import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes contours, in the manner of <code>javax.imageio.ImageWriter</code> one level deeper: a
 * stream holds a sequence of contour sets, and each contour set holds contours. A contour is a
 * <code>DataBuffer</code> with one bank per coordinate and one element per point. Each level has
 * its own metadata.
 *
 * <p>A writer that can stream overrides <code>canWriteContourSetSequence</code> and the
 * sequence methods, which otherwise throw <code>UnsupportedOperationException</code>.
 */
public abstract class ContourWriter
{
    /**
     * Constructs a writer and records its provider.
     *
     * @param originatingProvider the provider that made this writer, or null.
     */
    protected ContourWriter(ContourWriterSpi originatingProvider)
    {
        _originatingProvider = originatingProvider;
    }

    /**
     * Returns the provider given to the constructor, which may be null.
     */
    public ContourWriterSpi getOriginatingProvider()
    {
        return _originatingProvider;
    }

    /**
     * Sets the destination. It must be null or an instance of one of the provider's output
     * types; without a provider, an <code>ImageOutputStream</code>.
     *
     * @param output the destination, or null to clear it.
     *
     * @exception IllegalArgumentException if output is not of an accepted type.
     */
    public void setOutput(Object output)
    {
        // A null output skips the check, so clearing the output always succeeds.
        if (output != null) {
            // Without a provider only ImageOutputStream is accepted. With one, its getOutputTypes
            // list decides, and any listed type that output is an instance of, including a
            // superclass or interface, is enough.
            Class[] types = (_originatingProvider == null)
                ? new Class[] {ImageOutputStream.class}
                : _originatingProvider.getOutputTypes();
            boolean accepted = false;
            // The loop stops at the first accepting type; if the provider lists no types, every
            // non-null output is rejected.
            for (int i = 0; i < types.length && !accepted; i++) {
                accepted = types[i].isInstance(output);
            }
            if (!accepted) {
                throw new IllegalArgumentException("Illegal output type: " + output.getClass());
            }
        }
        // A rejected output leaves the previous one in place, because the exception is thrown
        // before this assignment.
        _output = output;
    }

    /**
     * Returns the destination set by <code>setOutput</code>, or null.
     */
    public Object getOutput()
    {
        return _output;
    }

    /**
     * Returns metadata for the whole stream, holding default values.
     */
    public abstract IIOMetadata getDefaultStreamMetadata();

    /**
     * Returns metadata for one contour set, holding default values.
     */
    public abstract IIOMetadata getDefaultContourSetMetadata();

    /**
     * Returns metadata for one contour, holding default values.
     */
    public abstract IIOMetadata getDefaultContourMetadata();

    /**
     * Writes a complete stream holding one contour set with one contour.
     *
     * @param streamMetadata the stream metadata.
     * @param contourSetMetadata the metadata of the contour set.
     * @param contourMetadata the metadata of the contour.
     * @param contour the contour.
     *
     * @exception IOException if the output cannot be written.
     */
    public abstract void write(IIOMetadata streamMetadata,
                               IIOMetadata contourSetMetadata,
                               IIOMetadata contourMetadata,
                               DataBuffer contour)
    throws IOException;

    /**
     * Returns true if the writer can write a sequence of contour sets. By default false.
     */
    public boolean canWriteContourSetSequence()
    {
        return false;
    }

    /**
     * Returns true if the writer can write contours into a contour set. By default false.
     */
    public boolean canWriteContourSet()
    {
        return false;
    }

    /**
     * Starts a sequence of contour sets by writing the stream metadata.
     *
     * @exception UnsupportedOperationException unless overridden.
     */
    public void prepareWriteContourSetSequence(IIOMetadata streamMetadata)
    throws IOException
    {
        // A caller that ignores canWriteContourSetSequence fails here, at the first call, before
        // this class writes anything.
        throw new UnsupportedOperationException("Contour set sequence writing not supported.");
    }

    /**
     * Starts a contour set in the current sequence.
     *
     * @exception UnsupportedOperationException unless overridden.
     */
    public void prepareWriteContourSet(IIOMetadata contourSetMetadata)
    throws IOException
    {
        // Like the other set methods, this fails before anything is written when the subclass does
        // not support contour sets; canWriteContourSet tells this in advance.
        throw new UnsupportedOperationException("Contour set writing not supported.");
    }

    /**
     * Appends a contour to the current contour set.
     *
     * @exception UnsupportedOperationException unless overridden.
     */
    public void writeToContourSet(DataBuffer contour)
    throws IOException
    {
        throw new UnsupportedOperationException("Contour set writing not supported.");
    }

    /**
     * Ends the current contour set.
     *
     * @exception UnsupportedOperationException unless overridden.
     */
    public void endWriteContourSet()
    throws IOException
    {
        throw new UnsupportedOperationException("Contour set writing not supported.");
    }

    /**
     * Ends the sequence of contour sets.
     *
     * @exception UnsupportedOperationException unless overridden.
     */
    public void endWriteContourSetSequence()
    throws IOException
    {
        throw new UnsupportedOperationException("Contour set sequence writing not supported.");
    }

    //****************************** PRIVATE SECTION **********************************
    private ContourWriterSpi _originatingProvider;
    /**
     * Null until setOutput accepts an object; this class itself never writes to it.
     */
    private Object _output;
}
