/*
 * Checks the mesh classes. findCell fills a SimpleMeshWorkspace with a cell index and a scaled
 * position in that cell, tested on two nonuniform meshes with nodes 2, 3, 6, 10 and on a uniform
 * mesh. The second test expects unordered or repeated nodes and a zero step to be refused, while
 * decreasing nodes are accepted.
 */
package ru.ixbelix.spline.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import ru.ixbelix.util.data.DoubleVector;

public class MeshTest {

    private static SimpleMeshWorkspace workspace() {
        // The workspace is an anonymous subclass made with a null argument, and findCell writes
        // cellIndex and cellPoint into it.
        return new SimpleMeshWorkspace(null) {
        };
    }

    @Test
    public void findCellAndNodeOnKnownNodes() {
        double[] nodes = {2, 3, 6, 10};
        SimpleMesh[] meshes = {new NonuniformMesh(new DoubleVector(nodes)),
            new StrictNonuniformMesh(new DoubleVector(nodes))};
        for (SimpleMesh mesh : meshes) {
            SimpleMeshWorkspace ws = workspace();
            assertEquals(6, mesh.node(2), 1e-6);
            // nodes map to 0, 0.375, 1.5, 3 (scale 3/8)
            assertEquals(1.5, mesh.distance(2, 0), 1e-6);
            // 4.5 lies between nodes 3 and 6, which is cell 2, because cell 0 is left of the first
            // node; cellPoint = (4.5 - 3) * 0.375 = 0.5625.
            mesh.findCell(ws, 4.5);
            assertEquals(2, ws.cellIndex);
            assertEquals(1.5 * 0.375, ws.cellPoint, 1e-6);
            mesh.findCell(ws, 6);    // a node begins its cell
            assertEquals(3, ws.cellIndex);
            // 1 is left of node 2, so it falls in cell 0 with cellPoint (1 - 2) * 0.375 = -0.375,
            // measured from the first node.
            mesh.findCell(ws, 1);
            assertEquals(0, ws.cellIndex);
            assertEquals(-0.375, ws.cellPoint, 1e-6);
            // 12 is past the last node, so it falls in cell 4 with cellPoint (12 - 10) * 0.375 =
            // 0.75.
            mesh.findCell(ws, 12);
            assertEquals(4, ws.cellIndex);
            assertEquals(0.75, ws.cellPoint, 1e-6);
        }

        // Nodes start at 1 with step 0.5, five of them, so node(3) = 1 + 3 * 0.5 = 2.5 and the
        // last node is 3.
        UniformMesh uniform = new UniformMesh(1, 0.5, 5);
        SimpleMeshWorkspace ws = workspace();
        assertEquals(2.5, uniform.node(3), 0);
        // 2.2 is 0.2 past node 2 (value 2), so it falls in cell 3, and 0.2 / 0.5 gives cellPoint
        // 0.4.
        uniform.findCell(ws, 2.2);
        assertEquals(3, ws.cellIndex);
        assertEquals(0.4, ws.cellPoint, 1e-12);
        // 3 is the last node, and like any node it begins the next cell, 5.
        uniform.findCell(ws, 3);
        assertEquals(5, ws.cellIndex);
        // 7 is the index difference 6 - (-1), not multiplied by the 0.5 step.
        assertEquals(7, uniform.extendedMeshDistance(6, -1), 0);
    }

    @Test
    public void unorderedMeshIsRefused() {
        // The lists are out of order, hold a repeated node, and hold only equal nodes.
        double[][] bad = {{0, 2, 1, 3}, {1, 1, 2}, {4, 4}};
        for (double[] nodes : bad) {
            try {
                new NonuniformMesh(new DoubleVector(nodes));
                fail("unordered mesh accepted");
            } catch (IllegalArgumentException expected) {
            }
        }
        // decreasing nodes are ordered too, with a negative scale
        StrictNonuniformMesh down = new StrictNonuniformMesh(new DoubleVector(new double[] {6, 3, 2}));
        assertEquals(3, down.node(1), 1e-12);
        try {
            // A zero step would give coinciding nodes.
            new UniformMesh(0, 0, 3);
            fail("zero step accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
