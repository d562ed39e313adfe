/*
 * Drives the OBJ_Reader plug-in through PluginGui: each test writes a UIF image and a text contour
 * file into a temporary folder, runs the plug-in on its own thread and answers its file choosers
 * and XYRangeGUI window from the test thread. One test presses done and checks the painted pixels;
 * the other closes the window and checks the plug-in returns without an image.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import edu.ucla.loni.ccb.shape.imagej.util.XYRangeGUI;
import edu.ucla.loni.ccb.shapeio.uif.plugin.image.UifFixtures;

import ij.ImagePlus;

import java.awt.EventQueue;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.WindowConstants;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OBJ_ReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeImage() {
        // Closing the image and leaving batch mode keep the next test from seeing this test's
        // current image.
        PluginGui.closeImage();
    }

    @Test
    public void pluginReturnsAfterDoneAndPaintsEachContour() throws Exception {
        PluginGui.assumeDisplay();
        File uif = UifFixtures.write(folder.newFile("i.uif"), UifFixtures.rgbUif(256, 256, new int[256 * 256]));
        // two lines: 2 points, then 3 points
        File obj = PluginGui.write(folder.newFile("c.obj"), "L 1 5\n10 20 0 11 20 0\n"
                + "100 50 0 101 52 0 102 53 0\n2\n0 1 1 1 1\n2 5\n0 1 2 3 4\n");

        // The choosers are answered in the order the plug-in opens them: the image first, then the
        // contours.
        ImagePlus imp = PluginGui.run(() -> new OBJ_Reader().run(""), () -> {
            PluginGui.choose(uif);
            PluginGui.choose(obj);
            // the range defaults to the image size, 0..256, so a unit is a pixel
            PluginGui.press(PluginGui.await(XYRangeGUI.class), XYRangeGUI.DONE_BUTTON_LABEL);
        });

        // Set equality means exactly these five x, y pairs are white on slice 1, so each vertex is
        // painted and nothing between them.
        assertEquals(new TreeSet<String>(Arrays.asList("1:10,20", "1:11,20", "1:100,50", "1:101,52", "1:102,53")),
                PluginGui.whitePixels(imp));
    }

    @Test
    public void closingTheRangeWindowEndsOnlyThePlugin() throws Exception {
        PluginGui.assumeDisplay();
        File uif = UifFixtures.write(folder.newFile("i.uif"), UifFixtures.rgbUif(256, 256, new int[256 * 256]));
        File obj = PluginGui.write(folder.newFile("c.obj"), "L 1 2\n10 20 0 11 20 0\n1\n0 1 1 1 1\n2\n0 1\n");

        ImagePlus imp = PluginGui.run(() -> new OBJ_Reader().run(""), () -> {
            PluginGui.choose(uif);
            PluginGui.choose(obj);
            XYRangeGUI f = PluginGui.await(XYRangeGUI.class);
            // Closing must dispose the window rather than end the process, or the test run itself
            // would stop.
            assertEquals(WindowConstants.DISPOSE_ON_CLOSE, f.getDefaultCloseOperation());
            EventQueue.invokeAndWait(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
        });

        // No current image means the plug-in returned without showing one.
        assertNull(imp);
    }
}
