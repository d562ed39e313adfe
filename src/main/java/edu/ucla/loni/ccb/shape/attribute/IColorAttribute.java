/*
 * Marker interface with no methods, so implementers need provide nothing.
 */
package edu.ucla.loni.ccb.shape.attribute;

public interface IColorAttribute {

}
