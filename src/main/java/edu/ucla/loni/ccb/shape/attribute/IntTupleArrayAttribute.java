/*
 * Wraps a two-level int array as an attribute, one inner int array per element. getElement and get
 * return the stored arrays themselves. Changes made through them therefore show in the attribute.
 */
package edu.ucla.loni.ccb.shape.attribute;

/**
 * Attribute holding one tuple of ints per element of a shape component, laid out
 * [tuple][component] (e.g. a normal [n][3] or an RGBA colour [n][4] per vertex).
 */
public class IntTupleArrayAttribute extends Attribute implements IArrayAttribute {

  private int[][] _values;

  /**
   * @param id the id of the attribute
   * @param values the tuples, [tuple][component]; kept, not copied
   */
  public IntTupleArrayAttribute(String id, int[][] values) {
    super(id);
    _values = values;
  }

  /**
   * @return the number of tuples
   */
  public long size() {
    return _values.length;
  }

  /**
   * @return tuple index, a int[] (not a copy)
   */
  public Object getElement(long index) throws IllegalArgumentException {
    // The index is checked by _checkIndex against the number of tuples. The inner array is
    // returned as it is, so writing into it edits the attribute.
    return _values[_checkIndex(index, _values.length)];
  }

  /**
   * @param element a int[]; any other type throws ClassCastException
   */
  public void setElement(long index, Object element) throws IllegalArgumentException {
    // Stores the given array reference as the tuple, without copying it or checking its length.
    _values[_checkIndex(index, _values.length)] = (int[]) element;
  }

  /**
   * Returns the backing array itself, [tuple][component].
   */
  public int[][] get() {
    return _values;
  }

  /**
   * Replaces the whole backing array; a value that is not a int[][] throws ClassCastException.
   */
  public void set(Object values) {
    _values = (int[][]) values;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ID: " + _id + " |");
    for (int i = 0; i < _values.length; i++) {
      // Each tuple prints in brackets through Arrays.toString, e.g. " [255, 0, 0, 255]".
      buf.append(" " + java.util.Arrays.toString(_values[i]));
    }
    return buf.toString();
  }
}
