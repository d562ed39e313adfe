/*
 * Supplies a new MincBinaryPolygonShapeReader on every createReaderInstance call, passing this
 * provider to the reader as its originating provider.
 */
package edu.ucla.loni.ccb.shapeio.minc.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

/**
 * Provider of MincBinaryPolygonShapeReaders, which read MINC binary polygon objects.
 */
public class MincBinaryPolygonShapeReaderSpi extends ShapeReaderSpi {
    /**
     * Returns a new MincBinaryPolygonShapeReader created by this provider.
     */
    @Override
    public ShapeReader createReaderInstance() {
        return new MincBinaryPolygonShapeReader(this);
    }
}
