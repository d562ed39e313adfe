/*
 * Adds findCell's cache: cellIndex seeds the next search, and cellPoint receives the offset inside
 * the found cell.
 */
package ru.ixbelix.spline.mesh;

import ru.ixbelix.spline.SplineWorkspace;
import ru.ixbelix.util.data.RealPointer;

public class SimpleMeshWorkspace extends SplineWorkspace {

	public int cellIndex = 0;
	public double cellPoint;
	
	protected SimpleMeshWorkspace(RealPointer data) {
		super(data);
	}
}
