package edu.ucla.loni.ccb.shape.attribute;

/**
 * Attribute holding one value (or one tuple) per element of a shape component.
 */
public interface IArrayAttribute extends IAttribute {

  /**
   * @return the number of elements (tuples for tuple attributes)
   */
  public long size();

  /**
   * Returns one element, boxed (Float, Integer...) or, for tuple attributes, the tuple array.
   *
   * @param index the element index
   * @return the element
   * @throws IllegalArgumentException for an index outside 0..size()-1
   */
  public Object getElement(long index) throws IllegalArgumentException;

  /**
   * Replaces one element.
   *
   * @param index the element index
   * @param element the new value, of the boxed element type (or the tuple array type)
   * @throws IllegalArgumentException for an index outside 0..size()-1
   */
  public void setElement(long index, Object element) throws IllegalArgumentException;
}
