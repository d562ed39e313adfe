/*
 * Registers the POLYDATA reader: createReaderInstance builds a VtkAsciiPolygonShapeReader bound to
 * this provider, and canDecodeInput delegates to VtkCommon.canDecodeAscii, which peeks at the four
 * header lines and matches only ASCII POLYDATA files.
 */
package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

/**
 * Provider of the reader of ASCII legacy VTK polygonal data (POLYDATA) files.
 */
public class VtkAsciiPolygonShapeReaderSpi extends ShapeReaderSpi {

	public VtkAsciiPolygonShapeReaderSpi() {
	}

	public ShapeReader createReaderInstance() throws IOException {
		return new VtkAsciiPolygonShapeReader(this);
	}

	/**
	 * True for a DataReader holding an ASCII legacy VTK header with "DATASET POLYDATA". The reader
	 * is reset to where it was.
	 */
	@Override
	public boolean canDecodeInput(Object source) throws IOException {
		return VtkCommon.canDecodeAscii(source, VtkCommon.POLYDATA);
	}
}
