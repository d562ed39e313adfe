package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;
import edu.ucla.loni.ccb.shapeio.vtk.parser.VtkShapeParser;

import java.io.IOException;

/**
 * VTK abstract class that sets up basic ShapeReader
 * methods for setInput, numberOfShapes.
 * 
 */
public abstract class VtkShapeReader extends ShapeReader {


	/**
	 * The Shape class.
	 */
	protected Shape _VtkShape = null;
	
	/**
	 * The ShapeParser used to parser vtk file
	 */
	protected VtkShapeParser _parser = null;

	/**
	 * The descriptive error message for when no input source
	 * has been set.
	 */
	protected static String ERROR_NO_INPUT = "Error: VtkSurfaceReader input source not set";


	/**
	 * Constructor for VtkShapeReader 
	 * (sets originatingprovider)
	 * 
	 * @param originatingProvider
	 */
	public VtkShapeReader(ShapeReaderSpi originatingProvider) {
		super(originatingProvider);
	}

	/**
	 * Sets the input and resets the _VtkShape
	 * object so next getShape call will force a re-parse with new input.
	 *
	 * @param input, seekForwardOnly
	 */
	@Override
	public void setInput(Object input, boolean seekForwardOnly) {
		//resets dataReader
		super.setInput(input, seekForwardOnly, false);
		//Discard any previously parsed shape
		_VtkShape = null;
		
		//Pass the new input on to the parser
		if(_parser != null)
			_parser.setInput(input);
	}

	/**
	 * Returns the number of Shapes available from the
	 * current Input source. 
	 * 
	 * @param boolean allowSearch
	 * @return int representing number of shapes
	 *         This is always 1. 		
	 * @throws IOException
	 */
	@Override
	public int getNumberOfShapes(boolean allowSearch) throws IOException {

		/*Ensure input stream exists, then parse the shape. */
		if (getInput() == null) {
			// Checked before any parse, so the parser is never run without an input.
			throw new IllegalStateException("VTK Shape Input source unset");
		}
		//go ahead and parse the stream
		if(_VtkShape == null) _parseInputStream();
		
		// A VTK file always counts as one shape; the parse above makes read errors surface from
		// this call.
		return 1;

	}

	/**
	 * Passes the VTKDataReader and progress notifier to the parser to do the reading. Assumes that the
	 * parser has already been initialized properly.
	 * Saves the successfully read in VTK Shape into a instance variable.
	 */
	public void _parseInputStream() throws IOException {
		// Subclasses assign the parser in their constructors, and the base reader leaves it null.
		if(_parser == null)
			throw new IOException("No Parser found. ");
		
		// Replaces the raw input given in setInput with this reader's own data reader.
		_parser.setInput(_dataReader);
		_parser.setProgressNotifier(_progress);
		// Assigned only after a successful read, so a failed parse leaves the shape null and the
		// next call tries again.
		_VtkShape = _parser.read();
	}

	

}
