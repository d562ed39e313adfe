package edu.ucla.loni.ucf.plugin;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadataFormat;
import javax.imageio.metadata.IIOMetadataFormatImpl;

/**
 * The metadata format class for UCF contours.
 **/
public class UcfContourMetadataFormat extends IIOMetadataFormatImpl {

  public static final String NATIVE_METADATA_FORMAT_NAME = 
                             "org_medtoolbox_ucf_contour_1.0";

  public static final String CONTOUR_SET_NAME = "contour_set"; 
  public static final String LEVEL_NUMBER_NAME = "level_number"; 
 

  /**
   * Constructs a new UcfContourMetadataFormat with the name 
   * UcfContourMetadataFormat.NATIVE_METADATA_FORMAT_NAME.
   */
  public UcfContourMetadataFormat() {
    // Only the root element is registered here. CONTOUR_SET_NAME and LEVEL_NUMBER_NAME are
    // declared but not added as elements or attributes.
    super(NATIVE_METADATA_FORMAT_NAME, CHILD_POLICY_ALL);
  }

  private static UcfContourMetadataFormat _instance;

  /**
   * Returns the shared instance of this format, as IIOMetadata.getMetadataFormat needs.
   */
  public static synchronized IIOMetadataFormat getInstance() {
    if (_instance == null) _instance = new UcfContourMetadataFormat();
    return _instance;
  }

  /**
   * Always returns true.
   */
  public boolean canNodeAppear(String elementName, 
                               ImageTypeSpecifier imageType) {
    // Every element is allowed for every image type, including a null one.
    return true;
  }  

}
