package edu.ucla.loni.ucf.plugin;

import edu.ucla.loni.ucf.UcfContourSet;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The metadata class for UCF contour set metadata.
 * 
 * <p>The UCF metadata class is used to supply UCF image files with metadata.
 * 
 */

public class UcfContourSetMetadata extends IIOMetadata {

  /**
   * The original UCF contour set of this UcfContourSetMetadata.  This contour
   * set will be used whenever the metadata is reset.
   */
  private UcfContourSet _originalUcfContourSet;

  /**
   * The current UCF contour set of this UcfContourSetMetadata.
   */
  private UcfContourSet _currentUcfContourSet;

  /**
   * Constructs a new UcfContourSetMetadata object with
   * the metadata format name set to
   * UcfContourSetMetadataFormat.NATIVE_METADATA_FORMAT_NAME, the extra
   * metadata format name set to null, the playback property set to false,
   * and no UCF contour set.
   */
  public UcfContourSetMetadata() {
    // Leaves both contour sets null, and reset keeps them null.
    super(false, UcfContourSetMetadataFormat.NATIVE_METADATA_FORMAT_NAME, 
          UcfContourSetMetadataFormat.class.getName(), null, null);
  }

  /**
   * Constructs a new UcfContourSetMetadata object with
   * the metadata format name set to
   * UcfContourSetMetadataFormat.NATIVE_METADATA_FORMAT_NAME, the extra
   * metadata format name set to null, the playback property set to false,
   * and with ucfContourSet being the UCF contour set.
   */
  public UcfContourSetMetadata( UcfContourSet ucfContourSet ) {
    super(false, UcfContourSetMetadataFormat.NATIVE_METADATA_FORMAT_NAME, 
          UcfContourSetMetadataFormat.class.getName(), null, null);
    // Rejected here so that a null never becomes the original that reset restores.
    if (ucfContourSet == null) {
      String msg = "Cannot have a null Ucf.";
      throw new NullPointerException(msg);
    }
    // Both fields hold the same reference. Reset restores it, so changes made to the set itself
    // are kept.
    _originalUcfContourSet = ucfContourSet;
    _currentUcfContourSet = ucfContourSet;
  }


  /**
   * Always returns false.
   */
  public boolean isReadOnly() {
    return false;
  }

  /**
   * Returns an XML tree version of the current UCF contour set.
   * 
   * @param formatName the name of the metadata format to be used to
   * interpret the nodes and nodes values in the returned tree.
   * 
   * @return Node the root of a tree of XML nodes from which the UCF Contour Set
   * metadata can be constructed.
   * 
   * @throws IllegalArgumentException if the formatName is not equal to
   * UcfContourSetMetadataFormat.NATIVE_METADATA_FORMAT_NAME.
   * 
   */
  public Node getAsTree(String formatName) {
    // A null formatName also fails this test and throws IllegalArgumentException.
    if (!nativeMetadataFormatName.equals(formatName)) {
      String msg = "The format name \"" + formatName + "\" is not a ";
      msg = msg + "supported metadata format name.";
      throw new IllegalArgumentException(msg);
    }
    return UcfMetadataConversions.toTree(_currentUcfContourSet);
  }

  /**
   * Merge the metadata of the given format that is supplied in the root node
   * with the current UCF contour set.  The resulting contour set
   * will replace the current UCF contour set.
   * 
   * @param formatName the name of the metadata format from which root
   * originates.
   * 
   * @param root the root of a tree of XML nodes from which the UCF Contour Set
   * metadata can be constructed.
   * 
   * @throws IllegalArgumentException if root is null.
   * 
   * @throws IIOInvalidTreeException if root is not named
   * UcfContourSetMetadataFormat.NATIVE_METADATA_FORMAT_NAME.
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
    //
    // Get the current UCF Contour Set.
    //
    Node currentContourSetNode = getAsTree(formatName);

            
    // The getAsTree call above also checks formatName and throws IllegalArgumentException unless
    // it is the native name. The current tree is expected to have a first child.
    Node childNode = currentContourSetNode.getFirstChild();
    // Only a contour_set first child is merged, using the attributes of root's first child
    // whatever its name, so root must then have a child. Only attributes the current node already
    // has are replaced; new ones are dropped.
    if (UcfContourSetMetadataFormat.CONTOUR_SET_NAME.equals(childNode.getNodeName())) {
      Node mergeChildNode = root.getFirstChild();
      NamedNodeMap mergeAttributes = mergeChildNode.getAttributes();
      childNode = _getMergedNode(childNode, mergeAttributes);
    }
  	// The rebuilt tree holds only this one child, so other children of the current tree are not
  	// carried into the merged set.
  	Node r = new IIOMetadataNode(nativeMetadataFormatName);
    r.appendChild(childNode);
    // The converted set replaces the current one, and the original is kept for reset.
    _currentUcfContourSet = UcfMetadataConversions.toUcfContourSet(r);

  }

  /**
   * Reset the UCF contour set to the one set when this metadata was constructed.
   */
  public void reset() {
    // Restores the reference given to the constructor, undoing any mergeTree.
    _currentUcfContourSet = _originalUcfContourSet;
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
