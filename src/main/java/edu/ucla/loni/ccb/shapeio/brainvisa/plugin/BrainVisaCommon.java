/*
 * Reads the fixed header of a BrainVisa mesh file and turns it into a BrainVisaMeshHeader. The
 * header starts with a mode word that selects ASCII, big endian binary or little endian binary,
 * followed by a "VOID" texture clause. It ends with two integers: the polygon point count and the
 * number of time steps. For the binary modes the reader's byte order is set before anything after
 * the mode word is read.
 */
package edu.ucla.loni.ccb.shapeio.brainvisa.plugin;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.util.DataStreamType;
import edu.ucla.loni.ccb.shape.data.util.PrimitiveDataReader;

import java.io.IOException;
import java.nio.ByteOrder;

public class BrainVisaCommon {

	/**
	 * BrainVisaReader valid modes.
	 */
	public static final int MODE_CHAR_COUNT = "binarABCD".length();

	public static final String MODE_ASCII = "ascii";

	public static final String MODE_BIG_ENDIAN_BINARY = "binarABCD";

	public static final String MODE_LITTLE_ENDIAN_BINARY = "binarDCBA";

	public static final String TEXTURE_TYPE = "VOID";

	/**
	 * Four; the binary texture clause must carry this as its length prefix.
	 */
	public static final int VOID_CHAR_COUNT = TEXTURE_TYPE.length();

	public static final int VERTEX_DIMENSION = 3;
	
	public static final String TIME_STEP_ATTRIBUTE_ID = "TimeStamp";
	
	public static final String VERTEX_NORMAL_ATTRIBUTE_NAME = "VertexNormals";
	
	public static final String START_TUPLE = "(";
	public static final String END_TUPLE = ")";
	public static final String DELIMIT_TUPLE_ELEMENT = ",";
	/**
	 * Builds the character class "[(,)]", which matches any single bracket or comma, e.g. the
	 * separators in "(1,2,3)".
	 */
	public static final String TUPLE_REGEXP = "["+START_TUPLE+DELIMIT_TUPLE_ELEMENT+END_TUPLE+"]";

	/**
	 * Returns null when the mode word is not one of the three known words or the texture clause is
	 * not "VOID", so callers must check for null.
	 */
	public static BrainVisaMeshHeader readHeader(DataReader reader) throws IOException {
		BrainVisaMeshHeader header = null;

		// 9 character reads: "ascii", "binarABCD", and "binarDCBA"
		String fileMode = reader.readLine(MODE_CHAR_COUNT).trim();

		DataStreamType mode = null;
		boolean valid = false;
		if (fileMode.equals(MODE_ASCII)) {
			String textureType = reader.readLine().trim();
			if (textureType.equals(TEXTURE_TYPE)) {
				valid = true;
				mode = DataStreamType.ASCII;
			}
		} else if (fileMode.equals(MODE_BIG_ENDIAN_BINARY)) {
			// The byte order must be set first, because the clause's length prefix is read as an
			// int in this order.
			reader.setByteOrder(ByteOrder.BIG_ENDIAN);
			valid = _hasBinaryVoidClause(reader);
			mode = DataStreamType.BIG_ENDIAN_BINARY;
		} else if (fileMode.equals(MODE_LITTLE_ENDIAN_BINARY)) {
			reader.setByteOrder(ByteOrder.LITTLE_ENDIAN);
			valid = _hasBinaryVoidClause(reader);
			mode = DataStreamType.LITTLE_ENDIAN_BINARY;
		}

		if (valid) {
			// The counts are read through a reader built for the detected mode, so they are
			// decoded as text or as binary in that mode.
			PrimitiveDataReader prim = new PrimitiveDataReader(reader, mode);
			int numPolygonPoints = prim.readInt();
			int numTimeSteps = prim.readInt();

			header = new BrainVisaMeshHeader(mode, TEXTURE_TYPE,
					numPolygonPoints, numTimeSteps);
		}

		return header;
	}

	/**
	 * A binary texture clause is an int length that must equal 4, then that many characters that
	 * must be "VOID". If the length differs, no characters are read.
	 */
	private static boolean _hasBinaryVoidClause(DataReader reader)
			throws IOException {
		boolean valid = false;
		int shouldBeFour = reader.readInt();
		if (shouldBeFour == VOID_CHAR_COUNT) {
			String texturetype = reader.readLine(VOID_CHAR_COUNT).trim();
			if (texturetype.equals(TEXTURE_TYPE)) {
				valid = true;
			}
		}
		return valid;
	}

}
