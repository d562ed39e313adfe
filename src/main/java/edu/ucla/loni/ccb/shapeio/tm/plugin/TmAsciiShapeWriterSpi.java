/*
 * Service provider whose only job is to make a new TmAsciiShapeWriter, tied to this provider, on
 * each call to createWriterInstance.
 */
package edu.ucla.loni.ccb.shapeio.tm.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeWriter;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.IOException;

/**
 * Provider of the ASCII Tm writer.
 */
public class TmAsciiShapeWriterSpi extends ShapeWriterSpi {

    public TmAsciiShapeWriterSpi() {
    }

    public ShapeWriter createWriterInstance() throws IOException {
        return new TmAsciiShapeWriter(this);
    }
}
