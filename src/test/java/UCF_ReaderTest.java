/*
 * Writes three blank 256 by 256 UIF slices, a UVL list naming them with the numbers 0, 5 and 10,
 * and a UCF file with two contour levels. It then runs UCF_Reader through PluginGui, answering its
 * two file choosers in that order, and checks where the contours were painted.
 */
import static org.junit.Assert.assertEquals;

import edu.ucla.loni.ccb.shapeio.uif.plugin.image.UifFixtures;

import ij.ImagePlus;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UCF_ReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeImage() {
        PluginGui.closeImage();
    }

    @Test
    public void contoursArePaintedOnTheSliceClosestToTheirLevel() throws Exception {
        PluginGui.assumeDisplay();
        File dir = folder.getRoot();
        for (int s = 0; s < 3; s++) {
            // The list names the slices by bare file name, so they are written into the same
            // folder as the list.
            UifFixtures.write(new File(dir, "s" + s + ".uif"), UifFixtures.rgbUif(256, 256, new int[256 * 256]));
        }
        File uvl = PluginGui.write(new File(dir, "v.uvl"),
                "<width=>\n256\n<height=>\n256\n<files=>\n3\ns0.uif 0\ns1.uif 5\ns2.uif 10\n<end>\n");
        // Each level gives its number, its point count and its x y z triples before its end
        // marker.
        File ucf = PluginGui.write(new File(dir, "c.ucf"), "<width=>\n256\n<height=>\n256\n<xrange=>\n0 256\n"
                + "<yrange=>\n0 256\n<zrange=>\n0 10\n<levels>\n2\n"
                + "<level number=>\n0.5\n<point_num=>\n3\n<contour_data=>\n10 20 0.5\n11 20 0.5\n12 21 0.5\n"
                + "<end of level>\n<level number=>\n9\n<point_num=>\n2\n<contour_data=>\n100 50 9\n101 52 9\n"
                + "<end of level>\n<end>\n");

        ImagePlus imp = PluginGui.run(() -> new UCF_Reader().run(""), () -> {
            PluginGui.choose(uvl);
            PluginGui.choose(ucf);
        });

        // level 0.5 is closest to slice 1 (number 0), level 9 to slice 3 (number 10); a vertex
        // (x, y) is painted at column x, row y
        assertEquals("Superimposed Images", imp.getTitle());
        // Level 0.5 is 0.5 from number 0 but 4.5 from 5, and level 9 is 1 from 10 but 4 from 5,
        // which picks slices 1 and 3.
        assertEquals(new TreeSet<String>(Arrays.asList("1:10,20", "1:11,20", "1:12,21", "3:100,50", "3:101,52")),
                PluginGui.whitePixels(imp));
    }
}
