/*
 * Wraps an SMAN chunk holding one float angle. getSize is fixed at 4, the byte count of that
 * float, and toString prints the value under the label Intensity.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents an SMAN chunk
 */
public class SmanChunk extends Chunk {
	public static String ID =     "SMAN";
	protected float      _angle;

	public SmanChunk() {
		_id = ID.getBytes();
	}

	public SmanChunk(float angle) {
		_id = ID.getBytes();
		_angle = angle;
	}

	public float getAngle() {
		return _angle;
	}

	public int getSize() {
		int size = 0;
		size += 4;
		return size;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Intensity:" + _angle + "\n");
		return s.toString();
	}
}
