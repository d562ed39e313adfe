package edu.ucla.loni.ucf.plugin;

import java.awt.image.DataBuffer;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The metadata class for UCF contour metadata.
 * 
 * <p>The UCF metadata class is used to supply UCF image files with metadata.
 * 
 */

public class UcfContourMetadata extends IIOMetadata {

  /**
   * The original UCF contour of this UcfContourMetadata.  This contour will be
   * used whenever the metadata is reset.
   */
  private DataBuffer _originalUcfContour;

  /**
   * The current UCF contour of this UcfContourMetadata.
   */
  private DataBuffer _currentUcfContour;

  /**
   * Constructs a new UcfContourMetadata object with
   * the metadata format name set to
   * UcfContourMetadataFormat.NATIVE_METADATA_FORMAT_NAME, the extra
   * metadata format name set to null, the playback property set to false,
   * and no UCF contour.
   */
  public UcfContourMetadata() {
    // Leaves both contours null, and reset keeps them null.
    super(false, UcfContourMetadataFormat.NATIVE_METADATA_FORMAT_NAME, 
          UcfContourMetadataFormat.class.getName(), null, null);
  }

  /**
   * Constructs a new UcfContourMetadata object with
   * the metadata format name set to
   * UcfContourMetadataFormat.NATIVE_METADATA_FORMAT_NAME, the extra
   * metadata format name set to null, the playback property set to false,
   * and with ucfContour being the UCF contour.
   */
  public UcfContourMetadata( DataBuffer ucfContour ) {
    super(false, UcfContourMetadataFormat.NATIVE_METADATA_FORMAT_NAME, 
          UcfContourMetadataFormat.class.getName(), null, null);
    // Rejected here so that a null never becomes the original that reset restores.
    if (ucfContour == null) {
      String msg = "Cannot have a null Ucf Contour.";
      throw new NullPointerException(msg);
    }
    // Both fields hold the same buffer reference. Reset restores this reference, so in-place
    // changes to the buffer survive a reset.
    _originalUcfContour = ucfContour;
    _currentUcfContour = ucfContour;
  }


  /**
   * Always returns false.
   */
  public boolean isReadOnly() {
    // Reported as writable, although mergeTree in this class only checks its input and never
    // replaces the current contour.
    return false;
  }

  /**
   * Returns an XML tree version of the current UCF contour.
   * 
   * @param formatName the name of the metadata format to be used to
   * interpret the nodes and nodes values in the returned tree.
   * 
   * @return Node the root of a tree of XML nodes from which the UCF Contour
   * metadata can be constructed.
   * 
   * @throws IllegalArgumentException if the formatName is not equal to
   * UcfContourMetadataFormat.NATIVE_METADATA_FORMAT_NAME.
   * 
   */
  public Node getAsTree(String formatName) {
    // A null formatName also fails this test and throws IllegalArgumentException.
    if (!nativeMetadataFormatName.equals(formatName)) {
      String msg = "The format name \"" + formatName + "\" is not a ";
      msg = msg + "supported metadata format name.";
      throw new IllegalArgumentException(msg);
    }
    return UcfMetadataConversions.toTree(_currentUcfContour);
  }

  /**
   * Checks the supplied root node; the current UCF contour is left
   * unchanged.
   * 
   * @param formatName the name of the metadata format from which root
   * originates.
   * 
   * @param root the root of a tree of XML nodes from which the UCF Contour
   * metadata can be constructed.
   * 
   * @throws IllegalArgumentException if root is null.
   * 
   * @throws IIOInvalidTreeException if root is not named
   * UcfContourMetadataFormat.NATIVE_METADATA_FORMAT_NAME.
   * 
   */
  public void mergeTree(String formatName, Node root) 
        throws IIOInvalidTreeException {
    //
    // Check that we have a node that is not null.
    //
    if (root == null) {
      String msg = "A null root Node is not allowed.";
      throw new IllegalArgumentException(msg);
    }
    //
    // check if the node is named as the native format name.
    //
    if (!root.getNodeName().equals(nativeMetadataFormatName)) {
      String msg = "Root node must be named \"" + nativeMetadataFormatName;
      msg += "\".";
      throw new IIOInvalidTreeException(msg, root);
    }

  }

  /**
   * Reset the UCF contour to the one set when this metadata was constructed.
   */
  public void reset() {
    // Restores the reference, not a copy. After the no-argument constructor this is null.
    _currentUcfContour = _originalUcfContour;
  }

  /**
   * Builds a new node with the same name and attributes as node; children are not copied. Values
   * from attributes replace existing ones only, so node {a=1, b=2} with attributes {b=5, c=9}
   * gives {a=1, b=5}.
   */
  private Node _getMergedNode(Node node, NamedNodeMap attributes) {
    IIOMetadataNode mergedNode = new IIOMetadataNode(node.getNodeName());
    //
    // Get all the existing attributes of node.
    //
    NamedNodeMap map = node.getAttributes();
    //
    // Set values of the same attributes.
    //
    if (map != null) {
      for (int i = 0; i < map.getLength(); i++) {
        Node attr = map.item(i);
        mergedNode.setAttribute(attr.getNodeName(), attr.getNodeValue());
      }
    }
    //
    // Overwrite existing attributes with new values; attributes that
    // are not already present are ignored.
    //
    if (attributes != null) {
      for (int i = 0; i < attributes.getLength(); i++) {
        Node attribute = attributes.item(i);
        String attributeName = attribute.getNodeName();
        if (mergedNode.hasAttribute(attributeName)) {
          mergedNode.setAttribute(attributeName, attribute.getNodeValue());
        }
      }
    }
    return mergedNode;
  }

}
