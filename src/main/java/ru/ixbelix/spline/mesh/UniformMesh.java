/*
 * Evenly spaced mesh whose index coordinate is (x - origin) * scale. Every lookup is computed
 * directly, without searching.
 */
package ru.ixbelix.spline.mesh;

/**
 * Uniform mesh class
 */
public class UniformMesh extends SimpleMesh {

	public UniformMesh(double origin_, double step_, int size_) {
		
		super(size_);
		origin = origin_;
		
		if(step_ == 0) throw new IllegalArgumentException("Zero mesh step");
		scale = 1 / step_;
	}
	
	public double averageStep() {
		
		return 1;
	}
	
	public final double distance(int i, int j) {
		
		return i - j;
	}
	
	public final double extendedMeshDistance(int i, int j) {
		
		return i - j;
	}
	
	public void findCell(SimpleMeshWorkspace ws, double x) {
		
		x = (x - origin) * scale;
		// Below 0 gives cell 0, at or past size - 1 gives size, and otherwise floor + 1. For
		// example, origin 0, step 0.5 and size 5 put x = 1.2 at 2.4, which gives cell 3 and offset
		// 0.4.
		int cell = x < 0 ? 0 : (x >= size - 1 ? size : (int)Math.floor(x) + 1);
		ws.cellIndex = cell;
		ws.cellPoint = x - (cell == 0 ? 0 : cell - 1);
	}
	
	public final boolean isUniform() {
		
		return true;
	}
	
	public final double node(int i) {
		
		return origin + i / scale;
	}
}
