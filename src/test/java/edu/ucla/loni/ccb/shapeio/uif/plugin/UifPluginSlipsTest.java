/*
 * Tests two helpers in the UIF plugin. ProcessUifShape.replaceVerticesAndEdges is given a 256 by
 * 256 all-zero point set; it must drop a fixed set of pixel points and build one polyline per row.
 * RGBCoordinateDecoder must refuse a null integer image.
 */
package edu.ucla.loni.ccb.shapeio.uif.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.PolylineEdgeSet;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class UifPluginSlipsTest {

    @Test
    public void processUifShapeSkipsItsPointsAndKeepsOnePolylinePerRow() {
        Shape shape = new ShapeImpl();
        // All coordinates are zero; only the count of 65536 and the per-pixel order matter.
        shape.setVertices(new IrregularPointSet(new float[3][256 * 256]));

        ProcessUifShape.replaceVerticesAndEdges(shape);

        // skipped: (0, 129..255), (129..255, 1) and (255, 255)
        assertEquals(65536 - 127 - 127 - 1, shape.getVertices().size());
        PolylineEdgeSet edges = (PolylineEdgeSet) shape.getEdges();
        assertEquals(256, edges.numPolylines());
        // Polyline 1 loses 127 of its 256 points, leaving 129; polyline 255 loses two, leaving
        // 254.
        assertEquals(129, edges.getEndOfPolyline(1) - edges.getStartOfPolyline(1) + 1);
        assertEquals(254, edges.getEndOfPolyline(255) - edges.getStartOfPolyline(255) + 1);
    }

    @Test
    public void decoderRejectsAMissingIntegralImageEvenWithAFraction() {
        try {
            // A fraction image alone is not enough; the null integral image is refused.
            new RGBCoordinateDecoder(null, new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB));
            fail("accepted a null integral image");
        } catch (IllegalArgumentException expected) {
        }
    }
}
