/*
 * Turns UCF headers, contour sets and contour buffers into Image I/O metadata trees, and reads
 * header and contour-set trees back. Each toTree builds a root named by the matching format class,
 * with at most one child whose attributes carry the values as decimal strings. toUcf and
 * toUcfContourSet go the other way: _getChild checks the root name and finds the child, then
 * _getInt and _getFloat fetch each required attribute through _getAttribute and parse it. Contour
 * trees are never read back, and neither direction carries contour data.
 */
package edu.ucla.loni.ucf.plugin;

import edu.ucla.loni.ucf.Ucf;
import edu.ucla.loni.ucf.UcfContourSet;

import java.awt.image.DataBuffer;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.Node;

/**
 * Static converters between the UCF objects and their DOM metadata trees. The stream tree is the
 * root "org_medtoolbox_ucf_1.0" with one "ucf" child carrying every header field as an
 * attribute; the contour-set tree is the root "org_medtoolbox_ucf_contour_set_1.0" with one
 * "contour_set" child carrying the level number; the contour tree is the root
 * "org_medtoolbox_ucf_contour_1.0" with one "contour" child carrying the point count and tuple
 * size.
 */
public final class UcfMetadataConversions
{
    /** Name of the child of the contour tree root. */
    public static final String CONTOUR_NAME = "contour";

    /** Attribute of the contour node holding the number of points. */
    public static final String POINT_NUMBER_NAME = "point_num";

    /** Attribute of the contour node holding the number of values per point. */
    public static final String TUPLE_SIZE_NAME = "tuple_size";

    /**
     * Private constructor to disable constructor.
     */
    private UcfMetadataConversions()
    {
    }

