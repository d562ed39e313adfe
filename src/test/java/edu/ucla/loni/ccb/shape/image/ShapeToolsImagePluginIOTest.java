package edu.ucla.loni.ccb.shape.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.ucla.loni.ccb.shapeio.uif.plugin.image.RGBUifReader;
import edu.ucla.loni.ccb.shapeio.uif.plugin.image.UifFixtures;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ShapeToolsImagePluginIOTest {

    @Test
    public void findsTheRgbUifReaderForUifAndNoneForPng() throws Exception {
        int[] rgb = UifFixtures.pattern(1);
        BufferedInputStream uif = new BufferedInputStream(
                new ByteArrayInputStream(UifFixtures.rgbUif(256, 256, rgb)));

        Iterator<ShapeToolsImageReader> readers = ShapeToolsImagePluginIO.getShapeImageReaders(uif);

        ShapeToolsImageReader reader = readers.next();
        assertFalse(readers.hasNext());
        assertTrue(reader instanceof RGBUifReader);
        BufferedImage image = reader.read(); // the header sniff left the stream at its start
        assertEquals(BufferedImage.TYPE_INT_RGB, image.getType());
        assertEquals(rgb[77 * 256 + 200], image.getRGB(200, 77) & 0xffffff);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB), "png", png);
        assertFalse(ShapeToolsImagePluginIO.getShapeImageReaders(
                new BufferedInputStream(new ByteArrayInputStream(png.toByteArray()))).hasNext());
    }
}
