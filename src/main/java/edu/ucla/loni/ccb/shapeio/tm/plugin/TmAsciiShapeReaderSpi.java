/*
 * Provides TmAsciiShapeReader instances bound to this provider.
 */
package edu.ucla.loni.ccb.shapeio.tm.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 * Provider of the ASCII Tm reader.
 */
public class TmAsciiShapeReaderSpi extends ShapeReaderSpi {

    public TmAsciiShapeReaderSpi() {
    }

    public ShapeReader createReaderInstance() throws IOException {
        // Each call builds a new reader; none is shared between calls.
        return new TmAsciiShapeReader(this);
    }
}