    /**
     * Converts the UCF header into a DOM tree. Every header field becomes an attribute of the
     * "ucf" node, and a null Ucf gives the node with zero values and no comments. Contour sets
     * are not converted.
     *
     * @param ucf The Ucf whose header is converted, or null.
     *
     * @return The root of the DOM tree.
     */
    public static Node toTree(Ucf ucf)
    {
        // The root and child names come from UcfMetadataFormat, so a tree made here passes the
        // root-name and child checks in toUcf.
        IIOMetadataNode rootNode =
            new IIOMetadataNode(UcfMetadataFormat.NATIVE_METADATA_FORMAT_NAME);
        IIOMetadataNode ucfNode = new IIOMetadataNode(UcfMetadataFormat.UCF_NAME);
        rootNode.appendChild(ucfNode);

        // A null header is swapped for an all-zero Ucf, so the tree always has every required
        // attribute and toUcf can read it back.
        if (ucf == null) {
            ucf = new Ucf(0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        ucfNode.setAttribute(UcfMetadataFormat.WIDTH_NAME, Integer.toString(ucf.getWidth()));
        ucfNode.setAttribute(UcfMetadataFormat.HEIGHT_NAME, Integer.toString(ucf.getHeight()));
        ucfNode.setAttribute(UcfMetadataFormat.LEVELS_NAME, Integer.toString(ucf.getLevels()));
        // Float.toString writes enough digits to single out the float, so Float.parseFloat in
        // _getFloat gives back the same value; for example 0.1f is written as "0.1" and read back
        // as 0.1f.
        ucfNode.setAttribute(UcfMetadataFormat.XMIN_NAME, Float.toString(ucf.getXmin()));
        ucfNode.setAttribute(UcfMetadataFormat.XMAX_NAME, Float.toString(ucf.getXmax()));
        ucfNode.setAttribute(UcfMetadataFormat.YMIN_NAME, Float.toString(ucf.getYmin()));
        ucfNode.setAttribute(UcfMetadataFormat.YMAX_NAME, Float.toString(ucf.getYmax()));
        ucfNode.setAttribute(UcfMetadataFormat.ZMIN_NAME, Float.toString(ucf.getZmin()));
        ucfNode.setAttribute(UcfMetadataFormat.ZMAX_NAME, Float.toString(ucf.getZmax()));
        // Null comments are written as an empty string, which toUcf skips rather than passing to
        // setComments.
        StringBuffer comments = ucf.getComments();
        ucfNode.setAttribute(UcfMetadataFormat.COMMENTS_NAME,
                             comments == null ? "" : comments.toString());
        return rootNode;
    }

    /**
     * Converts the level number of a contour set into a DOM tree. A null set gives level 0.
     * The contours are not converted.
     *
     * @param contourSet The contour set, or null.
     *
     * @return The root of the DOM tree.
     */
    public static Node toTree(UcfContourSet contourSet)
    {
        IIOMetadataNode rootNode =
            new IIOMetadataNode(UcfContourSetMetadataFormat.NATIVE_METADATA_FORMAT_NAME);
        IIOMetadataNode setNode =
            new IIOMetadataNode(UcfContourSetMetadataFormat.CONTOUR_SET_NAME);
        rootNode.appendChild(setNode);
        float level = (contourSet == null) ? 0f : contourSet.getLevelNumber();
        setNode.setAttribute(UcfContourSetMetadataFormat.LEVEL_NUMBER_NAME,
                             Float.toString(level));
        return rootNode;
    }

    /**
     * Converts the size of a contour into a DOM tree. A null contour gives the root alone.
     *
     * @param contour The contour, or null.
     *
     * @return The root of the DOM tree.
     */
    public static Node toTree(DataBuffer contour)
    {
        IIOMetadataNode rootNode =
            new IIOMetadataNode(UcfContourMetadataFormat.NATIVE_METADATA_FORMAT_NAME);
        // Unlike the other two converters, a null contour gives no child at all, since there are
        // no sizes to report.
        if (contour != null) {
            IIOMetadataNode contourNode = new IIOMetadataNode(CONTOUR_NAME);
            // getSize gives the elements per bank and getNumBanks the number of banks, so 10
            // points stored as three banks of x, y and z write point_num "10" and tuple_size "3".
            contourNode.setAttribute(POINT_NUMBER_NAME, Integer.toString(contour.getSize()));
            contourNode.setAttribute(TUPLE_SIZE_NAME, Integer.toString(contour.getNumBanks()));
            rootNode.appendChild(contourNode);
        }
        return rootNode;
    }

    /**
     * Converts a stream metadata tree into a Ucf holding the header only, with no contour sets.
     *
     * @param root The root of the DOM tree.
     *
     * @return The Ucf.
     *
     * @exception IIOInvalidTreeException if a node or a header attribute is missing or invalid.
     */
    public static Ucf toUcf(Node root)
        throws IIOInvalidTreeException
    {
        // Fails unless the root carries the stream format name and has a ucf child; any later ucf
        // children are ignored.
        Node ucfNode = _getChild(root, UcfMetadataFormat.NATIVE_METADATA_FORMAT_NAME,
                                 UcfMetadataFormat.UCF_NAME);
        // Attributes are fetched and parsed in argument order, so the first missing or malformed
        // one, starting with width, is the one reported.
        Ucf ucf = new Ucf(_getInt(ucfNode, UcfMetadataFormat.WIDTH_NAME),
                          _getInt(ucfNode, UcfMetadataFormat.HEIGHT_NAME),
                          _getInt(ucfNode, UcfMetadataFormat.LEVELS_NAME),
                          _getFloat(ucfNode, UcfMetadataFormat.XMIN_NAME),
                          _getFloat(ucfNode, UcfMetadataFormat.XMAX_NAME),
                          _getFloat(ucfNode, UcfMetadataFormat.YMIN_NAME),
                          _getFloat(ucfNode, UcfMetadataFormat.YMAX_NAME),
                          _getFloat(ucfNode, UcfMetadataFormat.ZMIN_NAME),
                          _getFloat(ucfNode, UcfMetadataFormat.ZMAX_NAME));
        // Comments are optional, so they are read directly rather than through _getAttribute,
        // which would throw when the attribute is absent.
        Node comments = ucfNode.getAttributes().getNamedItem(UcfMetadataFormat.COMMENTS_NAME);
        // An absent or empty comments attribute leaves the Ucf with whatever comments its
        // constructor gave it.
        if (comments != null && comments.getNodeValue().length() > 0) {
            ucf.setComments(new StringBuffer(comments.getNodeValue()));
        }
        return ucf;
    }

    /**
     * Converts a contour-set metadata tree into an empty contour set with its level number.
     *
     * @param root The root of the DOM tree.
     *
     * @return The contour set.
     *
     * @exception IIOInvalidTreeException if a node or the level number is missing or invalid.
     */
    public static UcfContourSet toUcfContourSet(Node root)
        throws IIOInvalidTreeException
    {
        // A missing or unparsable level number fails the whole conversion rather than defaulting
        // to 0, as toTree does for a null set.
        Node setNode = _getChild(root, UcfContourSetMetadataFormat.NATIVE_METADATA_FORMAT_NAME,
                                 UcfContourSetMetadataFormat.CONTOUR_SET_NAME);
        return new UcfContourSet(
            _getFloat(setNode, UcfContourSetMetadataFormat.LEVEL_NUMBER_NAME));
    }

    /**
     * Checks the root name and returns its first child with the given name.
     */
    private static Node _getChild(Node root, String rootName, String childName)
        throws IIOInvalidTreeException
    {
        if (root == null) {
            throw new IIOInvalidTreeException("A null root Node is not allowed.", root);
        }
        // The comparison is made on the expected name, so a root with a null name fails here
        // instead of throwing a NullPointerException.
        if (!rootName.equals(root.getNodeName())) {
            String msg = "Root node must be named \"" + rootName + "\".";
            throw new IIOInvalidTreeException(msg, root);
        }
        // Children are scanned in document order and the first match wins; nodes with other names,
        // text included, are skipped.
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (childName.equals(child.getNodeName())) {
                return child;
            }
        }
        String msg = "Root node has no \"" + childName + "\" child.";
        throw new IIOInvalidTreeException(msg, root);
    }

    /**
     * Returns the value of a required attribute.
     */
    private static String _getAttribute(Node node, String name)
        throws IIOInvalidTreeException
    {
        // getAttributes is null for nodes that are not elements, so such a node counts as having
        // no attributes and gets the same exception as a missing one.
        Node attribute = (node.getAttributes() == null)
            ? null : node.getAttributes().getNamedItem(name);
        if (attribute == null) {
            String msg = "Node \"" + node.getNodeName() + "\" has no \"" + name + "\" attribute.";
            throw new IIOInvalidTreeException(msg, node);
        }
        return attribute.getNodeValue();
    }

    private static int _getInt(Node node, String name)
        throws IIOInvalidTreeException
    {
        String value = _getAttribute(node, name);
        try {
            // Spaces around the value are removed first, so " 12 " gives 12; an empty or
            // non-integer value such as "1.5" becomes an IIOInvalidTreeException with the parse
            // error as its cause.
            return Integer.parseInt(value.trim());
        }
        catch (NumberFormatException e) {
            String msg = "Attribute \"" + name + "\" is not an integer: " + value;
            throw new IIOInvalidTreeException(msg, e, node);
        }
    }

    private static float _getFloat(Node node, String name)
        throws IIOInvalidTreeException
    {
        String value = _getAttribute(node, name);
        try {
            // "NaN" and "Infinity" parse without error, and no range check follows.
            return Float.parseFloat(value.trim());
        }
        catch (NumberFormatException e) {
            String msg = "Attribute \"" + name + "\" is not a number: " + value;
            throw new IIOInvalidTreeException(msg, e, node);
        }
    }
}
