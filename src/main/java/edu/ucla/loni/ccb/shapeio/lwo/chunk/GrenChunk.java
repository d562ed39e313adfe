/*
 * Wraps a GREN chunk carrying one float, the gradient range end. The value is fixed at
 * construction, stays 0 when built with no arguments, and toString prints it after the id.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents a GREN chunk
 */
public class GrenChunk extends Chunk {
	public static String ID =     "GREN";
	protected float      _rangeEnd;
	
	public GrenChunk() {
		_id = ID.getBytes();
	}

	public GrenChunk(float rangeEnd) {
		_id = ID.getBytes();
		_rangeEnd = rangeEnd;
	}

	public float getRangeEnd() {
		return _rangeEnd;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Gradient rangeEnd :" + _rangeEnd + "\n");
		return s.toString();
	}
}
