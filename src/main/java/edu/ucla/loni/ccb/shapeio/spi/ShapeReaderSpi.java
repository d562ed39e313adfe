/*
 * Base of reader providers. Callers ask canDecodeInput whether a source fits, then call
 * createReaderInstance for a reader tied to this provider. Detection must leave a DataReader where
 * it was found so the chosen reader can read it from that point.
 */
package edu.ucla.loni.ccb.shapeio.spi;

import edu.ucla.loni.ccb.shapeio.ShapeReader;

import java.io.IOException;

/**
 * Service provider of one ShapeReader class: it creates readers and tells
 * whether a source is in its format.
 */
public abstract class ShapeReaderSpi
{
    /**
     * Creates a reader of this provider's format.
     *
     * @return A new ShapeReader whose originating provider is this.
     *
     * @exception IOException If the reader cannot be created.
     */
    public abstract ShapeReader createReaderInstance() throws IOException;

    /**
     * Returns true if the source looks like this provider's format. A
     * provider that looks into a DataReader marks it first and resets it
     * afterwards, so that the same DataReader can then be read. This default
     * accepts nothing.
     *
     * @param source The source, usually a DataReader.
     *
     * @return True if this provider's readers can read the source.
     *
     * @exception IOException If the source cannot be read.
     */
    public boolean canDecodeInput(Object source) throws IOException
    {
        // Unless a subclass overrides this, the provider reports every source as not its own.
        return false;
    }
}
