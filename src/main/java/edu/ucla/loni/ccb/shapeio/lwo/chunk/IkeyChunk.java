/*
 * Holds an IKEY chunk as an array of short interpolation values, one per key, returned by the
 * getter and printed by toString.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents an IKEY chunk
 */
public class IkeyChunk extends Chunk {
	public static String ID =             "IKEY";
	protected short[]    _interpolation;
	
	public IkeyChunk() {
		_id = ID.getBytes();
	}

	public IkeyChunk(short[] interpolation) {
		_id = ID.getBytes();
		_interpolation = interpolation;
	}

	public short[] getInterpolation() {
		return _interpolation;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		// The array must be set, because the no-argument constructor leaves it null. All entries
		// print on a single line without separators.
		for (int index = 0; index < _interpolation.length; index++) {
			s.append(" IKEY[" + index + "] : (" + _interpolation[index] + ")");
		}
		return s.toString();
	}
}
