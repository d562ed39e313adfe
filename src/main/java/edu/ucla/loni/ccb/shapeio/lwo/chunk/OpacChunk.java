/*
 * Holds an OPAC chunk of three values fixed at construction: a short type, a float opacity and an
 * int envelope index. Each is returned by its getter, and toString prints each on its own line
 * under the id.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents an OPAC chunk
 */
public class OpacChunk extends Chunk {
	public static String ID =     "OPAC";
	protected short      _type;
	protected float      _opacity;
	protected int        _envelope;
	
	public OpacChunk() {
		_id = ID.getBytes();
	}

	public OpacChunk(short type, float opacity, int envelope) {
		_id = ID.getBytes();
		_type = type;
		_opacity = opacity;
		_envelope = envelope;
	}

	public short getType() {
		return _type;
	}

	public float getOpacity() {
		return _opacity;
	}

	public int getEnvelope() {
		return _envelope;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Type:" + _type + "\n");
		s.append(" Opacity:" + _opacity + "\n");
		s.append(" EnvelopeIndex:" + _envelope + "\n");
		return s.toString();
	}
}
