/*
 * Writes a shape in a fixed order: header, POINTS, face records, then POINT_DATA, raising progress
 * to 40, 70 and 100 and flushing at the end. _geometryType, chosen by the provider, decides only
 * the face keyword and whether CELL_TYPES follows; the point and attribute output is the same for
 * both types. Lines go through writeLine and numbers through format, both from ShapeAsciiWriter,
 * and the output must be set before write so that _dataWriter is not null.
 */
package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shapeio.ShapeAsciiWriter;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.IOException;

/**
 * Writes a shape as an ASCII legacy VTK file (version 3.0) of polygonal data or of an
 * unstructured grid:
 * <pre>
 * # vtk DataFile Version 3.0
 * &lt;shape id, or "vtk output"&gt;
 * ASCII
 * DATASET POLYDATA | UNSTRUCTURED_GRID
 * POINTS n float                      x y z per line
 * POLYGONS nF size                    POLYDATA: "k i0 ... i(k-1)" per face
 * CELLS nF size + CELL_TYPES nF       UNSTRUCTURED_GRID: the same records, then 5 (triangle),
 *                                     9 (quad) or 7 (polygon) per face
 * POINT_DATA n                        vertex attributes of one value per vertex
 * </pre>
 * Point data: each FloatArrayAttribute as SCALARS (LOOKUP_TABLE default), "VertexNormals" as
 * NORMALS, "VertexColors" as COLOR_SCALARS, any other three-component FloatTupleArrayAttribute
 * as VECTORS. Attribute names with white space are left out. Faces are left out when the shape
 * has none.
 */
public class VtkAsciiShapeWriter extends ShapeAsciiWriter {

	/**
	 * Written on the DATASET line, and tested against UNSTRUCTURED_GRID to choose between CELLS
	 * and POLYGONS.
	 */
	private String _geometryType;

	/**
	 * @param originatingProvider
	 * 					the provider creating this writer
	 * @param geometryType
	 * 					VtkCommon.POLYDATA or VtkCommon.UNSTRUCTURED_GRID
	 */
	public VtkAsciiShapeWriter(ShapeWriterSpi originatingProvider, String geometryType) {
		super(originatingProvider);
		_geometryType = geometryType;
	}

	@Override
	public boolean isAscii() {
		return true;
	}

	/**
	 * Writes the shape.
	 * 
	 * @throws IllegalArgumentException
	 * 					if the shape or its vertices are null
	 */
	public void write(Shape shape) throws IOException {
		ShapeIO.validate(shape);
		if (_dataWriter == null)
			throw new IOException("VTK output not set.");
		IPointSet vertices = shape.getVertices();
		if (vertices == null)
			throw new IllegalArgumentException("A shape without vertices cannot be written as VTK.");

		// Each run of line breaks in the id becomes one space, so "a\r\nb" becomes "a b"; a break
		// would push the format line down and corrupt the header.
		String title = (shape.getId() == null || shape.getId().trim().length() == 0)
				? "vtk output" : shape.getId().replaceAll("[\\r\\n]+", " ");
		writeLine(VtkCommon.FILE_IDENTIFIER + " " + VtkCommon.VERSION + _newline);
		writeLine(title + _newline);
		writeLine(VtkCommon.ASCII + _newline);
		writeLine(VtkCommon.DATASET + _space + _geometryType + _newline);

		int n = vertices.size();
		float[][] coords = vertices.getPoints();
		writeLine("POINTS " + n + " float" + _newline);
		for (int i = 0; i < n; i++) {
			StringBuffer line = new StringBuffer();
			for (int d = 0; d < 3; d++) {
				// Point sets with fewer than three coordinate arrays are padded with zeros, so 2D
				// points are written as x y 0.
				line.append((d < coords.length) ? format(coords[d][i]) : format(0f));
				line.append((d < 2) ? _space : _newline);
			}
			writeLine(line.toString());
		}
		setProgress(40);

		IFaceSet faces = shape.getFaces();
		if (faces != null && faces.size() > 0) {
			int[][] polygons = new int[faces.size()][];
			// size is the total count of integers in the face records, one count plus the indices
			// per face, as the POLYGONS and CELLS lines require; two triangles give 8.
			int size = 0;
			for (int f = 0; f < polygons.length; f++) {
				polygons[f] = faces.getVertexIndices(f);
				size += polygons[f].length + 1;
			}
			boolean grid = _geometryType.equals(VtkCommon.UNSTRUCTURED_GRID);
			writeLine((grid ? "CELLS " : "POLYGONS ") + polygons.length + _space + size + _newline);
			for (int[] polygon : polygons) {
				StringBuffer line = new StringBuffer().append(polygon.length);
				for (int index : polygon)
					line.append(_space).append(index);
				writeLine(line.append(_newline).toString());
			}
			if (grid) {
				writeLine("CELL_TYPES " + polygons.length + _newline);
				for (int[] polygon : polygons) {
					// The type is chosen from the vertex count alone, so any four-vertex face is
					// written as a quad whatever its shape.
					int type = (polygon.length == 3) ? VtkCommon.VTK_TRIANGLE
							: (polygon.length == 4) ? VtkCommon.VTK_QUAD : VtkCommon.VTK_POLYGON;
					writeLine(type + _newline);
				}
			}
		}
		setProgress(70);

		_writePointData(vertices.getAttributeSet(), n);
		setProgress(100);
		_dataWriter.flush();
	}

