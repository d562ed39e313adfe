/*
 * Binds the POLYDATA parser to the VTK reader base. The constructor accepts only its own provider
 * type and installs a VtkAsciiPolygonShapeParser in _parser; getShape parses on its first call and
 * caches the result in _VtkShape.
 */
package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.vtk.parser.VtkAsciiPolygonShapeParser;

import java.io.IOException;

/**
 * Reads a legacy VTK polygonal data (POLYDATA) file into a shape.
 */
public class VtkAsciiPolygonShapeReader extends VtkShapeReader {

	/**
	 * VTK polygonal data shape reader constructor
	 * @param originatingProvider must be a VtkAsciiPolygonShapeReaderSpi
	 */
	public VtkAsciiPolygonShapeReader(ShapeReaderSpi originatingProvider) {
		super(originatingProvider);
		if(!(originatingProvider instanceof VtkAsciiPolygonShapeReaderSpi)){
			String msg = "Originating provider must be a VtkAsciiPolygonShapeReaderSpi.";
			throw new IllegalArgumentException(msg);
		}
		_parser = new VtkAsciiPolygonShapeParser();
	}

	/**
	 * Parses the input on the first call and returns the same shape afterwards.
	 */
	@Override
	public Shape getShape() throws IOException {
		// _VtkShape is checked so that the input is parsed only while no shape is held.
		if (_VtkShape == null){
			_parseInputStream();
		}
		return _VtkShape;
	}

	@Override
	public boolean isAscii() {
		return true;
	}
}
