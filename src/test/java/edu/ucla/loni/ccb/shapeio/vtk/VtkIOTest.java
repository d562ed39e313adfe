/*
 * Round-trips a small house-shaped surface through VtkIO. house builds a Shape with five points, a
 * quad, a triangle and a per-vertex "curvature" scalar, and assertHouse checks coordinates, faces
 * and scalars after reading. Files are written as an unstructured grid or as polydata, their
 * fourth line is checked for the DATASET header, and they are read back both by VtkIO.read and by
 * the sniffing readVTK. Hand-written files check that an unsupported data set gives null, that a
 * bad cell index and an unsupported write type fail, and how point data, cell types and METADATA
 * sections are read.
 */
package edu.ucla.loni.ccb.shapeio.vtk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataReaderWriterFactory;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shapeio.FileType;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VtkIOTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // a unit square split into a quad and two triangles (a house shape)
    private static final float[][] COORDS = { {0f, 1f, 1f, 0f, 0.5f}, {0f, 0f, 1f, 1f, 1.5f}, {0f, 0f, 0f, 0f, 0.25f} };
    /**
     * Indices are columns of COORDS; the triangle closes the roof on vertex 4, the apex at (0.5,
     * 1.5, 0.25).
     */
    private static final int[][] FACES = { {0, 1, 2, 3}, {3, 2, 4} };
    /**
     * One value per vertex, so the five entries match the five columns of COORDS.
     */
    private static final float[] SCALARS = { 0.5f, -1f, 2f, 3.25f, 10f };

    private static Shape house()
    {
        // COORDS holds three rows (x, y, z) and each column is one vertex.
        IrregularPointSet points = new IrregularPointSet(COORDS);
        points.getAttributeSet().addAttribute(new FloatArrayAttribute("curvature", SCALARS));
        ShapeImpl shape = new ShapeImpl();
        shape.setVertices(points);
        shape.setFaces(new CGALFaceSet(points, FACES));
        return shape;
    }

    private static void assertHouse(Shape shape)
    {
        // Coordinates and scalars compare within 1e-6, while faces compare exactly, including the
        // order of each face's vertex indices.
        for (int d = 0; d < 3; d++)
            assertArrayEquals(COORDS[d], shape.getVertices().getPoints()[d], 1e-6f);
        assertEquals(FACES.length, shape.getFaces().size());
        for (int f = 0; f < FACES.length; f++)
            assertArrayEquals(FACES[f], shape.getFaces().getVertexIndices(f));
        assertArrayEquals(SCALARS, ((FloatArrayAttribute) shape.getVertices().getAttributeSet()
                .getAttribute("curvature")).get(), 1e-6f);
    }

    /** An unstructured grid written by VtkIO.write is read back by VtkIO.read. */
    @Test
    public void roundTripsUnstructuredGrid() throws IOException
    {
        File file = new File(tmp.getRoot(), "grid.vtk");
        VtkIO.write(house(), file.getPath());
        // Index 3 is the fourth line, after the version line, the title and the ASCII line that
        // open every legacy VTK file.
        assertEquals("DATASET UNSTRUCTURED_GRID", Files.readAllLines(file.toPath()).get(3));
        assertHouse(VtkIO.read(file));
        // the sniffing reader picks the same data set type
        assertHouse(VtkIO.readVTK(DataReaderWriterFactory.getDataReader(file), null));
    }

    /** A POLYDATA file written with its FileType is read by readVTK through sniffing. */
    @Test
    public void roundTripsPolygonsThroughSniffing() throws IOException
    {
        File file = new File(tmp.getRoot(), "poly.vtk");
        // Passing FileType.VTK_ASCII_POLYGON selects the POLYDATA layout instead of the
        // unstructured grid that the path-only write produces.
        VtkIO.write(house(), DataReaderWriterFactory.getDataWriter(file), null, FileType.VTK_ASCII_POLYGON);
        assertEquals("DATASET POLYDATA", Files.readAllLines(file.toPath()).get(3));
        assertHouse(VtkIO.readVTK(DataReaderWriterFactory.getDataReader(file), null));
    }

    /** readVTK gives null for another data set; a bad cell index and another type fail. */
    @Test
    public void rejectsOtherDataSetsAndBadFile() throws IOException
    {
        // A STRUCTURED_POINTS header is well formed but is a type readVTK does not turn into a
        // Shape, so it returns null instead of throwing.
        File points = write("sp.vtk", "# vtk DataFile Version 3.0\nimage\nASCII\n"
                + "DATASET STRUCTURED_POINTS\nDIMENSIONS 1 1 1\n");
        assertNull(VtkIO.readVTK(DataReaderWriterFactory.getDataReader(points), null));

        try
        {
            // The triangle names vertex 7 while only points 0 to 2 exist, and the error is
            // reported against the section that follows the cells.
            VtkIO.read(write("bad.vtk", "# vtk DataFile Version 3.0\nt\nASCII\nDATASET UNSTRUCTURED_GRID\n"
                    + "POINTS 3 float\n0 0 0 1 0 0 0 1 0\nCELLS 1 4\n3 0 1 7\nCELL_TYPES 1\n5\n"));
            fail("accepted a bad cell index");
        }
        catch (IOException e)
        {
            // The message is compared exactly, so rewording the reader's errors breaks this
            // assertion.
            assertEquals("Bad VTK section \"CELL_TYPES 1\": Invalid vertex index: 7", e.getMessage());
        }
        try
        {
            // PLY_ASCII is not a VTK type, so write refuses it with IllegalArgumentException.
            VtkIO.write(house(), DataReaderWriterFactory.getDataWriter(new File(tmp.getRoot(), "x.vtk")),
                    null, FileType.PLY_ASCII);
            fail("wrote an unsupported file type");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    /** Point data of other kinds, cell types, METADATA and CELL_DATA of a hand-written grid. */
    @Test
    public void readsPointDataAndCellTypes() throws IOException
    {
        // A version 2.0 header with a blank line before DATASET, points split over two lines, a
        // METADATA block ended by a blank line, and three cells of VTK types 1 (vertex), 8 (pixel)
        // and 3 (line).
        File file = write("data.vtk", "# vtk DataFile Version 2.0\nhand\nASCII\n\nDATASET UNSTRUCTURED_GRID\n"
                + "POINTS 4 float\n0 0 0 1 0 0\n1 1 0 0 1 0\nMETADATA\nINFORMATION 0\n\n"
                + "CELLS 3 11\n1 0\n4 0 1 3 2\n2 0 2\nCELL_TYPES 3\n1\n8\n3\n"
                + "CELL_DATA 3\nSCALARS id int\nLOOKUP_TABLE default\n1 2 3\n"
                + "POINT_DATA 4\nNORMALS n float\n0 0 1 0 0 1 0 0 1 0 0 1\n"
                + "COLOR_SCALARS rgb 3\n1 0 0 0 1 0 0 0 1 1 1 1\n"
                + "FIELD data 1\nweights 2 4 float\n1 2 3 4 5 6 7 8\n");
        Shape shape = VtkIO.read(file);
        // Only the pixel becomes a face, and its vertex order 0 1 3 2 comes back as the loop 0 1 2
        // 3.
        assertEquals(1, shape.getFaces().size());
        assertArrayEquals(new int[] {0, 1, 2, 3}, shape.getFaces().getVertexIndices(0));
        // CELL_DATA of 3 cells does not fit the one face
        assertEquals(0, shape.getFaces().getAttributeSet().size());
        // NORMALS are stored as three floats per vertex under the name VertexNormals; index 3 is
        // the fourth triple.
        FloatTupleArrayAttribute normals = (FloatTupleArrayAttribute) shape.getVertices()
                .getAttributeSet().getAttribute("VertexNormals");
        assertArrayEquals(new float[] {0f, 0f, 1f}, normals.getFloat(3), 0f);
        // COLOR_SCALARS with 3 components come back as four floats per vertex, so vertex 1's (0,
        // 1, 0) gains a fourth value of 1.
        FloatTupleArrayAttribute colors = (FloatTupleArrayAttribute) shape.getVertices()
                .getAttributeSet().getAttribute("VertexColors");
        assertArrayEquals(new float[] {0f, 1f, 0f, 1f}, colors.getFloat(1), 0f);
        // The FIELD array keeps its own name; with 2 components and 4 tuples, tuple 3 is the last
        // pair (7, 8).
        FloatTupleArrayAttribute weights = (FloatTupleArrayAttribute) shape.getVertices()
                .getAttributeSet().getAttribute("weights");
        assertArrayEquals(new float[] {7f, 8f}, weights.getFloat(3), 0f);
    }

    /**
     * Same helper as in the other tests: a file in the temporary folder holding ASCII text.
     */
    private File write(String name, String text) throws IOException
    {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return file;
    }
}
