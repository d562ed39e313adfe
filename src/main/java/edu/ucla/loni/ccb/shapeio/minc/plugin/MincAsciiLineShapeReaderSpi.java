/*
 * Creates MincAsciiLineShapeReaders, passing itself as their originating provider, so each reader
 * knows the provider that made it.
 */
package edu.ucla.loni.ccb.shapeio.minc.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

/**
 * Provider of MincAsciiLineShapeReaders, which read MINC ASCII line objects ("L") as polylines.
 */
public class MincAsciiLineShapeReaderSpi extends ShapeReaderSpi {
    /**
     * Returns a new MincAsciiLineShapeReader created by this provider.
     */
    @Override
    public ShapeReader createReaderInstance() {
        // A new reader is returned on every call, so no reader state is shared between callers.
        return new MincAsciiLineShapeReader(this);
    }
}
