/*
 * Declares the node names for the DOM tree that holds a shape's metadata.
 * ShapeIOMetadataConversions builds and checks trees with them: root, then SHAPE, then POINT_SET,
 * then nested ARRAY nodes ending in ELEMENT nodes with a value attribute.
 */
package edu.ucla.loni.ccb.shapeio;

import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadataFormatImpl;

public class ShapeIOMetadataFormat extends IIOMetadataFormatImpl
{
    /**
     * The NATIVE_METADATA_FORMAT_NAME by default.
     */
    public static final String NATIVE_METADATA_FORMAT_NAME = 
        "ccb_shapeio_1.0";

    /**
     * toShape expects this node as the root's first child.
     */
    public static final String SHAPE_NODE_NAME = "SHAPE";
    
    /**
     * toPointSet rejects this node unless it has an ARRAY child.
     */
    public static final String POINT_SET_NODE_NAME = "POINT_SET";
    
    public static final String POINT_SET_DESC = 
        "A coolection of point coordinates and data attributes.";
    
    public static final String EDGE_SET_NODE_NAME = "EDGE_SET";
    
    public static final String FACE_SET_NODE_NAME = "FACE_SET";
    
    public static final String ATTRIBUTE_SET_NODE_NAME = "ATTRIBUTE_SET";
    
    public static final String ATTRIBUTE_SET_DESC =
        "A collection of data attributes";

    public static final String CHILD_SHAPES_NODE_NAME = "CHILD_SHAPES";
    
    /**
     * Node data name.
     */
    public static final String DATA_NAME = "DATA";
    
    /**
     * Node data value array name.
     */
    public static final String DATA_ARRAY_NAME = "ARRAY";
    
    /**
     * Node data values name.
     */
    public static final String DATA_VALUES_NAME = "VALUES";
    
    /**
     * Node data value element name.
     */
    public static final String DATA_ELEMENT_NAME = "ELEMENT";
    
    
    public ShapeIOMetadataFormat()
    {
        // Registers only the root element, with the all-children policy, and no child elements.
        super(NATIVE_METADATA_FORMAT_NAME, CHILD_POLICY_ALL );
    }
    
    @Override
    public boolean canNodeAppear(String elementName,
                                 ImageTypeSpecifier imageType)
    {
        // Accepts any element name for any image type.
        return true;
    }
    
}
