/*
 * Tests UcfIO on contour files. A contour shape is a flat vertex array plus shape attributes
 * LEVEL_START_VERTICES, LEVEL_END_VERTICES and LEVEL_NUMBERS, which cut that array into contours
 * and give each contour its level. The tests cover several behaviours. Writing and reading back
 * must keep contours, levels, ranges and a data attribute, from a plain or gzipped copy, and
 * writing again must give the same bytes. Hand-written files check comma decimals, locale, a wrong
 * point count, a file of only a header, and a one-child-per-level group. Other cases join levels
 * into a quad surface, turn polyline shapes into Ucf objects, refuse unwritable shapes and handle
 * data-attribute comment tags.
 */
package edu.ucla.loni.ccb.shapeio.ucf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IntArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.PolylineEdgeSet;
import edu.ucla.loni.ccb.shapeio.ucf.plugin.DataUcfShapeReaderSpi;
import edu.ucla.loni.ucf.Ucf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UcfIOTest {

    /**
     * A new directory per test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    /** Two levels, three contours (two on level 0), one per-vertex attribute. */
    private static Shape _contourShape() {
        // Seven vertices by dimension; the first four have z 0 and the last three z 2.5.
        IrregularPointSet vertices = new IrregularPointSet(new float[][] {
            { 1, 2, 3, 4, 5, 6, 7 }, { 10, 20, 30, 40, 50, 60, 70 }, { 0, 0, 0, 0, 2.5f, 2.5f, 2.5f } });
        FloatArrayAttribute thickness = new FloatArrayAttribute("thickness",
                new float[] { 0.5f, 1, 1.5f, 2, 2.5f, 3, 3.5f });
        // The embedded quotes must be escaped in the written file and unescaped on reading.
        thickness.setDescription("cortical \"thickness\"");
        vertices.getAttributeSet().addAttribute(thickness);
        ShapeImpl shape = new ShapeImpl();
        shape.setVertices(vertices);
        AttributeSet attributes = shape.getAttributeSet();
        // Start and end are inclusive vertex indices, so the contours span 0..1, 2..3 and 4..6.
        attributes.addAttribute(new IntArrayAttribute(UcfIO.LEVEL_START_VERTICES, new int[] { 0, 2, 4 }));
        attributes.addAttribute(new IntArrayAttribute(UcfIO.LEVEL_END_VERTICES, new int[] { 1, 3, 6 }));
        // One level number per contour, not per level: the two contours at 0 each repeat it.
        attributes.addAttribute(new FloatArrayAttribute(UcfIO.LEVEL_NUMBERS, new float[] { 0, 0, 2.5f }));
        return shape;
    }

    private File _text(String name, String text) throws IOException {
        File file = _folder.newFile(name);
        // ISO-8859-1 writes each char as a single byte, so the reader sees the text exactly as
        // given.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /**
     * The cast fails with ClassCastException if the reader stores the id under another attribute
     * type.
     */
    private static int[] _ints(Shape shape, String id) {
        return ((IntArrayAttribute) shape.getAttributeSet().getAttribute(id)).get();
    }

    private static float[] _floats(AttributeSet attributes, String id) {
        return ((FloatArrayAttribute) attributes.getAttribute(id)).get();
    }

    /** Write a contour shape with a data attribute, read it back, also gzipped. */
    @Test
    public void writeThenReadKeepsContoursLevelsAndAttribute() throws Exception {
        File file = _folder.newFile("contours.ucf");
        // The last argument names the vertex attributes written as data columns; only "thickness"
        // is written.
        UcfIO.write(_contourShape(), file, new String[] { "thickness" });

        File gz = new File(_folder.getRoot(), "contours.ucf.gz");
        // The gzipped copy holds the same bytes, and the loop below must read it as well as the
        // plain file.
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write(Files.readAllBytes(file.toPath()));
        }
        // The plain file is passed as a File and the gzipped one as a path String, so read accepts
        // both kinds of source.
        for (Object source : new Object[] { file, gz.getPath() }) {
            Shape shape = UcfIO.read(source);
            assertArrayEquals(new float[] { 1, 2, 3, 4, 5, 6, 7 }, shape.getVertices().getPoints()[0], 0f);
            assertArrayEquals(new float[] { 0, 0, 0, 0, 2.5f, 2.5f, 2.5f }, shape.getVertices().getPoints()[2], 0f);
            assertArrayEquals(new int[] { 0, 2, 4 }, _ints(shape, UcfIO.LEVEL_START_VERTICES));
            assertArrayEquals(new int[] { 1, 3, 6 }, _ints(shape, UcfIO.LEVEL_END_VERTICES));
            assertArrayEquals(new float[] { 0, 0, 2.5f }, _floats(shape.getAttributeSet(), UcfIO.LEVEL_NUMBERS), 0f);
            // The shape has no X_RANGE, so the writer must derive it from the x values: min 1, max
            // 7.
            assertArrayEquals(new float[] { 1, 7 }, _floats(shape.getAttributeSet(), UcfIO.X_RANGE), 0f);
            // The three contours come back as a PolylineEdgeSet over the vertices.
            assertEquals(3, ((PolylineEdgeSet) shape.getEdges()).numContours());
            FloatArrayAttribute thickness =
                    (FloatArrayAttribute) shape.getVertices().getAttributeSet().getAttribute("thickness");
            assertArrayEquals(new float[] { 0.5f, 1, 1.5f, 2, 2.5f, 3, 3.5f }, thickness.get(), 0f);
            assertEquals("cortical \"thickness\"", thickness.getDescription());
        }

        // a shape read back writes the same text again (comments are not repeated)
        File again = _folder.newFile("again.ucf");
        // Reading and writing again must be byte-identical, so any value the reader adds or
        // derives has to write out the same way.
        UcfIO.write(UcfIO.read(file), again, new String[] { "thickness" });
        assertEquals(new String(Files.readAllBytes(file.toPath())), new String(Files.readAllBytes(again.toPath())));
    }

    /** Ranges written with decimal commas; a point count that disagrees with its lines. */
    @Test
    public void readsCommaDecimalsAndRejectsWrongPointCount() throws Exception {
        // The header has CRLF line ends and a leading '#' comment. "-2,5" reads as -2.5,
        // "1.234,568" as 1234.568 with a dot grouping and a comma decimal, and "1,5" as 1.5.
        String header = "# made elsewhere\r\n<width=>\r\n256\r\n<height=>\r\n128\r\n<xrange=>\r\n-2,5 1.234,568\r\n"
                + "<yrange=>\r\n0 255\r\n<zrange=>\r\n0 1,5\r\n<levels>\r\n1";
        // Two points; the second mixes a tab with spaces and comma decimals, giving (1.25, 5,
        // 2.5).
        String level = "\n<level number=>\n2.500000\n<point_num=>\n2\n<contour_data=>\n"
                + "1.000000 4.000000 2.500000\n1,25 5\t2,5\n";
        // The file ends after "<end of level>" with no final "<end>" line, and still reads.
        Shape shape = UcfIO.read(_text("comma.ucf", header + level + "<end of level>\n"));
        assertArrayEquals(new float[] { -2.5f, 1234.568f }, _floats(shape.getAttributeSet(), UcfIO.X_RANGE), 0f);
        assertArrayEquals(new float[] { 0, 1.5f }, _floats(shape.getAttributeSet(), UcfIO.Z_RANGE), 0f);
        assertEquals(128, shape.getAttributeSet().getAttribute(UcfIO.HEIGHT).get());
        assertArrayEquals(new float[] { 1, 1.25f }, shape.getVertices().getPoints()[0], 0f);
        // The comment is kept with the platform line separator in place of the file's CRLF.
        assertEquals("# made elsewhere" + System.getProperty("line.separator"),
                shape.getAttributeSet().getAttribute(UcfIO.COMMENTS).get());

        // in a decimal-comma locale a range "1.234" is one thousand two hundred thirty-four
        Locale locale = Locale.getDefault();
        new Ucf(0, 0, 0, 0, 0, 0, 0, 0, 0); // fixes Ucf's shared header format before the switch
        try {
            Locale.setDefault(Locale.GERMANY);
            // The file has "1.234" with no comma and, because level has no "<end of level>", ends
            // after its last point. Under the German locale the dot is a grouping mark, so the
            // value reads as 1234.
            Shape german = UcfIO.read(_text("german.ucf", header.replace("1.234,568", "1.234") + level));
            assertArrayEquals(new float[] { -2.5f, 1234 }, _floats(german.getAttributeSet(), UcfIO.X_RANGE), 0f);
        } finally {
            // The default locale is JVM-wide, so it is restored even on failure to keep other
            // tests unaffected.
            Locale.setDefault(locale);
        }

        try {
            // Three points are promised but only two lines come before "<end of level>".
            UcfIO.read(_text("wrong.ucf", header + "\n<level number=>\n2.5\n<point_num=>\n3\n<contour_data=>\n"
                    + "1 4 2.5\n2 5 2.5\n<end of level>"));
            fail("accepted a wrong point count");
        } catch (IOException expected) {
            assertEquals("UCF line 21: expected 3 point lines after <point_num=>, found 2", expected.getMessage());
        }
    }

    /** A contour group has one child shape per level. */
    @Test
    public void readContourGroupGivesOneChildPerLevel() throws Exception {
        File file = _folder.newFile("group.ucf");
        // A null attribute list writes no data columns.
        UcfIO.write(_contourShape(), file, null);
        Shape group = UcfIO.readContourGroup(file);
        Shape[] children = group.getChildren();
        assertEquals(2, children.length);
        // Each child's id is the level number as a float string: 0 gives "0.0" and 2.5 gives
        // "2.5".
        assertEquals("0.0", children[0].getId());
        assertEquals("2.5", children[1].getId());
        // Child 0 holds level 0's four vertices, and its contour starts 0 and 2 are indices into
        // its own vertex array.
        assertEquals(4, children[0].getVertices().size());
        assertArrayEquals(new int[] { 0, 2 }, _ints(children[0], UcfIO.LEVEL_START_VERTICES));
        assertArrayEquals(new float[] { 5, 6, 7 }, children[1].getVertices().getPoints()[0], 0f);
        // The group keeps the y range taken from all seven vertices, 10 to 70.
        assertArrayEquals(new float[] { 10, 70 }, _floats(group.getAttributeSet(), UcfIO.Y_RANGE), 0f);

        // the group writes back as the same contours
        Ucf ucf = UcfIO.shapeToUcf(group, null);
        assertEquals(2, ucf.getNumberOfContourSets());
        assertEquals(2, ucf.getNumberOfContours(0));
    }

    /** read(source, true) joins one-contour levels of equal length with quads, and refuses other files. */
    @Test
    public void surfaceJoinsLevels() throws Exception {
        // Three levels, each holding one contour of three points along x at z equal to the level.
        File file = _text("tube.ucf", "<width=>\n0\n<height=>\n0\n<xrange=>\n0 2\n<yrange=>\n0 0\n"
                + "<zrange=>\n0 2\n<levels>\n3\n<level number=>\n0\n<point_num=>\n3\n<contour_data=>\n"
                + "0 0 0\n1 0 0\n2 0 0\n<end of level>\n<level number=>\n1\n<point_num=>\n3\n<contour_data=>\n"
                + "0 0 1\n1 0 1\n2 0 1\n<end of level>\n<level number=>\n2\n<point_num=>\n3\n<contour_data=>\n"
                + "0 0 2\n1 0 2\n2 0 2\n<end of level>\n<end>");
        Shape tube = UcfIO.read(file, true);
        // Each adjacent pair of three-point levels gives 2 quads, and the 2 pairs give 4 quads.
        assertEquals(4, tube.getFaces().size());
        // Quad 3 is the second quad between level 1 (vertices 3..5) and level 2 (6..8): 4 and 5
        // below, then 8 and 7 above.
        assertArrayEquals(new int[] { 4, 5, 8, 7 }, tube.getFaces().getVertexIndices(3));
        assertEquals(3, ((PolylineEdgeSet) tube.getEdges()).numContours());
        File uneven = _folder.newFile("uneven.ucf");
        // This file has two contours on level 0, so reading it as a surface must throw
        // IOException.
        UcfIO.write(_contourShape(), uneven, null);
        try {
            UcfIO.read(uneven, true);
            fail("made a surface of two contours on one level");
        } catch (IOException expected) {
        }
    }

    /** Contours from a polyline edge set, levels from the first z, and joined loops. */
    @Test
    public void shapeToUcfUsesEdgesFirstZAndConcatenation() throws Exception {
        // Five vertices whose z values differ: 7, 9, 7, 7, 8.
        IrregularPointSet vertices = new IrregularPointSet(new float[][] {
            { 0, 1, 2, 3, 4 }, { 0, 1, 2, 3, 4 }, { 7, 9, 7, 7, 8 } });
        ShapeImpl shape = new ShapeImpl();
        shape.setVertices(vertices);
        // Starts {0, 2, 3} and ends {1, 2, 4} give polylines 0..1, a single point 2, and 3..4.
        shape.setEdges(new PolylineEdgeSet(vertices, new int[] { 0, 2, 3 }, new int[] { 1, 2, 4 }));
        // An explicit Z_RANGE of -1..20 takes precedence over the vertex z values, which only
        // reach 9.
        shape.getAttributeSet().addAttribute(new FloatArrayAttribute(UcfIO.Z_RANGE, new float[] { -1, 20 }));

        // With no level attributes there is one level numbered by the first vertex's z, 7, and
        // each polyline becomes a contour; a null attribute name is accepted here.
        Ucf ucf = UcfIO.shapeToUcf(shape, new String[] { null });
        assertEquals(1, ucf.getNumberOfContourSets());
        assertEquals(7f, ucf.getUcfContourSet(0).getLevelNumber(), 0f);
        assertEquals(3, ucf.getNumberOfContours(0));
        assertEquals(3, ucf.getContour(0, 0).getNumBanks());
        // X_RANGE is not set, so xmax comes from the vertices: 4.
        assertEquals(4f, ucf.getXmax(), 0f);
        assertEquals(20f, ucf.getZmax(), 0f);
        // The setting is static and shared by every caller, so it is reset in finally.
        UcfIO.setConcatenateLoops(true);
        try {
            ucf = UcfIO.shapeToUcf(shape, null);
            // With loops concatenated, the three polylines become one contour holding all five
            // vertices.
            assertEquals(1, ucf.getNumberOfContours(0));
            assertEquals(5, ucf.getContour(0, 0).getSize());
            assertEquals(3f, ucf.getContour(0, 0).getElemFloat(0, 3), 0f);
        } finally {
            UcfIO.setConcatenateLoops(false);
        }
    }

    /** Shapes that cannot be written, and unknown data attributes, are refused. */
    @Test
    public void unwritableShapesAreRefused() throws Exception {
        // Only two coordinate rows, so the points are not 3-D.
        ShapeImpl flat = new ShapeImpl();
        flat.setVertices(new IrregularPointSet(new float[][] { { 0, 1 }, { 0, 1 } }));
        // A 3-D vertex but no edges and no level attributes, so there are no contours to write.
        ShapeImpl noContours = new ShapeImpl();
        noContours.setVertices(new IrregularPointSet(new float[][] { { 0 }, { 0 }, { 0 } }));
        Shape badSpan = _contourShape();
        // An end index of 7 lies past the last vertex, 6.
        badSpan.getAttributeSet().addAttribute(
                new IntArrayAttribute(UcfIO.LEVEL_END_VERTICES, new int[] { 1, 3, 7 }), true);
        // One level number for three contours.
        Shape badLevels = _contourShape();
        badLevels.getAttributeSet().addAttribute(
                new FloatArrayAttribute(UcfIO.LEVEL_NUMBERS, new float[] { 1 }), true);
        // A null shape must also raise IllegalArgumentException rather than NullPointerException.
        for (Shape shape : new Shape[] { null, flat, noContours, badSpan, badLevels }) {
            try {
                UcfIO.validate(shape);
                fail("validated an unwritable shape");
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            UcfIO.write(_contourShape(), _folder.newFile("x.ucf"), new String[] { "missing" });
            fail("wrote an unknown attribute");
        } catch (IllegalArgumentException expected) {
            // The message must name the unknown attribute.
            assertTrue(expected.getMessage().contains("missing"));
        }
    }

    /** Data-attribute tags: generated, found by index or by position, told apart from other comments. */
    @Test
    public void dataAttributeTags() {
        // Ids a, null and b with descriptions in the same positions. The null id is skipped along
        // with its "ignored" description, so only two tag lines result.
        String tags = UcfIO.getDataAttributeComments(new String[] { "a", null, "b" },
                new String[] { "x<\"&\"> y", "ignored", null });
        assertEquals(2, tags.split("\r?\n").length);
        // The first line has "<data" inside an ordinary comment, and the lookups below must pass
        // over it.
        StringBuffer comments = new StringBuffer("# other <data comment\n" + tags);
        // "b" is the second tag written, so index 1 finds it and index 2 finds nothing.
        assertEquals("b", UcfIO.getDataAttributeProperty(1, comments, "id"));
        // Angle brackets, quotes and the ampersand must come back unchanged from the tag.
        assertEquals("x<\"&\"> y", UcfIO.getDataAttributeProperty(0, comments, "comment"));
        // A null description reads back as an empty string, not null.
        assertEquals("", UcfIO.getDataAttributeProperty(1, comments, "comment"));
        assertNull(UcfIO.getDataAttributeProperty(2, comments, "id"));
        // These tags carry no index, so they are found by their order among the data tags.
        StringBuffer noIndex = new StringBuffer("#<data id=\"p\"/>\n#<data id=\"q\" comment=\"second\"/>\n");
        assertEquals("q", UcfIO.getDataAttributeProperty(1, noIndex, "id"));
        // Leading whitespace is allowed, and a tag with no attributes still counts.
        assertTrue(UcfIO.isDataAttributeComment(" #<data/>"));
        // The tag name must be exactly "data"; "database" does not count.
        assertFalse(UcfIO.isDataAttributeComment("#<database id=\"p\"/>"));
        try {
            // An empty description array shorter than the ids is refused.
            UcfIO.getDataAttributeComments(new String[] { "a" }, new String[0]);
            fail("accepted a missing description");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** The reader's sniffing keeps the input position; a file without levels or "<end>" reads. */
    @Test
    public void headerOnlyFileAndSniffing() throws Exception {
        // The file starts with a blank line and a comment and announces 5 levels, but holds no
        // level blocks and no "<end>".
        File file = _text("empty.ucf", "\n#c\n<width=>\n1\n<height=>\n2\n<xrange=>\n0 1\n<yrange=>\n0 1\n"
                + "<zrange=>\n0 1\n<levels>\n5\n");
        DataReader reader = DataReaderWriterFactory.getDataReader(file);
        try {
            assertTrue(new DataUcfShapeReaderSpi().canDecodeInput(reader));
            // After sniffing, the reader still returns the file's first line, the empty one, so
            // canDecodeInput leaves the position unchanged.
            assertEquals("", reader.readLine());
        } finally {
            reader.close();
        }
        Shape shape = UcfIO.read(file);
        // The announced 5 levels are ignored when no blocks follow: no vertices and an empty start
        // array.
        assertEquals(0, shape.getVertices().size());
        assertEquals(0, _ints(shape, UcfIO.LEVEL_START_VERTICES).length);
        assertEquals(0, UcfIO.readContourGroup(file).getChildren().length);
        // A file whose content after the comment is "OFF" is not taken as UCF.
        assertFalse(new DataUcfShapeReaderSpi().canDecodeInput(
                DataReaderWriterFactory.getDataReader(_text("other.txt", "# c\nOFF\n"))));
    }
}
