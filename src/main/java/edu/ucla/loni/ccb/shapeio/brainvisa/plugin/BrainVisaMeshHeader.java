package edu.ucla.loni.ccb.shapeio.brainvisa.plugin;

import edu.ucla.loni.ccb.shape.data.util.DataStreamType;

/**
 * This class was created to separate the logic for reading and storing header
 * information from the main reader. All shapes if a mesh file must abide by the
 * same header information.
 */
public class BrainVisaMeshHeader {
	private DataStreamType _mode;
	private String _texture;
	/**
	 * Holds the first int read after the texture clause, which readHeader passes as
	 * numPolygonPoints.
	 */
	private int _polygonDimension;
	private int _numTimeSteps;

	/**
	 * Stores the values as given, without checking them.
	 */
	public BrainVisaMeshHeader(final DataStreamType mode, final String texture,
			final int polygonDimension, final int numTimeSteps) {
		_polygonDimension = 0;
		_numTimeSteps = 0;

		_mode = mode;
		_texture = texture;
		_polygonDimension = polygonDimension;
		_numTimeSteps = numTimeSteps;
	}

	/**
	 * @return the mode
	 */
	public DataStreamType getMode() {
		return _mode;
	}

	/**
	 * @return the texture
	 */
	public String getTexture() {
		return _texture;
	}

	/**
	 * @return the polygonDimension
	 */
	public int getPolygonDimension() {
		return _polygonDimension;
	}

	/**
	 * @return the numTimeSteps
	 */
	public int getNumTimeSteps() {
		return _numTimeSteps;
	}

	@Override
	public String toString() {
		// Prints the same tags readHeader matches, so the output shows the file's own mode string.
		// A mode outside the three adds nothing after "Mode: ".
		StringBuffer b = new StringBuffer();
		b.append("Mode: ");
		if (_mode == DataStreamType.ASCII) {
			b.append(BrainVisaCommon.MODE_ASCII.toLowerCase());
		} else if (_mode == DataStreamType.BIG_ENDIAN_BINARY) {
			b.append(BrainVisaCommon.MODE_BIG_ENDIAN_BINARY);
		} else if (_mode == DataStreamType.LITTLE_ENDIAN_BINARY) {
			b.append(BrainVisaCommon.MODE_LITTLE_ENDIAN_BINARY);
		}
		b.append(" Texture: " + _texture);
		b.append(" PolygonPoints: " + _polygonDimension);
		b.append(" NumTimeSteps: " + _numTimeSteps);
		return b.toString();
	}
}
