/*
 * Supplies UCF contour writers: createWriterInstance builds a new DataUcfWriter on every call and
 * passes it this provider as the one it came from, so no writer state is shared.
 */
package edu.ucla.loni.ccb.shapeio.ucf.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeWriter;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

/**
 * The service provider of <code>DataUcfWriter</code>, the writer of UCF contour files.
 */
public class DataUcfWriterSpi extends ShapeWriterSpi {

    /**
     * The default constructor.
     */
    public DataUcfWriterSpi() {
    }

    /**
     * Creates a UCF writer.
     *
     * @return A new DataUcfWriter.
     */
    public ShapeWriter createWriterInstance() {
        return new DataUcfWriter( this );
    }
}
