package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.vtk.parser.VtkAsciiUnstructuredGridShapeParser;

import java.io.IOException;

public class VtkAsciiUnstructuredGridShapeReader extends VtkShapeReader {
	

	/**
	 * VTK UnstructuredGrid shape reader constructor
	 * @param originatingProvider
	 */
	public VtkAsciiUnstructuredGridShapeReader(ShapeReaderSpi originatingProvider) {
		super(originatingProvider);
		// The check follows the super call because Java requires that call first.
		if(!(originatingProvider instanceof VtkAsciiUnstructuredGridShapeReaderSpi)){
			String msg = "Originating provider must be a VtkAsciiUnstructuredGridShapeReaderSpi.";
			throw new IllegalArgumentException(msg);
		}
		_parser = new VtkAsciiUnstructuredGridShapeParser();
	}

	/**
	 * getShape
	 * 
	 * Parses the input with the unstructured grid parser on first call
	 * and returns the resulting shape.
	 */
	@Override
	public Shape getShape() throws IOException {
		// Parses only once; later calls reuse the shape until setInput clears it.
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
