/*
 * Wraps an int array as an attribute. Elements are boxed to Integer through the IArrayAttribute
 * methods, while get and set hand over the raw array. The array is shared with the caller, not
 * copied.
 */
package edu.ucla.loni.ccb.shape.attribute;

/**
 * Attribute holding one int per element of a shape component.
 */
public class IntArrayAttribute extends Attribute implements IArrayAttribute {

  private int[] _values;

  /**
   * @param id the id of the attribute
   * @param values the values, one per element; kept, not copied
   */
  public IntArrayAttribute(String id, int[] values) {
    super(id);
    _values = values;
  }

  public long size() {
    return _values.length;
  }

  /**
   * @return the element as a Integer
   */
  public Object getElement(long index) throws IllegalArgumentException {
    // The index goes through _checkIndex with the array length first; the int read is autoboxed to
    // Integer.
    return _values[_checkIndex(index, _values.length)];
  }

  /**
   * @param element a Integer; any other type throws ClassCastException
   */
  public void setElement(long index, Object element) throws IllegalArgumentException {
    // Unboxing the Integer means a null element throws NullPointerException.
    _values[_checkIndex(index, _values.length)] = (Integer) element;
  }

  /**
   * Returns the backing array itself, so changes made through it show up in getElement.
   */
  public int[] get() {
    return _values;
  }

  /**
   * Replaces the whole backing array; a value that is not a int[] throws ClassCastException.
   */
  public void set(Object values) {
    _values = (int[]) values;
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
