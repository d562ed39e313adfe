package edu.ucla.loni.ccb.shape;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;

/**
 * A part of a shape (a point, edge, face or solid set) made of indexed elements that carries an
 * AttributeSet of per-element data. Common attributes are aliases mapping a role key (for example
 * a vertex normal role) to the id of an attribute in that set.
 */
public interface IShapeComponent {

	/**
	 * Returns the number of elements (points, edges, faces or solids) of this component.
	 *
	 * @return the number of elements
	 */
	public int size();

	/**
	 * Returns the attributes attached to this component.
	 *
	 * @return the AttributeSet of this component
	 */
	public AttributeSet getAttributeSet();

	/**
	 * Replaces the attributes attached to this component.
	 *
	 * @param attributes the new AttributeSet
	 */
	public void setAttributeSet(AttributeSet attributes);

	/**
	 * Returns the id of the attribute that plays the given role.
	 *
	 * @param key the role key
	 * @return the attribute id, or null when the role is not defined
	 */
	public String getCommonAttributeName(String key);

	/**
	 * Sets the id of the attribute that plays the given role.
	 *
	 * @param key the role key
	 * @param attributeId the attribute id; null removes the role
	 */
	public void setCommonAttributeName(String key, String attributeId);
}