	/**
	 * Writes each vertex attribute that has exactly n values and a name without white space as one
	 * section. The POINT_DATA header is emitted only before the first section, so a shape with no
	 * writable attributes gets none.
	 */
	private void _writePointData(AttributeSet attributes, int n) throws IOException {
		boolean started = false;
		for (String id : attributes.getIdsAsVector(Object.class)) {
			Object attribute = attributes.getAttribute(id);
			// VTK names are single tokens, so a name with white space would split the section line
			// when read back; empty names are skipped for the same reason.
			if (id.length() == 0 || id.matches(".*\\s.*"))
				continue;
			String section = null;
			float[][] tuples = null;
			if (attribute instanceof FloatArrayAttribute && ((FloatArrayAttribute) attribute).size() == n) {
				float[] values = ((FloatArrayAttribute) attribute).get();
				// Scalars are copied into one-element tuples so that the single loop below writes
				// every kind of section.
				tuples = new float[n][1];
				for (int i = 0; i < n; i++)
					tuples[i][0] = values[i];
				section = "SCALARS " + id + " float 1" + _newline + "LOOKUP_TABLE default";
			} else if (attribute instanceof FloatTupleArrayAttribute
					&& ((FloatTupleArrayAttribute) attribute).size() == n) {
				tuples = ((FloatTupleArrayAttribute) attribute).get();
				// With no points there is no tuple to measure, so three components are assumed,
				// and normals or vectors still get a header with no values.
				int components = (n == 0) ? 3 : tuples[0].length;
				if (id.equals("VertexNormals") && components == 3)
					section = "NORMALS " + id + " float";
				else if (id.equals("VertexColors"))
					section = "COLOR_SCALARS " + id + _space + components;
				else if (components == 3)
					section = "VECTORS " + id + " float";
			}
			// Skipped here: tuple attributes with a component count other than three that are not
			// named VertexColors, and attributes of other types or lengths.
			if (section == null)
				continue;
			if (!started) {
				writeLine("POINT_DATA " + n + _newline);
				started = true;
			}
			writeLine(section + _newline);
			for (float[] tuple : tuples) {
				StringBuffer line = new StringBuffer();
				for (int c = 0; c < tuple.length; c++)
					line.append((c > 0) ? _space : "").append(format(tuple[c]));
				writeLine(line.append(_newline).toString());
			}
		}
	}
}
