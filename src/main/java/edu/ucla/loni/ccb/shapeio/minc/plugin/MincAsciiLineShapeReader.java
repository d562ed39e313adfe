/*
 * Reads one polyline shape from a MINC ascii line stream. setInput clears any cached result, and
 * the first getShape call parses the superclass data reader with a MincAsciiLineParser that
 * reports to the progress notifier. The result is cached for later calls.
 */
package edu.ucla.loni.ccb.shapeio.minc.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.minc.parser.MincAsciiLineParser;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 *  Returns polylines from a MINC ascii line file.
 */
public class MincAsciiLineShapeReader extends ShapeReader {
    protected Shape _mincPolylines = null;

    public MincAsciiLineShapeReader(ShapeReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public void setInput(Object input, boolean seekForwardOnly) {
        super.setInput(input, seekForwardOnly, false);
        // Clearing the cache makes the next getShape parse the new input instead of returning the
        // shape read from the previous one.
        _mincPolylines = null;
    }

    @Override
    public Shape getShape() throws IOException {
        if (_mincPolylines == null) {
            // Input must be set, and the superclass must have made a data reader for it; otherwise
            // the error names the input's class.
            if (getInput() == null) {
                throw new IOException("Input source may is not set.");
            } else if (_dataReader == null) {
                throw new IOException("Unsupported input source: " +
                    getInput().getClass().getName());
            }

            MincAsciiLineParser parser = new MincAsciiLineParser();
            parser.setProgressNotifier(_progress);
            _mincPolylines = parser.read(_dataReader);
        }

        return _mincPolylines;
    }

    @Override
    public int getNumberOfShapes(boolean allowSearch)
        throws IOException {
        // currently only one surface representation is supported per stream.
        return 1;
    }
}
