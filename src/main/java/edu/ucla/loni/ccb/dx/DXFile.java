/*
 * Names the keywords, type and category words, and punctuation of the DX text format as string
 * constants. It also converts type and category words to and from the numeric codes used by
 * DXArray. getDXType(String) and getDXType(int) are inverses over the eight types both tables
 * know, so a word maps to a code and back to the same word. Each conversion throws
 * IllegalArgumentException for anything outside its table rather than returning a sentinel.
 */
package edu.ucla.loni.ccb.dx;

public class DXFile {

    public static final String FIELD = "field";

    public static final String GROUP = "group";

    public static final String SERIES = "series";

    public static final String COMPONENT = "component";

    public static final String VALUE = "value";

    public static final String END = "end";

    public static final String OBJECT = "object";

    public static final String ARRAY = "array";

    public static final String GRIDPOSITIONS = "gridpositions";

    public static final String GRIDCONNECTIONS = "gridconnections";

    public static final String RANK = "rank";

    public static final String SHAPE = "shape";

    public static final String CATEGORY = "category";

    public static final String DATA = "data";

    public static final String FOLLOWS = "follows";

    public static final String FILE = "file";

    public static final String ITEMS = "items";

    public static final String TYPE = "type";

    public static final String CLASS = "class";

    public static final String ATTRIBUTE = "attribute";

    public static final String STRING = "string";

    /**
     * The value contains a space. A tokenizer that splits on whitespace, such as
     * InputStreamStringTokenizer, therefore returns it as two tokens unless it is quoted.
     */
    public static final String ELEMENT = "element type";

    public static final String REFERS = "ref";

    public static final String DEPENDS = "dep";

    public static final String DERIVED = "der";

    public static final String COLOR_MULTIPLIER = "color multiplier";

    public static final String OPACITY_MULTIPLIER = "opacity multiplier";

    public static final String SHADE = "shade";

    public static final String TRIANGLES = "triangles";

    public static final String TETRAHEDRA = "tetrahedra";

    public static final String TETRAHEDRA4D = "tetrahedra4D";

    public static final String LINES = "lines";

    public static final String QUADS = "quads";

    public static final String CUBES = "cubes";

    public static final String CONNECTIONS = "connections";

    public static final String ORIGIN = "origin";

    public static final String POSITIONS = "positions";

    public static final String DEFAULT = "default";

    /**
     * These are the type words accepted by getDXType(String), and each maps to exactly one DXArray
     * type code.
     */
    public static final String TYPE_FLOAT = "float";

    public static final String TYPE_DOUBLE = "double";

    public static final String TYPE_INT = "int";

    public static final String TYPE_UINT = "uint";

    public static final String TYPE_SHORT = "short";

    public static final String TYPE_USHORT = "ushort";

    public static final String TYPE_BYTE = "byte";

    public static final String TYPE_UBYTE = "ubyte";

    public static final String CATEGORY_REAL = "real";

    public static final String CATEGORY_COMPLEX = "complex";

    /**
     * This has the same text as FILE, so a token that matches one also matches the other.
     */
    public static final String DATA_FILE = "file";

    public static final String DATA_OFFSET = "offset";

    public static final String FACES = "faces";

    public static final String LOOPS = "loops";

    public static final String EDGES = "edges";

    /**
     * These spellings match DOUBLE_QUOTE, SPACE and COMMENT in InputStreamStringTokenizer.
     */
    public static final String COMMA = ",";

    public static final String DOUBLE_QUOTE = "\"";

    public static final String SPACE = " ";

    public static final String COMMNENT = "#";

    /**
     * Read from the platform when the class loads, so its value differs between systems.
     */
    public static final String NEWLINE = System.getProperty("line.separator");

    /**
     * This is the tag to look for within attribute tags that represent the
     * descriptions of attributes.
     */
    public static final String ATTRIBUTE_DESCRIPTION_XML_TAG = DATA;

    /**
     * This is the property within a data tag that represents its id, which
     * corresponds to the attribute name of an attribute.
     */
    public static final String ATTRIBUTE_DESCRIPTION_ID_PROPERTY = "id";

