/*
 * Holds the description of one array object (element type, rank, shape and item count) next to an
 * untyped data payload. The id and attributes come from DXObject.
 */
package edu.ucla.loni.ccb.dx;

public class DXArray extends DXObject {

    /**
     * The type codes are distinct powers of two. DXFile maps its type words to and from eight of
     * them, and has no word for TYPE_NONE, TYPE_HYPER or TYPE_STRING.
     */
    public static final int TYPE_NONE = 0;

    public static final int TYPE_UNSIGNED_BTYE = 1;

    public static final int TYPE_SIGNED_BTYE = 2;

    public static final int TYPE_UNSIGNED_SHORT = 4;

    public static final int TYPE_SIGNED_SHORT = 8;

    public static final int TYPE_UNSIGNED_INT = 16;

    public static final int TYPE_SIGNED_INT = 32;

    public static final int TYPE_HYPER = 64;

    public static final int TYPE_FLOAT = 128;

    public static final int TYPE_DOUBLE = 256;

    public static final int TYPE_STRING = 512;

    public static final int CATEGORY_REAL = 1;

    public static final int CATEGORY_COMPLEX = 2;

    public static final int BYTEORDER_MSB = 1;

    public static final int BYTEORDER_LSB = 2;

    public static final int ENCODING_XDR = 1;

    public static final int ENCODING_IEEE = 2;

    public static final int ENCODING_BINARY = 4;

    public static final int ENCODING_ASCII = 8;

    protected int _items = 0;

    protected int _rank = 0;

    protected int _type = TYPE_NONE;

    /**
     * No constructor or setter here changes the category, so it stays CATEGORY_REAL unless a
     * subclass assigns it.
     */
    protected int _category = CATEGORY_REAL;

    protected int _shape = 0;

    protected Object _data;

    /**
     * Arguments are stored as given, with no check that items, rank or shape agree with the data.
     * The id stays null until setId is called.
     */
    public DXArray(int type, int rank, int shape, int items, Object data) {
        _type = type;
        _items = items;
        _rank = rank;
        _shape = shape;
        _data = data;
    }

    public int getCategory() {
        return _category;
    }

    public int getType() {
        return _type;
    }

    public int getItems() {
        return _items;
    }

    public int getRank() {
        return _rank;
    }

    public int getShape() {
        return _shape;
    }

    public Object getData() {
        return _data;
    }

    public void setData(Object data) {
        _data = data;
    }

    /**
     * The output lists only id, rank, items and shape. Type, category and the data itself are left
     * out.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(" id = " + _id);
        buf.append(" rank =" + _rank);
        buf.append(" items = " + _items);
        buf.append(" shape=" + _shape);
        return buf.toString();
    }

}
