package edu.ucla.loni.ccb.shapeio.tm.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

public class TmAsciiShapeReader extends TmShapeReader {

    /**
     * Constructor
     * 
     * @param originatingProvider
     *            the provider creating this reader; must be a TmAsciiShapeReaderSpi
     */
    public TmAsciiShapeReader(ShapeReaderSpi originatingProvider) {
        // Java requires super() first, so the provider type can only be checked afterwards; a
        // wrong type ends in IllegalArgumentException.
        super(originatingProvider);
        if (!(originatingProvider instanceof TmAsciiShapeReaderSpi)) {
            String msg = "Originating provider must be a TmAsciiShapeReaderSpi.";
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Reads the Tm shape from the input on first call and returns the cached shape afterwards.
     * 
     * @return The shape represented by this input.
     * @throws IOException
     */
    public Shape getShape() throws IOException {
        // The shape is read once; later calls return the same cached object without rereading the
        // input.
        if (_TmShape == null) {
            _TmShape = _read();
        }
        return _TmShape;
    }

    /**
     * @return 1. This plugin does not support multiple shapes within a file.
     * @see ShapeReader#getNumberOfShapes(boolean)
     */
    public int getNumberOfShapes(boolean allowSearch) throws IOException {
        // Unlike getShape(), this fails fast with IllegalStateException when no input has been
        // set.
        if (getInput() == null) {
            throw new IllegalStateException("TmShape Input source unset");
        }

        // read the shape if not already done.
        if (_TmShape == null) {
            // Reading here also fills the cache that getShape() later returns.
            _TmShape = _read();
        }

        // this plugin only supports reading a single shape from a given
        // file
        return 1;
    }
}
