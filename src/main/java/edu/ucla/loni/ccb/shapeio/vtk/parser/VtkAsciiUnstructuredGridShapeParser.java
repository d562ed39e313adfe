/*
 * Supplies the topology step of the shared VTK parser for unstructured grids. CELLS records are
 * buffered in _cells, and the following CELL_TYPES section picks the face cells by type and builds
 * a CGALFaceSet over the points.
 */
package edu.ucla.loni.ccb.shapeio.vtk.parser;

import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shapeio.vtk.plugin.VtkCommon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses the topology of a legacy VTK unstructured grid: CELLS, then CELL_TYPES. Triangle (5),
 * polygon (7), pixel (8) and quad (9) cells become the faces; the other cells (vertices, lines,
 * strips, volume cells) are read and left out.
 */
public class VtkAsciiUnstructuredGridShapeParser extends VtkShapeParser {

	/**
	 * Cell records held between CELLS and CELL_TYPES; cleared after CELL_TYPES, so a second
	 * CELL_TYPES without a new CELLS fails.
	 */
	private int[][] _cells;

	public VtkAsciiUnstructuredGridShapeParser() {
		super();
	}

	protected boolean _readTopology(String keyword, String[] tokens) throws IOException {
		if (keyword.equals("CELLS")) {
			int count = _int(tokens, 1);
			_cells = new int[count][];
			for (int i = 0; i < count; i++) {
				_cells[i] = VtkCommon.readIntegerTupleLine(_reader);
			}
			return true;
		}
		if (keyword.equals("CELL_TYPES")) {
			int count = _int(tokens, 1);
			// Types are matched to cells by index, so the two counts must agree and CELLS must
			// come first.
			if (_cells == null || _cells.length != count)
				throw new IOException("VTK CELL_TYPES must follow CELLS with the same count");
			if (_points == null)
				throw new IOException("VTK file POINTS clause must preceed CELLS clause");
			List<int[]> faces = new ArrayList<int[]>();
			for (int i = 0; i < count; i++) {
				int type = _reader.readInt();
				int[] cell = _cells[i];
				if (type == VtkCommon.VTK_TRIANGLE || type == VtkCommon.VTK_POLYGON
						|| type == VtkCommon.VTK_QUAD) {
					faces.add(cell);
				} else if (type == VtkCommon.VTK_PIXEL && cell.length == 4) {
					// pixel corners are in raster order; as a polygon the last two swap
					faces.add(new int[] { cell[0], cell[1], cell[3], cell[2] });
				}
			}
			_cells = null;
			// Without any face cells _faces is left untouched, so a grid of only volume or line
			// cells gives a shape without faces.
			if (!faces.isEmpty())
				_faces = new CGALFaceSet(_points, faces.toArray(new int[faces.size()][]));
			return true;
		}
		return false;
	}
}
