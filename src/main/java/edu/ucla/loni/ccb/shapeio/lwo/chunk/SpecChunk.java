/*
 * Holds a SPEC chunk of a float intensity and an envelope index. getSize adds 4 for the float to
 * the index size, e.g. 4 + 2 = 6 for index 0 and 4 + 4 = 8 for index 65280. toString prints only
 * the intensity.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents an SPEC chunk
 */
public class SpecChunk extends Chunk {
	public static String ID =     "SPEC";
	protected float      _intensity;
	protected int        _envelopeIndex;
	
	public SpecChunk() {
		_id = ID.getBytes();
	}

	public SpecChunk(float intensity, int envelopeIndex) {
		_id = ID.getBytes();
		_intensity = intensity;
		_envelopeIndex = envelopeIndex;
	}

	public float getIntensity() {
		return _intensity;
	}

	public int getEnvelopeIndex() {
		return _envelopeIndex;
	}

	public int getSize() {
		int size = 0;
		size += 4;
		size += Utility.sizeofVarIndex(_envelopeIndex);
		return size;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Intensity:" + _intensity + "\n");
		return s.toString();
	}
}
