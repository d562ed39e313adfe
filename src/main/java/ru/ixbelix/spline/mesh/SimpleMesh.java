/*
 * Abstract one-dimensional mesh. It maps coordinates to index units through origin and scale, and
 * subclasses supply node positions and distances in those units. The static findCell searches
 * sorted points and uses the workspace's cellIndex as a starting guess. transformMesh builds the
 * normalised node arrays used by the nonuniform subclasses.
 */
package ru.ixbelix.spline.mesh;

import java.io.Serializable;

import ru.ixbelix.util.data.RealPointer;
import ru.ixbelix.util.data.RealVector;

public abstract class SimpleMesh implements Serializable {

	protected SimpleMesh(int size) {
		super();
		this.size = size;
	}
	
	public abstract double averageStep();
	
	public abstract double distance(int i, int j);
	
	/**
	 * Indices beyond either end add averageStep per index past the end. For example, with size 5,
	 * h 1, i 7 and j 2, the result is 3 + distance(4, 2).
	 */
	public double extendedMeshDistance(int i, int j) {
		
		int maxi = size - 1;
		double h = averageStep();
		double d = 0;
		
		if (i > maxi) {
			
			d += (i - maxi) * h;
			i = maxi;
		}
		else if (i < 0) {
			
			d += i * h;
			i = 0;
		}
		
		if (j > maxi) {
			
			d -= (j - maxi) * h;
			j = maxi;
		}
		else if (j < 0) {
			
			d -= j * h;
			j = 0;
		}
		
		return d + distance(i, j);
	}
	
	public abstract void findCell(SimpleMeshWorkspace ws, double x);
	
	/**
	 * Returns in cellIndex the first index in [begin, end) whose point exceeds x, or end if none
	 * does. cellPoint is the offset from the preceding point, or from points[begin] when the index
	 * is begin, which makes it negative. For points {0, 1, 2, 3} with cached index 2, x = 1.5
	 * gives index 2 and offset 0.5 without searching.
	 */
	public static void findCell(SimpleMeshWorkspace ws, double x, double[] points,
			int begin, int end) {
		
		int i0 = ws.cellIndex;
		
		if(i0 < begin) i0 = begin;
		else if(i0 >= end) i0 = end - 1; 
		
		int a, b;
		
		if(x < points[i0]) {
			
			if(i0 == begin || x >= points[i0 - 1] ) {
				
				a = i0; b = i0;
			}
			else {
				
				a = begin; b = i0 - 1;
			}
		}
		else {
			
			i0++;
			if(i0 == end || x < points[i0]) {
				
				a = i0; b = i0;					
			}
			else {
				
				a = i0 + 1; b = end;				
			}
		}
		
		while(a != b) {
			
			int m = (a + b) / 2;
			
			if(x < points[m]) b = m;
			else a = m + 1;
		}
		
		ws.cellIndex = a;
		ws.cellPoint = x - points[a == begin ? a : a - 1];
	}
	
	public static void findCell(SimpleMeshWorkspace ws, double x, float[] points,
			int begin, int end) {
		
		int i0 = ws.cellIndex;
		
		if(i0 < begin) i0 = begin;
		else if(i0 >= end) i0 = end - 1; 
		
		int a, b;
		
		if(x < points[i0]) {
			
			if(i0 == begin || x >= points[i0 - 1] ) {
				
				a = i0; b = i0;
			}
			else {
				
				a = begin; b = i0 - 1;
			}
		}
		else {
			
			i0++;
			if(i0 == end || x < points[i0]) {
				
				a = i0; b = i0;					
			}
			else {
				
				a = i0 + 1; b = end;				
			}
		}
		
		while(a != b) {
			
			int m = (a + b) / 2;
			
			if(x < points[m]) b = m;
			else a = m + 1;
		}
		
		ws.cellIndex = a;
		ws.cellPoint = x - points[a == begin ? a : a - 1];
	}
	
	public abstract boolean isUniform();
	
	public abstract double node(int i);
	
	public final double origin() {
		
		return origin;
	}
	
	public final double scale() {
		
		return scale;
	}
		
	/**
	 * Writes the mapped nodes at p and rewinds p. For example, {10, 12, 18} gives scale 0.25 and
	 * {0, 0.5, 2}. A single node gives 1, and equal or non-monotonic nodes throw.
	 */
	public static double transformMesh(RealVector nodes_ , RealPointer p) {
		
		nodes_.ensureLength(1);
		int n = nodes_.length;	
		double first = nodes_.get(0); 
		p.set(0);
		
		if(n < 2) return 1;
		double span = nodes_.get(n - 1) - first;
		if(span == 0) throw new IllegalArgumentException("Unordered mesh");
		
		// nodes are mapped so that the first is 0 and the last is n - 1
		double result = (n - 1) / span;
		boolean ordered = true;
		double prev = 0;
		RealPointer rp = nodes_.pointer(1, 1);
		
		for(int i = 1; i < n; i++) {
			
			double node = (rp.get() - first) * result;
			p.next().set(node);
			
			if(node <= prev) {
				
				ordered = false;
			}
			
			prev = node;
			rp.next();
		}
		
		p.shift(1 - n);
		if(!ordered) throw new IllegalArgumentException("Unordered mesh");
		
		return result;
	}
	
	public final int size;

	protected double origin;
	protected double scale; 
}
