/*
 * Tells whether a source is UCF text and creates the reader for it. canDecodeInput peeks at a
 * DataReader to see whether it begins like UCF, and createReaderInstance builds a
 * DataUcfShapeReader that knows this provider. The probe marks the reader first and resets it on
 * every exit path, so a reader created afterwards starts from the same position.
 */
package edu.ucla.loni.ccb.shapeio.ucf.plugin;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;
import edu.ucla.loni.ucf.Ucf;

import java.io.IOException;

/**
 * The service provider of <code>DataUcfShapeReader</code>, the reader of UCF contour files.
 */
public class DataUcfShapeReaderSpi extends ShapeReaderSpi {

    /** Lines looked at by canDecodeInput before it gives up. */
    private static final int _MAX_SNIFF_LINES = 100;

    /**
     * The default constructor.
     */
    public DataUcfShapeReaderSpi() {
    }

    /**
     * Creates a UCF reader.
     *
     * @return A new DataUcfShapeReader.
     */
    public ShapeReader createReaderInstance() {
        return new DataUcfShapeReader( this );
    }

    /**
     * Returns true if the source is a DataReader whose first line that is neither blank nor a
     * comment is the UCF width tag. The DataReader is reset to where it was.
     *
     * @param source The source.
     * @return True if the source looks like UCF.
     * @throws IOException if the source cannot be read.
     */
    public boolean canDecodeInput( Object source ) throws IOException {
        if (!(source instanceof DataReader)) {
            return false;
        }
        DataReader reader = (DataReader) source;
        // Marked so that the finally block can move the reader back here, whether a tag was found,
        // nothing was found, or reading failed.
        reader.mark();
        try {
            String line = reader.readLine();
            // At most 100 lines are examined; an input with more leading blank or comment lines is
            // not recognized.
            for (int i = 0; line != null && i < _MAX_SNIFF_LINES; i++) {
                line = line.trim();
                // Blank and comment lines are skipped as DataUcfShapeReader skips them, and the
                // first other line decides the result.
                if (line.length() > 0 && !line.startsWith( Ucf.COMMENT )) {
                    return line.equals( Ucf.WIDTH );
                }
                line = reader.readLine();
            }
            return false;
        } finally {
            reader.reset();
        }
    }
}
