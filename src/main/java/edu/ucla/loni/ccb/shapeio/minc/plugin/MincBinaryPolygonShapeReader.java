/*
 * Sets up the shared MINC polygon reader for binary surfaces. The constructor rejects any provider
 * other than a MincBinaryPolygonShapeReaderSpi and installs a MincBinarySurfaceParser.
 */
package edu.ucla.loni.ccb.shapeio.minc.plugin;

import edu.ucla.loni.ccb.shapeio.minc.parser.MincBinarySurfaceParser;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

/**
 *  ShapeReader for reading minc surface files and returning polygonal models. 
 */
public class MincBinaryPolygonShapeReader extends MincPolygonShapeReader {
    public MincBinaryPolygonShapeReader(ShapeReaderSpi originatingProvider) {
        super(originatingProvider);

        if (!(originatingProvider instanceof MincBinaryPolygonShapeReaderSpi)) {
            String msg = "Originating provider must be a MincBinaryPolygonShapeReaderSpi."; //$NON-NLS-1$

            throw new IllegalArgumentException(msg);
        }

        // This binary parser is what lets the base class getIrregularFaceSetShape cast _parser to
        // MincBinarySurfaceParser.
        _parser = new MincBinarySurfaceParser();
        _parser.setProgressNotifier(_progress);
    }
}
