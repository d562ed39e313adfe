/*
 * Creates MincAsciiPolygonShapeReaders, passing itself as their originating provider, so each
 * reader knows the provider that made it.
 */
package edu.ucla.loni.ccb.shapeio.minc.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

/**
 * Provider of MincAsciiPolygonShapeReaders, which read MINC ASCII polygon objects ("P").
 */
public class MincAsciiPolygonShapeReaderSpi extends ShapeReaderSpi {
    /**
     * Returns a new MincAsciiPolygonShapeReader created by this provider.
     */
    @Override
    public ShapeReader createReaderInstance() {
        // A new reader is returned on every call, so no reader state is shared between callers.
        return new MincAsciiPolygonShapeReader(this);
    }
}
