/*
 * Wraps a GRST chunk holding one float, the gradient range start. The value is fixed at
 * construction, left at 0 by the no-argument constructor, and printed by toString after the id.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents a GRST chunk
 */
public class GrstChunk extends Chunk {
	public static String ID =     "GRST";
	protected float      _rangeStart;
	
	public GrstChunk() {
		_id = ID.getBytes();
	}

	public GrstChunk(float rangeStart) {
		_id = ID.getBytes();
		_rangeStart = rangeStart;
	}

	public float getRangeStart() {
		return _rangeStart;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Gradient rangeStart :" + _rangeStart + "\n");
		return s.toString();
	}
}
