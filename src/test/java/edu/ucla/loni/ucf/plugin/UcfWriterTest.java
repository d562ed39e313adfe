/*
 * Tests UCF contour writing by writing contours to temporary files and reading them back with
 * UcfIO.read, checking the Shape's x coordinates (row 0 of the vertex points) and its attributes.
 * UcfWriter is driven in two ways: once with a whole Ucf in one write, and once with nested
 * sequence calls that open a sequence, open a set, add contours and then close both. DataUcfWriter
 * runs the same nesting over a DataWriter. A locale test checks that the default locale does not
 * change how contour numbers are written.
 */
package edu.ucla.loni.ucf.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IntArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.data.DataWriter;
import edu.ucla.loni.ccb.shapeio.ucf.UcfIO;
import edu.ucla.loni.ccb.shapeio.ucf.plugin.DataUcfWriter;
import edu.ucla.loni.ccb.shapeio.ucf.plugin.DataUcfWriterSpi;
import edu.ucla.loni.contourio.ContourWriter;
import edu.ucla.loni.ucf.Ucf;
import edu.ucla.loni.ucf.UcfContourSet;

import java.awt.image.DataBufferFloat;
import java.io.File;

import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.FileImageOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UcfWriterTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * Builds one contour of n points as three float banks: x steps by 0.25 from x0, y is 2*i and z
     * is the given level. For example, x0 = 1 and n = 3 give x = 1, 1.25, 1.5.
     */
    private static DataBufferFloat _contour(float x0, int n, float z) {
        float[][] banks = new float[3][n];
        for (int i = 0; i < n; i++) {
            banks[0][i] = x0 + i * 0.25f;
            banks[1][i] = 2 * i;
            banks[2][i] = z;
        }
        return new DataBufferFloat(banks, n);
    }

    /**
     * Reads a float-array attribute by id; the cast throws ClassCastException if the attribute
     * holds another type.
     */
    private static float[] _floats(Shape shape, String id) {
        return ((FloatArrayAttribute) shape.getAttributeSet().getAttribute(id)).get();
    }

    /** UcfWriterSpi's writer writes a whole Ucf, and a contour-set sequence, that UcfIO reads back. */
    @Test
    public void writesUcfAndContourSetSequence() throws Exception {
        ContourWriter writer = new UcfWriterSpi().createWriterInstance();
        // Of these arguments only the first is checked here, through the WIDTH attribute read back
        // as 64.
        Ucf ucf = new Ucf(64, 32, 0, 0, 10, 0, 20, 1, 2);
        UcfContourSet low = new UcfContourSet(1);
        low.addElement(_contour(1, 3, 1));
        low.addElement(_contour(5, 2, 1));
        UcfContourSet high = new UcfContourSet(2.5f);
        high.addElement(_contour(8, 2, 2));
        ucf.addContourSet(low);
        ucf.addContourSet(high);
        File whole = _folder.newFile("whole.ucf");
        try (FileImageOutputStream out = new FileImageOutputStream(whole)) {
            writer.setOutput(out);
            ((UcfWriter) writer).write(ucf);
        }
        Shape shape = UcfIO.read(whole);
        // Row 0 joins the x values of all contours in set order: three from the first contour, two
        // from the second and two from the level 2.5 set.
        assertArrayEquals(new float[] { 1, 1.25f, 1.5f, 5, 5.25f, 8, 8.25f }, shape.getVertices().getPoints()[0], 0f);
        // Levels and end vertices have one entry per contour, not per set, so level 1 appears
        // twice.
        assertArrayEquals(new float[] { 1, 1, 2.5f }, _floats(shape, UcfIO.LEVEL_NUMBERS), 0f);
        // Each end vertex is the index of a contour's last point: points 0..2, 3..4 and 5..6 give
        // 2, 4 and 6.
        assertArrayEquals(new int[] { 2, 4, 6 },
                ((IntArrayAttribute) shape.getAttributeSet().getAttribute(UcfIO.LEVEL_END_VERTICES)).get());
        assertEquals(64, shape.getAttributeSet().getAttribute(UcfIO.WIDTH).get());

        // the sequence, starting from the writer's default stream metadata
        IIOMetadata stream = writer.getDefaultStreamMetadata();
        // The tree is fetched, edited on its first child and merged back, so the stream metadata
        // carries height 48 and xmax 9 while the other values keep the writer defaults. The x
        // range read back as 0 to 9 shows that the default xmin is 0.
        IIOMetadataNode tree = (IIOMetadataNode) stream.getAsTree("org_medtoolbox_ucf_1.0");
        ((IIOMetadataNode) tree.getFirstChild()).setAttribute("height", "48");
        ((IIOMetadataNode) tree.getFirstChild()).setAttribute("xmax", "9");
        stream.mergeTree("org_medtoolbox_ucf_1.0", tree);
        File sequence = _folder.newFile("sequence.ucf");
        try (FileImageOutputStream out = new FileImageOutputStream(sequence)) {
            // The same writer instance is reused; a new output is set before the new sequence
            // starts.
            writer.setOutput(out);
            // The calls must nest: open the sequence with the stream metadata, open a set with its
            // level, add contours, then close the set and the sequence in reverse order.
            writer.prepareWriteContourSetSequence(stream);
            writer.prepareWriteContourSet(new UcfContourSetMetadata(new UcfContourSet(-0.5f)));
            writer.writeToContourSet(_contour(3, 2, -0.5f));
            writer.writeToContourSet(_contour(4, 1, -0.5f));
            writer.endWriteContourSet();
            writer.endWriteContourSetSequence();
        }
        shape = UcfIO.read(sequence);
        assertEquals(48, shape.getAttributeSet().getAttribute(UcfIO.HEIGHT).get());
        assertArrayEquals(new float[] { 0, 9 }, _floats(shape, UcfIO.X_RANGE), 0f);
        assertArrayEquals(new float[] { -0.5f, -0.5f }, _floats(shape, UcfIO.LEVEL_NUMBERS), 0f);
        // Two contours of 2 and 1 points at level -0.5 give x values 3, 3.25 and 4, with one level
        // entry per contour.
        assertArrayEquals(new float[] { 3, 3.25f, 4 }, shape.getVertices().getPoints()[0], 0f);

        try {
            // A File is rejected as output with IllegalArgumentException.
            writer.setOutput(sequence);
            fail("accepted a File as output");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** DataUcfWriter's streaming path: write(DataBuffer) adds to the open contour set. */
    @Test
    public void dataUcfWriterAppendsContours() throws Exception {
        File file = _folder.newFile("data.ucf");
        // The factory picks a DataWriter for the file. The test closes it itself after the
        // sequence ends and before reading the file back.
        DataWriter out = DataReaderWriterFactory.getDataWriter(file);
        DataUcfWriter writer = (DataUcfWriter) new DataUcfWriterSpi().createWriterInstance();
        writer.setOutput(out);
        writer.prepareWriteContourSetSequence(new UcfMetadata(new Ucf(1, 1, 1, 0, 1, 0, 1, 0, 1)));
        writer.prepareWriteContourSet(new UcfContourSetMetadata(new UcfContourSet(3)));
        // write(DataBuffer) appends to the set opened by prepareWriteContourSet, as
        // writeToContourSet does on UcfWriter.
        writer.write(_contour(0, 2, 3));
        writer.write(_contour(7, 3, 3));
        writer.endWriteContourSet();
        writer.endWriteContourSetSequence();
        out.close();
        Shape shape = UcfIO.read(file);
        assertArrayEquals(new float[] { 3, 3 }, _floats(shape, UcfIO.LEVEL_NUMBERS), 0f);
        // x0 = 0 with 2 points and x0 = 7 with 3 points give 0, 0.25 and 7, 7.25, 7.5.
        assertArrayEquals(new float[] { 0, 0.25f, 7, 7.25f, 7.5f }, shape.getVertices().getPoints()[0], 0f);
    }

    /** Contour values are written with '.', no grouping and the writers' precision, in any locale. */
    @Test
    public void contourValuesKeepTheirDigitsInAnyLocale() throws Exception {
        java.util.Locale locale = java.util.Locale.getDefault();
        // The German locale uses a comma for decimals and a dot for grouping, so a
        // locale-sensitive writer would produce text UcfIO could not parse back. The old default
        // is restored in finally so later tests are unaffected.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            Ucf ucf = new Ucf(64, 32, 1, 0, 10, 0, 20, 1, 2);
            UcfContourSet set = new UcfContourSet(1);
            // Banks are x, y and z for two points. The first point's y has more digits than the
            // written precision keeps.
            set.addElement(new DataBufferFloat(new float[][] { { 1234.5678f, 2.25f }, { 0.1234567f, 3 }, { 1, 1 } }, 2));
            ucf.addContourSet(set);
            File file = _folder.newFile("digits.ucf");
            ContourWriter writer = new UcfWriterSpi().createWriterInstance();
            try (FileImageOutputStream out = new FileImageOutputStream(file)) {
                writer.setOutput(out);
                ((UcfWriter) writer).write(ucf);
            }
            float[][] points = UcfIO.read(file).getVertices().getPoints();
            assertArrayEquals(new float[] { 1234.5678f, 2.25f }, points[0], 0f);
            // 0.1234567f comes back rounded to 0.123457f, while 1234.5678f in the x row above
            // comes back unchanged.
            assertArrayEquals(new float[] { 0.123457f, 3 }, points[1], 0f);
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }
}
