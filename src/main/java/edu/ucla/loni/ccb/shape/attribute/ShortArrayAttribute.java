/*
 * Wraps a short array as an attribute. Elements are boxed to Short through the IArrayAttribute
 * methods, while get and set hand over the raw array. The array is shared with the caller, not
 * copied.
 */
package edu.ucla.loni.ccb.shape.attribute;

/**
 * Attribute holding one short per element of a shape component.
 */
public class ShortArrayAttribute extends Attribute implements IArrayAttribute {

  private short[] _values;

  /**
   * @param id the id of the attribute
   * @param values the values, one per element; kept, not copied
   */
  public ShortArrayAttribute(String id, short[] values) {
    super(id);
    _values = values;
  }

  public long size() {
    return _values.length;
  }

  /**
   * @return the element as a Short
   */
  public Object getElement(long index) throws IllegalArgumentException {
    // The index goes through _checkIndex with the array length first; the short read is autoboxed
    // to Short.
    return _values[_checkIndex(index, _values.length)];
  }

  /**
   * @param element a Short; any other type throws ClassCastException
   */
  public void setElement(long index, Object element) throws IllegalArgumentException {
    // The cast accepts only a Short: an Integer such as 5 throws ClassCastException, and null
    // throws NullPointerException on unboxing.
    _values[_checkIndex(index, _values.length)] = (Short) element;
  }

  /**
   * Returns the backing array itself, so changes made through it show up in getElement.
   */
  public short[] get() {
    return _values;
  }

  /**
   * Replaces the whole backing array; a value that is not a short[] throws ClassCastException.
   */
  public void set(Object values) {
    _values = (short[]) values;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ID: " + _id + " |");
    for (int i = 0; i < _values.length; i++) {
      buf.append(" " + _values[i]);
    }
    return buf.toString();
  }
}
