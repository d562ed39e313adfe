/*
 * Wraps a NEGA chunk holding one short enable value. The value is set only by the constructor,
 * stays 0 for the no-argument form, and toString prints it after the id.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents a NEGA chunk
 */
public class NegaChunk extends Chunk {
	public static String ID =     "NEGA";
	protected short      _enable;
	
	public NegaChunk() {
		_id = ID.getBytes();
	}

	public NegaChunk(short enable) {
		_id = ID.getBytes();
		_enable = enable;
	}

	public short getEnable() {
		return _enable;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Enable:" + _enable);
		return s.toString();
	}
}
