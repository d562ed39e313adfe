package edu.ucla.loni.ccb.shapeio.minc.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shapeio.ShapeParser;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.minc.parser.MincBinarySurfaceParser;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 *  Abstract super class supporting both ascii and binary shape readers for minc surface files. 
 * Implementations read minc surface files and return polygonal shape models. 
 *  
 */
public abstract class MincPolygonShapeReader extends ShapeReader {
    /**
     *  Shape being read.
     */
    protected Shape _surface = null;
    protected static String ERROR_NO_INPUT = "Error: MincShapeReader input source not set"; //$NON-NLS-1$
    protected ShapeParser _parser = null;
    protected int lineNumber = 0;

    protected MincPolygonShapeReader(ShapeReaderSpi originatingProvider) {
        super(originatingProvider);
    }

    @Override
    public Shape getShape() throws IOException {
        if (_parser == null) {
            // A missing parser is a state error, not an IOException.
            throw new IllegalStateException("Minc Parser not set."); // $NON-NLS-2$//$NON-NLS-1$
        }
        // The shape is parsed once and cached, so later calls return the same object.
        if (_surface == null) {
            _parser.setInput(_dataReader);
            _parser.setProgressNotifier(_progress);

            _surface = _parser.read();
        }

        return _surface;
    }

    /**
     * Reads the irregular faced MINC surface file and returns the corresponding
     *  shape. This API is valid for binary files only currently.
     * @throws IOException if there is a failure reading the file.
     * @return the shape for this irregular faced MINC file.
     */
    public Shape getIrregularFaceSetShape() throws IOException {
        if (_parser == null) {
            throw new IllegalStateException("Minc Parser not set."); // $NON-NLS-2$//$NON-NLS-1$
        }
        // _surface is shared with getShape, so whichever method is called first decides which form
        // is returned from then on.
        if (_surface == null) {
            // This cast throws ClassCastException for the ASCII reader, whose parser is a
            // MincAsciiSurfaceParser.
            MincBinarySurfaceParser p = (MincBinarySurfaceParser) _parser;
            p.setInput(_dataReader);
            _surface = p.readIrregularFaceSetShape();
        }

        return _surface;
    }

    @Override
    public int getNumberOfShapes(boolean allowSearch)
        throws IOException {
        if (getInput() == null) {
            throw new IllegalStateException("MincShape Input source unset"); //$NON-NLS-1$
        }

        // Each input holds a single surface, so the count is always 1 once an input is set.
        return 1;
    }
}
