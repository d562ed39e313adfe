package edu.ucla.loni.ucf.plugin;

import edu.ucla.loni.ucf.Ucf;

import javax.imageio.metadata.IIOInvalidTreeException;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The metadata class for UCF files.
 * 
 * <p>The UCF metadata class is used to supply UCF image files with metadata.
 * 
 */

public class UcfMetadata extends IIOMetadata {

  /**
   * The original UCF of this UcfMetadata.  This UCF will be used
   * whenever the metadata is reset.
   */
  private Ucf _originalUcf;

  /**
   * The current UCF of this UcfMetadata.
   */
  private Ucf _currentUcf;

  /**
   * Constructs a new UcfMetadata object with
   * the metadata format name set to
   * "org_medtoolbox_ucf_1.0", the extra
   * metadata format name set to null, the playback property set to false,
   * and no UCF.
   */
  public UcfMetadata() {
    // The format name is a literal here. getAsTree and mergeTree compare against it through
    // nativeMetadataFormatName, so both constructors must keep the same value.
    super(false, "org_medtoolbox_ucf_1.0", 
          UcfMetadataFormat.class.getName(), null, null);
  }

  /**
   * Constructs a new UcfMetadata object with
   * the metadata format name set to
   * "org_medtoolbox_ucf_1.0", the extra
   * metadata format name set to null, the playback property set to false,
   * and with ucf being the UCF.
   */
  public UcfMetadata( Ucf ucf ) {
    super(false, "org_medtoolbox_ucf_1.0", 
          UcfMetadataFormat.class.getName(), null, null);
    // Rejected so that a null never becomes the original that reset restores.
    if (ucf == null) {
      String msg = "Cannot have a null Ucf.";
      throw new NullPointerException(msg);
    }
    // Both fields hold the same Ucf reference. Reset restores it, so changes made to the Ucf
    // itself are kept.
    _originalUcf = ucf;
    _currentUcf = ucf;
  }


  /**
   * Always returns false.
   */
  public boolean isReadOnly() {
    return false;
  }

  /**
   * Returns an XML tree version of the current UCF.
   * 
   * @param formatName the name of the metadata format to be used to
   * interpret the nodes and nodes values in the returned tree.
   * 
   * @return Node the root of a tree of XML nodes from which the UCF
   * metadata can be constructed.
   * 
   * @throws IllegalArgumentException if the formatName is not equal to
   * the native metadata format name.
   * 
   */
  public Node getAsTree(String formatName) {
    // A null formatName also fails this test and throws IllegalArgumentException.
    if (!nativeMetadataFormatName.equals(formatName)) {
      String msg = "The format name \"" + formatName + "\" is not a ";
      msg = msg + "supported metadata format name.";
      throw new IllegalArgumentException(msg);
    }
    return UcfMetadataConversions.toTree(_currentUcf);
  }

  /**
   * Merge the metadata of the given format that is supplied in the root node
   * with the current UCF.  The resulting UCF
   * will replace the current UCF.
   * 
   * @param formatName the name of the metadata format from which root
   * originates.
   * 
   * @param root the root of a tree of XML nodes from which the UCF
   * metadata can be constructed.
   * 
   * @throws IllegalArgumentException if root is null.
   * 
   * @throws IIOInvalidTreeException if root is not named
   * with the native metadata format name.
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
    // Get the current UCF.
    //
    Node currentUcfNode = getAsTree(formatName);

            
    // The getAsTree call above also checks formatName. The current tree is expected to have a
    // first child.
    Node childNode = currentUcfNode.getFirstChild();

    // Only a "ucf" first child is merged, using the attributes of root's first child whatever its
    // name, so root must then have a child. Only attributes the current node already has are
    // replaced; new ones are dropped.
    if ("ucf".equals(childNode.getNodeName())) {
      Node mergeChildNode = root.getFirstChild();
      NamedNodeMap mergeAttributes = mergeChildNode.getAttributes();
      childNode = _getMergedNode(childNode, mergeAttributes);
    }
  	// The rebuilt tree holds only this one child, so other children of the current tree are not
  	// carried over.
  	Node r = new IIOMetadataNode(nativeMetadataFormatName);
    r.appendChild(childNode);
    // The converted Ucf replaces the current one, and the original is kept for reset.
    _currentUcf = UcfMetadataConversions.toUcf(r);

  }

  /**
   * Reset the UCF to the one set when this metadata was constructed.
   */
  public void reset() {
    // Restores the Ucf given to the constructor, undoing any mergeTree.
    _currentUcf = _originalUcf;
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
