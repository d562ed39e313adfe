package edu.ucla.loni.ucf.plugin;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadataFormat;
import javax.imageio.metadata.IIOMetadataFormatImpl;

/**
 * The metadata format class for UCF contour sets.
 **/
public class UcfContourSetMetadataFormat extends IIOMetadataFormatImpl {

  public static final String NATIVE_METADATA_FORMAT_NAME = 
                             "org_medtoolbox_ucf_contour_set_1.0";

  public static final String CONTOUR_SET_NAME = "contour_set"; 
  public static final String LEVEL_NUMBER_NAME = "level_number"; 
 

  /**
   * Constructs a new UcfContourSetMetadataFormat with the name 
   * UcfContourSetMetadataFormat.NATIVE_METADATA_FORMAT_NAME and a single
   * empty contour set element carrying the level number attribute.
   */
  public UcfContourSetMetadataFormat() {
    super(NATIVE_METADATA_FORMAT_NAME, CHILD_POLICY_ALL);

    // contour_set is a child of the root and may have no children of its own.
    addElement( CONTOUR_SET_NAME, NATIVE_METADATA_FORMAT_NAME, CHILD_POLICY_EMPTY);

    // level_number is required on contour_set, declared as a float, with no default value.
    addAttribute( CONTOUR_SET_NAME, LEVEL_NUMBER_NAME, DATATYPE_FLOAT, true, null);

  }

  private static UcfContourSetMetadataFormat _instance;

  /**
   * Returns the shared instance of this format, as IIOMetadata.getMetadataFormat needs.
   */
  public static synchronized IIOMetadataFormat getInstance() {
    if (_instance == null) _instance = new UcfContourSetMetadataFormat();
    return _instance;
  }

  /**
   * Always returns true.
   */
  public boolean canNodeAppear(String elementName, 
                               ImageTypeSpecifier imageType) {
    // Every element is allowed for every image type.
    return true;
  }

}
