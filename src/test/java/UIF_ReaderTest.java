/*
 * Checks UIF_Reader two ways. Run through IJ.runPlugIn with a file path, it must show one RGB
 * slice whose pixels equal those written. Called directly through load, a file that is not UIF and
 * a UIF cut short by one byte must each give null and print a message on standard output.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.ucla.loni.ccb.shapeio.uif.plugin.image.UifFixtures;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.macro.Interpreter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UIF_ReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void leaveBatchMode() {
        // batchMode is static, so it is reset after each test to keep it from leaking into others.
        Interpreter.batchMode = false;
    }

    @Test
    public void runOpensUifAsRgbImageWithTheFilePixels() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Interpreter.batchMode = true; // show() keeps the image without a window
        int[] rgb = UifFixtures.pattern(7);
        File uif = UifFixtures.write(folder.newFile("brain.uif"), UifFixtures.rgbUif(256, 256, rgb));

        // The plug-in is found by class name and receives the path as its argument.
        IJ.runPlugIn("UIF_Reader", uif.getPath());

        ImagePlus imp = WindowManager.getCurrentImage();
        assertEquals("brain.uif", imp.getTitle());
        assertEquals(ImagePlus.COLOR_RGB, imp.getType());
        assertEquals(1, imp.getStackSize());
        // Cloned so masking the top byte leaves the image untouched; only the 24 colour bits are
        // compared with the written pattern.
        int[] pixels = ((int[]) imp.getProcessor().getPixels()).clone();
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] &= 0xffffff;
        }
        assertArrayEquals(rgb, pixels);
    }

    @Test
    public void filesThatCannotBeDecodedGiveAMessageAndNull() throws Exception {
        System.setProperty("java.awt.headless", "true");
        File png = UifFixtures.write(folder.newFile("x.png"), "\u0089PNG not a uif".getBytes("ISO-8859-1"));
        byte[] full = UifFixtures.rgbUif(256, 256, UifFixtures.pattern(0));
        File cut = UifFixtures.write(folder.newFile("cut.uif"), Arrays.copyOf(full, full.length - 1));

        PrintStream stdout = System.out;
        ByteArrayOutputStream messages = new ByteArrayOutputStream();
        // Messages are caught by replacing System.out, and the finally block puts the original
        // back even if load throws.
        System.setOut(new PrintStream(messages, true));
        ImagePlus notUif;
        ImagePlus truncated;
        try {
            notUif = new UIF_Reader().load(png.getPath());
            truncated = new UIF_Reader().load(cut.getPath());
        } finally {
            System.setOut(stdout);
        }
        assertNull(notUif);
        assertTrue(messages.toString(), messages.toString().contains("Can't decode file: " + png.getPath()));
        assertNull(truncated); // not an empty ImagePlus
        assertTrue(messages.toString(), messages.toString().contains("Truncated UIF image data"));
    }
}
