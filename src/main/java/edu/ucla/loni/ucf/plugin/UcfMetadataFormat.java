/*
 * Declares the layout that stream metadata trees must follow: a root with exactly one ucf element
 * that has no children. That element's attributes hold three required integers, six required
 * floats and an optional comments string that defaults to empty. One shared instance is made on
 * the first request.
 */
package edu.ucla.loni.ucf.plugin;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadataFormat;
import javax.imageio.metadata.IIOMetadataFormatImpl;

/**
 * The metadata format class for the UCF stream header. The root holds one empty
 * <code>ucf</code> element whose attributes are the header fields.
 **/
public class UcfMetadataFormat extends IIOMetadataFormatImpl {

  /**
   * UcfMetadataConversions uses these same constants to build and check trees, so changing a name
   * here changes both sides.
   */
  public static final String NATIVE_METADATA_FORMAT_NAME = "org_medtoolbox_ucf_1.0";

  public static final String UCF_NAME = "ucf";
  public static final String WIDTH_NAME = "width";
  public static final String HEIGHT_NAME = "height";
  public static final String LEVELS_NAME = "levels";
  public static final String XMIN_NAME = "xmin";
  public static final String XMAX_NAME = "xmax";
  public static final String YMIN_NAME = "ymin";
  public static final String YMAX_NAME = "ymax";
  public static final String ZMIN_NAME = "zmin";
  public static final String ZMAX_NAME = "zmax";
  public static final String COMMENTS_NAME = "comments";

  /** The shared instance returned by getInstance. */
  private static UcfMetadataFormat _instance;

  /**
   * Constructs a new UcfMetadataFormat with the name
   * UcfMetadataFormat.NATIVE_METADATA_FORMAT_NAME and a single empty ucf element.
   */
  public UcfMetadataFormat() {
    // CHILD_POLICY_ALL requires each declared child of the root exactly once, and here the only
    // child is the ucf element.
    super(NATIVE_METADATA_FORMAT_NAME, CHILD_POLICY_ALL);

    addElement(UCF_NAME, NATIVE_METADATA_FORMAT_NAME, CHILD_POLICY_EMPTY);
    addAttribute(UCF_NAME, WIDTH_NAME, DATATYPE_INTEGER, true, null);
    addAttribute(UCF_NAME, HEIGHT_NAME, DATATYPE_INTEGER, true, null);
    addAttribute(UCF_NAME, LEVELS_NAME, DATATYPE_INTEGER, true, null);
    addAttribute(UCF_NAME, XMIN_NAME, DATATYPE_FLOAT, true, null);
    addAttribute(UCF_NAME, XMAX_NAME, DATATYPE_FLOAT, true, null);
    addAttribute(UCF_NAME, YMIN_NAME, DATATYPE_FLOAT, true, null);
    addAttribute(UCF_NAME, YMAX_NAME, DATATYPE_FLOAT, true, null);
    addAttribute(UCF_NAME, ZMIN_NAME, DATATYPE_FLOAT, true, null);
    addAttribute(UCF_NAME, ZMAX_NAME, DATATYPE_FLOAT, true, null);
    // Only comments are optional, matching toUcf, which reads them without requiring them.
    addAttribute(UCF_NAME, COMMENTS_NAME, DATATYPE_STRING, false, "");
  }

  /**
   * Returns the shared instance of this format, as IIOMetadata.getMetadataFormat needs.
   */
  public static synchronized IIOMetadataFormat getInstance() {
    // Made lazily; the method is synchronized, so concurrent first calls still share one instance.
    if (_instance == null) {
      _instance = new UcfMetadataFormat();
    }
    return _instance;
  }

  /**
   * Always returns true.
   */
  public boolean canNodeAppear(String elementName,
                               ImageTypeSpecifier imageType) {
    // The ucf element may appear for any image type.
    return true;
  }

}
