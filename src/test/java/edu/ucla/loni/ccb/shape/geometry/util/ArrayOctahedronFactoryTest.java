/*
 * Builds the octahedron factory's mesh at full size and checks it in two ways. As indexed, it is a
 * dim x dim grid of vertices triangulated as a disc. After vertices with identical coordinates are
 * merged, it is a closed sphere lying on the octahedron |x|+|y|+|z| = 2. The merge maps each
 * vertex to the id of the first vertex with the same coordinate text. Edges are then counted
 * between merged ids, and the Euler characteristic is computed from those.
 */
package edu.ucla.loni.ccb.shape.geometry.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.measurements.GeometryMeasurements;

public class ArrayOctahedronFactoryTest {

	/**
	 * The factory's mesh is a triangulated square whose border is folded shut onto the
	 * octahedron: every vertex lies on |x|+|y|+|z| = r, and once coincident vertices are merged the
	 * mesh is a closed sphere (V - E + F = 2). Dimension 257 gives the full 131,072 faces.
	 */
	@Test(timeout = 20000)
	public void buildsClosedOctahedronMesh() {
		// Here 257 * 257 = 66049 vertices form 256 * 256 cells of two triangles each, giving
		// 131072 faces.
		int dim = 257;
		Shape shape = new ArrayOctahedronFactory(2f, dim).getShape();
		IPointSet points = shape.getVertices();
		IFaceSet faces = shape.getFaces();
		assertEquals(dim * dim, points.size());
		assertEquals(131072, faces.size());
		// as indexed, the mesh is a disc: V - E + F = 1
		assertEquals(1, GeometryMeasurements.getEulerCharacteristic(shape));
		// There are 257 * 256 edges along each grid direction plus one diagonal per cell. That is
		// 131584 + 65536 edges, so 66049 - 197120 + 131072 = 1.
		assertEquals(2 * dim * (dim - 1) + (dim - 1) * (dim - 1), shape.getEdges().countUndirectedEdges());

		float[][] c = points.getPoints();
		HashMap<String, Integer> merged = new HashMap<String, Integer>();
		int[] id = new int[points.size()];
		for (int i = 0; i < points.size(); i++) {
			assertEquals(2f, Math.abs(c[0][i]) + Math.abs(c[1][i]) + Math.abs(c[2][i]), 1e-5f);
			// Keys are the coordinate text, so only vertices whose three floats print identically
			// get merged.
			String key = c[0][i] + "," + c[1][i] + "," + c[2][i];
			Integer m = merged.get(key);
			if (m == null) {
				m = merged.size();
				merged.put(key, m);
			}
			id[i] = m;
		}
		HashSet<Long> edges = new HashSet<Long>();
		for (int f = 0; f < faces.size(); f++) {
			int[] v = faces.getVertexIndices(f);
			assertEquals(3, v.length);
			for (int k = 0; k < 3; k++) {
				int a = id[v[k]], b = id[v[(k + 1) % 3]];
				// The smaller id goes in the high 32 bits and the larger in the low bits. Each
				// undirected edge then has exactly one key, since ids are non-negative ints.
				edges.add(((long) Math.min(a, b) << 32) | Math.max(a, b));
			}
		}
		assertEquals(2, merged.size() - edges.size() + faces.size());
	}
}
