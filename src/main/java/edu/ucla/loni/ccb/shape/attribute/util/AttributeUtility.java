/*
 * Static helpers that work on FloatArrayAttribute values. One pulls the first float array out of
 * an attribute set by filtering its ids by type. The other cuts a range of values into a new
 * attribute through MathUtility.subset.
 */
package edu.ucla.loni.ccb.shape.attribute.util;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.math.util.MathUtility;

import java.util.Vector;

/**
 * Static helpers on attributes and attribute sets.
 */
public class AttributeUtility {

  /**
   * Returns the values of the first FloatArrayAttribute of a set, in insertion order.
   *
   * @param attributes the attribute set
   * @return the backing array of that attribute
   * @throws IllegalArgumentException if the set is null or holds no FloatArrayAttribute
   */
  public static float[] getFirstFloatArrayAttributeValues(AttributeSet attributes)
      throws IllegalArgumentException {
    if (attributes == null) {
      throw new IllegalArgumentException("AttributeSet may not be null");
    }
    // Ids come back in insertion order, so index 0 is the earliest-added FloatArrayAttribute;
    // instances of its subclasses count too.
    Vector<String> ids = attributes.getIdsAsVector(FloatArrayAttribute.class);
    if (ids.isEmpty()) {
      throw new IllegalArgumentException("AttributeSet holds no FloatArrayAttribute");
    }
    // Returns the attribute's backing array, not a copy, so writing into the result changes the
    // attribute in the set.
    return ((FloatArrayAttribute) attributes.getAttribute(ids.get(0))).get();
  }

  /**
   * Cuts the values start..end (both inclusive, as MathUtility.subset) into a new attribute.
   *
   * @param attribute the attribute to cut
   * @param id the id of the new attribute
   * @param start the index of the first value kept
   * @param end the index of the last value kept
   * @return a new attribute holding a copy of the values start..end
   */
  public static FloatArrayAttribute partition(FloatArrayAttribute attribute, String id, int start,
      int end) {
    // With the inclusive bounds, start 2 and end 4 on a ten-value attribute keep values 2, 3 and
    // 4, three in all. The source attribute is left unchanged.
    return new FloatArrayAttribute(id, MathUtility.subset(attribute.get(), start, end));
  }
}
