/*
 * Sets up the shared MINC polygon reader for ascii surfaces. The constructor accepts only a
 * MincAsciiPolygonShapeReaderSpi provider and installs a MincAsciiSurfaceParser, which the base
 * class getShape then drives.
 */
package edu.ucla.loni.ccb.shapeio.minc.plugin;

import edu.ucla.loni.ccb.shapeio.minc.parser.MincAsciiSurfaceParser;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

public class MincAsciiPolygonShapeReader extends MincPolygonShapeReader {
    public MincAsciiPolygonShapeReader(ShapeReaderSpi originatingProvider) {
        super(originatingProvider);

        if (!(originatingProvider instanceof MincAsciiPolygonShapeReaderSpi)) {
            String msg = "Originating provider must be a MincShapeReaderSpi."; //$NON-NLS-1$

            throw new IllegalArgumentException(msg);
        }

        // getShape sets the progress notifier on this parser again before each read.
        _parser = new MincAsciiSurfaceParser();
        _parser.setProgressNotifier(_progress);
    }

    @Override
    public boolean isAscii() {
        return true;
    }
}
