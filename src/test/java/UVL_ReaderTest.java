/*
 * Tests a reader that turns a text index of slice image files into one labelled ImageJ stack. The
 * first test writes three 256 by 256 RGB slice fixtures and an index listing them out of order,
 * then checks the title, the slice count, the order and labels of the slices and one pixel. The
 * second test checks that a listed slice missing from disk makes load return null instead of
 * throwing. Each test sets headless mode first so that AWT image code runs without a display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import edu.ucla.loni.ccb.shapeio.uif.plugin.image.UifFixtures;

import ij.ImagePlus;
import ij.ImageStack;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UVL_ReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void uvlOfThreeSlicesOpensAsLabelledStack() throws Exception {
        System.setProperty("java.awt.headless", "true");
        File dir = folder.getRoot();
        for (int s = 0; s < 3; s++) {
            UifFixtures.write(new File(dir, "slice" + s + ".uif"),
                    UifFixtures.rgbUif(256, 256, UifFixtures.pattern(40 * s)));
        }
        // The files section lists slice2, slice0, slice1, so the expected stack order comes from
        // the index and not from the file names.
        Files.write(new File(dir, "head.uvl").toPath(), ("# three slices\n<width=>\n256\n<height=>\n256\n"
                + "<files=>\n3\nslice2.uif 0\nslice0.uif 1.5\nslice1.uif 3\n<end>\n").getBytes("UTF-8"));

        ImagePlus imp = new UVL_Reader().load(dir.getPath() + File.separator, "head.uvl");

        assertEquals("head.uvl", imp.getTitle());
        ImageStack stack = imp.getStack();
        assertEquals(3, stack.getSize());
        // ImageJ stack slices are numbered from 1, so slice 1 holds the first file listed,
        // slice2.uif.
        assertEquals("slice2.uif", stack.getSliceLabel(1));
        assertEquals("slice0.uif", stack.getSliceLabel(2));
        assertEquals("slice1.uif", stack.getSliceLabel(3));
        // pixel (5, 9) of slice 3 is slice1.uif's: R 5, G 9, B 5 + 27 + 40
        assertEquals((5 << 16) | (9 << 8) | 72, stack.getProcessor(3).getPixel(5, 9) & 0xffffff);
    }

    @Test
    public void missingSliceGivesNoImage() throws Exception {
        System.setProperty("java.awt.headless", "true");
        File dir = folder.getRoot();
        UifFixtures.write(new File(dir, "slice0.uif"), UifFixtures.rgbUif(256, 256, UifFixtures.pattern(0)));
        Files.write(new File(dir, "gap.uvl").toPath(), ("<width=>\n256\n<height=>\n256\n"
                + "<files=>\n2\nslice0.uif 0\nmissing.uif 1\n<end>\n").getBytes("UTF-8"));

        // Only the second entry fails here, because slice0.uif exists, so one missing file is
        // enough to make the whole load null.
        assertNull(new UVL_Reader().load(dir.getPath() + File.separator, "gap.uvl"));
    }
}
