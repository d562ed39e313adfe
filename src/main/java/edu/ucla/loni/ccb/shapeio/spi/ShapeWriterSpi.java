package edu.ucla.loni.ccb.shapeio.spi;

import edu.ucla.loni.ccb.shapeio.ShapeWriter;

import java.io.IOException;

/**
 * Service provider of one ShapeWriter class.
 */
public abstract class ShapeWriterSpi
{
    /**
     * Creates a writer of this provider's format.
     *
     * @return A new ShapeWriter whose originating provider is this.
     *
     * @exception IOException If the writer cannot be created.
     */
    public abstract ShapeWriter createWriterInstance() throws IOException;
}
