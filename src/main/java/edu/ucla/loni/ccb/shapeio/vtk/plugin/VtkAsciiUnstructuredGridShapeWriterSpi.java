/*
 * Creates VtkAsciiShapeWriter instances fixed to UNSTRUCTURED_GRID, so faces are written as CELLS
 * followed by a CELL_TYPES section.
 */
package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeWriter;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.IOException;

/**
 * Provider of the writer of ASCII legacy VTK unstructured grid files.
 */
public class VtkAsciiUnstructuredGridShapeWriterSpi extends ShapeWriterSpi {

	public VtkAsciiUnstructuredGridShapeWriterSpi() {
	}

	public ShapeWriter createWriterInstance() throws IOException {
		return new VtkAsciiShapeWriter(this, VtkCommon.UNSTRUCTURED_GRID);
	}
}
