/*
 * Mesh with arbitrary monotonic nodes, kept as doubles after transformMesh maps them to 0 through
 * size - 1. findCell searches that array after mapping x the same way, and node reverses the
 * mapping.
 */
package ru.ixbelix.spline.mesh;

import ru.ixbelix.util.data.DoublePointer;
import ru.ixbelix.util.data.RealVector;

/**
 * Non-uniform mesh class
 */
public class StrictNonuniformMesh extends SimpleMesh {

	public StrictNonuniformMesh(RealVector nodes) {
		
		super(nodes.length);
		points = new double[size];
		scale = transformMesh(nodes, new DoublePointer(points));
		origin = nodes.get(0);
	}
	
	/**
	 * After the mapping, the node span equals the step count, so the mean step is 1.
	 */
	public double averageStep() {
		
		return 1;
	}
	
	public final double distance(int i, int j) {
		
		return points[i] - points[j];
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
	
	protected double[] points = null;
}
