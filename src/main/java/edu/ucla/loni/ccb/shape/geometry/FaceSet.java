/*
 * Abstract base for face sets that supplies an info summary combining the runtime class name with
 * the size() count.
 */
package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.ShapeComponent;

public abstract class FaceSet extends ShapeComponent implements IFaceSet {

   /**
    * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IFaceSet#info()
    */
	public String info() {
		// getClass() names the concrete subclass, so each subclass reports its own name without
		// overriding this method.
		StringBuffer buf = new StringBuffer(this.getClass().getName());
		buf.append(" Size " + size());
		return buf.toString();
	}
}
