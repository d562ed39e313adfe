/*
 * Builds small shapes for the geometry tests. mesh wraps [3][n] coordinates in an
 * IrregularPointSet, builds a CGALFaceSet over it and sets vertices, edges taken from that face
 * set, and faces on a ShapeImpl. octahedron and box only work out coordinates and face lists and
 * hand them to mesh.
 */
package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;

/**
 * Small meshes built by the geometry tests.
 */
public final class TestMeshes {

	private TestMeshes() {
	}

	/** A shape with the points ([3][n]) and faces given, its edges taken from the faces. */
	public static Shape mesh(float[][] coords, int[][] faces) {
		IrregularPointSet points = new IrregularPointSet(coords);
		CGALFaceSet faceSet = new CGALFaceSet(points, faces);
		Shape shape = new ShapeImpl();
		shape.setVertices(points);
		shape.setEdges(faceSet.getEdges());
		shape.setFaces(faceSet);
		return shape;
	}

	/** The octahedron with vertices at +-1 on each axis (0:+x 1:-x 2:+y 3:-y 4:+z 5:-z), faces wound outward. */
	public static Shape octahedron() {
		float[][] coords = { { 1, -1, 0, 0, 0, 0 }, { 0, 0, 1, -1, 0, 0 }, { 0, 0, 0, 0, 1, -1 } };
		int[][] faces = new int[8][];
		int f = 0;
		// Each face takes one vertex from each axis pair, eight in all. The parity of the index
		// sum flips the winding so every face points outward: x=0, y=2, z=4 sums to 6 and gives
		// {0,2,4}; x=1, y=2, z=4 sums to 7 and gives {1,4,2}.
		for (int x = 0; x < 2; x++)
			for (int y = 2; y < 4; y++)
				for (int z = 4; z < 6; z++)
					faces[f++] = ((x + y + z) % 2 == 0) ? new int[] { x, y, z } : new int[] { x, z, y };
		return mesh(coords, faces);
	}

	/** The box [x0,x0+dx] x [y0,y0+dy] x [z0,z0+dz] as six quads wound outward; vertex i has the bits x, y, z. */
	public static Shape box(float x0, float y0, float z0, float dx, float dy, float dz) {
		float[][] coords = new float[3][8];
		for (int i = 0; i < 8; i++) {
			// Bits 0, 1 and 2 of i pick the far side on x, y and z: i = 5 (binary 101) is (x0+dx,
			// y0, z0+dz).
			coords[0][i] = x0 + (i & 1) * dx;
			coords[1][i] = y0 + ((i >> 1) & 1) * dy;
			coords[2][i] = z0 + ((i >> 2) & 1) * dz;
		}
		// The first quad {0,2,3,1} is the z = z0 face, and the second is the z = z0+dz face.
		return mesh(coords, new int[][] { { 0, 2, 3, 1 }, { 4, 5, 7, 6 }, { 0, 1, 5, 4 }, { 2, 6, 7, 3 },
				{ 0, 4, 6, 2 }, { 1, 3, 7, 5 } });
	}
}
