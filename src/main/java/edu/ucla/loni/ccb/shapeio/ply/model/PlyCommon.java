/*
 * Shared constants for reading and writing PLY text: the header keywords, the three format mode
 * names, delimiters, and the default vertex property and color names. The header model classes
 * build their rendered text from these, so changing a value changes every header they produce.
 * Line breaks come from the line.separator system property, so rendered headers use the platform's
 * line ending, "\n" on Unix-like systems and "\r\n" on Windows.
 */
package edu.ucla.loni.ccb.shapeio.ply.model;

//===============================================================
// CLASS: PlyCommon
//===============================================================
public class PlyCommon
{
    //===============================================================
    // VARIABLES - PUBLIC
    //===============================================================
    
    // useful character/string constants
    public static final String SPACE = " ";
    
    // special header keywords - must be lower case
    public static final int MAGIC_NUMBER_CHAR_COUNT    = 4;
    public static final int MODE_CHAR_COUNT            = 32;
    /**
     * MAGIC_STRING, FORMAT_STRING and the three mode strings are the exact tokens PlyHeader
     * writes, for example the lines "ply" and "format binary_little_endian 1.0".
     */
    public static final String MAGIC_STRING            = "ply";
    public static final String FORMAT_STRING           = "format";
    public static final String MODE_ASCII              = "ascii";
    public static final String MODE_BIG_ENDIAN_BINARY  = "binary_big_endian";
    public static final String MODE_LITTLE_ENDIAN_BINARY = "binary_little_endian";
    /**
     * From here to the end of the class no field is final, so any code can reassign one at run
     * time and every class reading it sees the new value.
     */
    public static       String COMMENT_STRING          = "comment";
    public static       String ELEMENT_STRING          = "element";
    public static       String PROPERTY_STRING         = "property";
    public static       String END_HEADER_STRING       = "end_header";
    public static       String VERTEX_STRING           = "vertex";
    public static       String VERTEX_INDICES          = "vertex_indices";
    public static       String FACE_STRING             = "face";
    public static       String POLYLINE_STRING         = "polyline";
    /**
     * PlyPropertyDescription writes this token ahead of the index type when a property is a list.
     */
    public static       String LIST_STRING                = "list"; // reserved PLY keyword
    public static       int VERTEX_DIMENSION       = 3;
    
    // other useful strings
    public static       String NL                  = System.getProperty ("line.separator");
    public static       String ASCII_DELIMITER     = " ";
        
    // default vertex property values/keys
    public static       String X_COORD_PROPERTY_NAME = "x";
    public static       String Y_COORD_PROPERTY_NAME = "y";
    public static       String Z_COORD_PROPERTY_NAME = "z";
    public static       String NX_COORD_PROPERTY_NAME = "nx";
    public static       String NY_COORD_PROPERTY_NAME = "ny";
    public static       String NZ_COORD_PROPERTY_NAME = "nz";
    public static       String U_COORD_PROPERTY_NAME = "u";
    public static       String V_COORD_PROPERTY_NAME = "v";
    
    // default vertex color component values/keys
    public static       String RED_COLOR_COMPONENT_NAME = "red";
    public static       String GREEN_COLOR_COMPONENT_NAME = "green";
    public static       String BLUE_COLOR_COMPONENT_NAME = "blue";
    
    // obj info
    public static       String OBJ_INFO = "obj_info";
}
