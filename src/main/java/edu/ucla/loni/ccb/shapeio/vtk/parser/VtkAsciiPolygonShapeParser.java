/*
 * Supplies the topology step of the shared VTK parser for POLYDATA. A POLYGONS section is handed
 * to VtkAsciiPolygonsReader with its count and size tokens and becomes the face set. VERTICES,
 * LINES and TRIANGLE_STRIPS records are consumed once per count, so the reader stays aligned on
 * the next keyword line.
 */
package edu.ucla.loni.ccb.shapeio.vtk.parser;

import edu.ucla.loni.ccb.shapeio.vtk.plugin.VtkAsciiPolygonsReader;
import edu.ucla.loni.ccb.shapeio.vtk.plugin.VtkCommon;

import java.io.IOException;

/**
 * Parses the topology of legacy VTK polygonal data: POLYGONS become the faces. VERTICES, LINES
 * and TRIANGLE_STRIPS are read and left out.
 */
public class VtkAsciiPolygonShapeParser extends VtkShapeParser {

	public VtkAsciiPolygonShapeParser() {
		super();
	}

	protected boolean _readTopology(String keyword, String[] tokens) throws IOException {
		if (keyword.equals("POLYGONS")) {
			_faces = new VtkAsciiPolygonsReader(_reader, _points).read(_int(tokens, 1),
					_int(tokens, 2));
			return true;
		}
		if (keyword.equals("VERTICES") || keyword.equals("LINES")
				|| keyword.equals("TRIANGLE_STRIPS")) {
			int count = _int(tokens, 1);
			for (int i = 0; i < count; i++) {
				VtkCommon.readIntegerTupleLine(_reader);
			}
			return true;
		}
		return false;
	}
}
