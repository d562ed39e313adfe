/*
 * Mesh with arbitrary monotonic nodes, stored as floats after transformMesh maps them to 0 through
 * size - 1. findCell applies the same mapping to x before searching, and node reverses it.
 */
package ru.ixbelix.spline.mesh;

import ru.ixbelix.util.data.FloatPointer;
import ru.ixbelix.util.data.RealVector;

/**
 * Non-uniform mesh class
 */
public class NonuniformMesh extends SimpleMesh {

	public NonuniformMesh(RealVector nodes) {
		
		super(nodes.length);
		points = new float[size];
		scale = transformMesh(nodes, new FloatPointer(points));
		origin = nodes.get(0);
	}
	
	/**
	 * Mapped nodes span size - 1 over size - 1 steps, so the mean step is 1.
	 */
	public double averageStep() {
		
		return 1;
	}
	
	public final double distance(int i, int j) {
		
		return (double)points[i] - points[j];
	}
	
	public void findCell(SimpleMeshWorkspace ws, double x) {
		
		findCell(ws, (x - origin) * scale, points, 0, size);
	}
	
	public final boolean isUniform() {
		
		return false;
	}
	
	public final double node(int i) {
		
		return origin + points[i] / scale;
	}
	
	protected float[] points = null;
}