    /**
     * This is the property within a data tag that represents its comment, which
     * corresponds to the description of an attribute.
     */
    public static final String ATTRIBUTE_DESCRIPTION_COMMENT_PROPERTY = "comment";

    /**
     * This is the property within a data tag that represents its index, which
     * corresponds to the index of an attribute.
     */
    public static final String ATTRIBUTE_DESCRIPTION_INDEX_PROPERTY = "index";

    /**
     * Matching uses case-sensitive equals, so "Float" is rejected, and a null argument throws
     * NullPointerException.
     */
    public static int getDXType(String type) {
        // The -1 start value is never returned, because every unmatched word reaches the throw
        // below.
        int dxType = -1;

        if (type.equals(DXFile.TYPE_FLOAT)) {
            dxType = DXArray.TYPE_FLOAT;
        } else if (type.equals(DXFile.TYPE_DOUBLE)) {
            dxType = DXArray.TYPE_DOUBLE;
        } else if (type.equals(DXFile.TYPE_INT)) {
            dxType = DXArray.TYPE_SIGNED_INT;
        } else if (type.equals(DXFile.TYPE_UINT)) {
            dxType = DXArray.TYPE_UNSIGNED_INT;
        } else if (type.equals(DXFile.TYPE_SHORT)) {
            dxType = DXArray.TYPE_SIGNED_SHORT;
        } else if (type.equals(DXFile.TYPE_USHORT)) {
            dxType = DXArray.TYPE_UNSIGNED_SHORT;
        } else if (type.equals(DXFile.TYPE_BYTE)) {
            dxType = DXArray.TYPE_SIGNED_BTYE;
        } else if (type.equals(DXFile.TYPE_UBYTE)) {
            dxType = DXArray.TYPE_UNSIGNED_BTYE;
        } else {
            throw new IllegalArgumentException("Unsuported DX data type: " + type);

        }
        return dxType;
    }

    /**
     * Inverse of getDXType(String). For example, DXArray.TYPE_SIGNED_INT (32) gives "int", and
     * "int" gives 32 back.
     */
    public static String getDXType(int type) {
        String dxType = null;
        switch (type) {
        case DXArray.TYPE_FLOAT:
            dxType = DXFile.TYPE_FLOAT;
            break;
        case DXArray.TYPE_DOUBLE:
            dxType = DXFile.TYPE_DOUBLE;
            break;
        case DXArray.TYPE_SIGNED_INT:
            dxType = DXFile.TYPE_INT;
            break;
        case DXArray.TYPE_UNSIGNED_INT:
            dxType = DXFile.TYPE_UINT;
            break;
        case DXArray.TYPE_SIGNED_SHORT:
            dxType = DXFile.TYPE_SHORT;
            break;
        case DXArray.TYPE_UNSIGNED_SHORT:
            dxType = DXFile.TYPE_USHORT;
            break;
        case DXArray.TYPE_SIGNED_BTYE:
            dxType = DXFile.TYPE_BYTE;
            break;
        case DXArray.TYPE_UNSIGNED_BTYE:
            dxType = DXFile.TYPE_UBYTE;
            break;
        // TYPE_NONE, TYPE_HYPER, TYPE_STRING, sums of several flags such as 3, and unknown codes
        // all land here.
        default:
            throw new IllegalArgumentException("Unsuported data type: " + type);
        }
        return dxType;
    }

    /**
     * Accepts only "real" and "complex", mapping them to CATEGORY_REAL (1) and CATEGORY_COMPLEX
     * (2). The match is case-sensitive, and a null argument throws NullPointerException.
     */
    public static int getDXCategory(String category) {
        int dxCategory = -1;
        if (category.equals(DXFile.CATEGORY_REAL)) {
            dxCategory = DXArray.CATEGORY_REAL;
        } else if (category.equals(DXFile.CATEGORY_COMPLEX)) {
            dxCategory = DXArray.CATEGORY_COMPLEX;
        } else {
            throw new IllegalArgumentException("Unsuported DX data type: " + category);
        }
        return dxCategory;
    }
}
