/*
 * Registers the unstructured grid reader: createReaderInstance builds a
 * VtkAsciiUnstructuredGridShapeReader bound to this provider, and canDecodeInput delegates to
 * VtkCommon.canDecodeAscii with UNSTRUCTURED_GRID, so only ASCII grid headers are matched.
 */
package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 * Provider of the reader of ASCII legacy VTK unstructured grid files.
 */
public class VtkAsciiUnstructuredGridShapeReaderSpi extends ShapeReaderSpi {

	public VtkAsciiUnstructuredGridShapeReaderSpi() {
	}

	public ShapeReader createReaderInstance() throws IOException {
		return new VtkAsciiUnstructuredGridShapeReader(this);
	}

	/**
	 * True for a DataReader holding an ASCII legacy VTK header with "DATASET UNSTRUCTURED_GRID". The reader
	 * is reset to where it was.
	 */
	@Override
	public boolean canDecodeInput(Object source) throws IOException {
		return VtkCommon.canDecodeAscii(source, VtkCommon.UNSTRUCTURED_GRID);
	}
}
