/*
 * Checks the UCF plugin's ImageIO metadata classes. Trees from getAsTree in the native UCF and
 * contour-set formats are edited, merged back with mergeTree, and turned into Ucf or UcfContourSet
 * objects by UcfMetadataConversions, to see which fields changed and which kept their values. The
 * tests also cover reset, the trees of default-constructed metadata, a contour's point count and
 * tuple size, and the IIOMetadataFormat descriptions.
 */
package edu.ucla.loni.ucf.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.ucla.loni.ucf.Ucf;
import edu.ucla.loni.ucf.UcfContourSet;

import java.awt.image.DataBufferFloat;

import javax.imageio.metadata.IIOMetadataFormat;
import javax.imageio.metadata.IIOMetadataNode;

import org.junit.Test;
import org.w3c.dom.Node;

public class UcfMetadataTest {

    private static final String UCF_FORMAT = "org_medtoolbox_ucf_1.0";
    private static final String SET_FORMAT = "org_medtoolbox_ucf_contour_set_1.0";

    /** getAsTree, an edited copy through mergeTree, then reset. */
    @Test
    public void treesRoundTripThroughMergeTree() throws Exception {
        // Width 256, height 128 and 2 levels come first; the later arguments give ranges, with -1
        // read back as ymin and 7.5 as the zmax that the merge replaces.
        Ucf ucf = new Ucf(256, 128, 2, 0f, 10f, -1f, 5f, 2.5f, 7.5f);
        ucf.addComment("# note");
        UcfMetadata metadata = new UcfMetadata(ucf);
        Node tree = metadata.getAsTree(UCF_FORMAT);
        // The attributes are on the root's first child, not on the root.
        IIOMetadataNode child = (IIOMetadataNode) tree.getFirstChild();
        child.setAttribute("width", "512");
        child.setAttribute("zmax", "9.25");
        // The format defines no attribute of this name, yet the merge must not fail, and the
        // assertions only look at known fields.
        child.setAttribute("unknown", "1");
        metadata.mergeTree(UCF_FORMAT, tree);

        // Only width and zmax changed: height, levels, ymin and the comments keep the values of
        // the original Ucf.
        Ucf merged = UcfMetadataConversions.toUcf(metadata.getAsTree(UCF_FORMAT));
        assertEquals(512, merged.getWidth());
        assertEquals(128, merged.getHeight());
        assertEquals(2, merged.getLevels());
        assertEquals(-1f, merged.getYmin(), 0f);
        assertEquals(9.25f, merged.getZmax(), 0f);
        assertEquals(ucf.getComments().toString(), merged.getComments().toString());
        // reset goes back to the Ucf the metadata was built from, so the width is 256 again.
        metadata.reset();
        assertEquals(256, UcfMetadataConversions.toUcf(metadata.getAsTree(UCF_FORMAT)).getWidth());

        UcfContourSetMetadata setMetadata = new UcfContourSetMetadata(new UcfContourSet(2.5f));
        Node setTree = setMetadata.getAsTree(SET_FORMAT);
        ((IIOMetadataNode) setTree.getFirstChild()).setAttribute("level_number", "-3.75");
        setMetadata.mergeTree(SET_FORMAT, setTree);
        assertEquals(-3.75f, UcfMetadataConversions.toUcfContourSet(
                setMetadata.getAsTree(SET_FORMAT)).getLevelNumber(), 0f);
    }

    /** Default (empty) metadata gives default trees, and the formats are reachable and typed. */
    @Test
    public void defaultMetadataAndFormats() throws Exception {
        // Metadata built without a Ucf still yields a tree that can be edited and merged.
        UcfMetadata empty = new UcfMetadata();
        IIOMetadataNode tree = (IIOMetadataNode) empty.getAsTree(UCF_FORMAT);
        ((IIOMetadataNode) tree.getFirstChild()).setAttribute("levels", "4");
        empty.mergeTree(UCF_FORMAT, tree);
        Ucf merged = UcfMetadataConversions.toUcf(empty.getAsTree(UCF_FORMAT));
        assertEquals(4, merged.getLevels());
        // The default has no comments, and the conversion keeps that as null.
        assertNull(merged.getComments());

        assertEquals(0f, UcfMetadataConversions.toUcfContourSet(
                new UcfContourSetMetadata().getAsTree(SET_FORMAT)).getLevelNumber(), 0f);
        // A buffer of 4 banks of 7 floats: point_num is the bank size and tuple_size the number of
        // banks, both given as strings.
        Node contourTree = new UcfContourMetadata(new DataBufferFloat(new float[4][7], 7))
                .getAsTree("org_medtoolbox_ucf_contour_1.0");
        assertEquals("7", ((IIOMetadataNode) contourTree.getFirstChild()).getAttribute("point_num"));
        assertEquals("4", ((IIOMetadataNode) contourTree.getFirstChild()).getAttribute("tuple_size"));

        IIOMetadataFormat setFormat = new UcfContourSetMetadata().getMetadataFormat(SET_FORMAT);
        assertEquals(IIOMetadataFormat.DATATYPE_FLOAT,
                setFormat.getAttributeDataType("contour_set", "level_number"));
        // The root element of the UCF format is named "ucf", and it may appear with a null image
        // type.
        assertTrue(empty.getMetadataFormat(UCF_FORMAT).canNodeAppear("ucf", null));
    }
}
