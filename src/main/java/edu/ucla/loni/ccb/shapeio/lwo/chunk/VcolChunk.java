/*
 * Holds a VCOL chunk of a float intensity, an envelope index, a type and a name, all fixed at
 * construction. getSize totals the bytes they take, and toString prints all four.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents a VCOL chunk
 */
public class VcolChunk extends Chunk {
	public static String ID =     "VCOL";
	protected float      _intensity;
	protected int        _envelope;
	protected byte []    _type;
	protected byte []    _name;
	
	public VcolChunk() {
		_id = ID.getBytes();
	}

	public VcolChunk(float intensity, int envelope, byte[] type, byte[] name) {
		_id = ID.getBytes();
		_intensity = intensity;
		_type = type;
		_envelope = envelope;
		_name = name;
	}

	public byte[] getName() {
		return _name;
	}

	public byte[] getType() {
		return _type;
	}

	public float getIntensity() {
		return _intensity;
	}

	public int getEnvelope() {
		return _envelope;
	}

	/**
	 * Adds 4 for the intensity float, the name bytes, a fixed 4 instead of the type array's
	 * length, and the two-or-four-byte envelope size. For example, a 6-byte name and envelope 0
	 * give 4+6+4+2 = 16.
	 */
	public int getSize() {
		int size = 0;
		size += 4;
		size += _name.length;
		size += 4;
		size += Utility.sizeofVarIndex(_envelope);
		return size;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Intensity:" + _intensity);
		s.append(" Envelope:" + _envelope);
		s.append(" Type:" + new String(_type));
		s.append(" Name:" + new String(_name) + "\n");
		return s.toString();
	}
}
