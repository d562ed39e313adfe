/*
 * Wraps a GRPT chunk carrying one short repeat value. The value is set only by the constructor and
 * stays 0 for the no-argument form; toString prints it under the id.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents a GRPT chunk
 */
public class GrptChunk extends Chunk {
	public static String ID =     "GRPT";
	private short        _repeat;
	
	public GrptChunk() {
		_id = ID.getBytes();
	}

	public GrptChunk(short repeat) {
		_id = ID.getBytes();
		_repeat = repeat;
	}

	public short getRepeat() {
		return _repeat;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Gradient repeat :" + _repeat + "\n");
		return s.toString();
	}
}
