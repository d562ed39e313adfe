/*
 * Holds a PTAG chunk pairing polygon indices with short tags at the same position, plus a type
 * byte array. getSize adds up their byte counts, and toString prints each index with its tag.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents an PTAG subchunk
 */
public class PtagChunk extends Chunk {
	public static String ID =     "PTAG";
	protected byte []    _type;
	protected int []     _polygonIndices;
    protected short[]    _polygonTags;

	public PtagChunk() {
		_id = ID.getBytes();
	}
	
	public PtagChunk(byte[] type, int[] polygonIndices, short[] polygonTags) {
		_id = ID.getBytes();
		_type = type;
		_polygonIndices = polygonIndices;
		_polygonTags = polygonTags;
	}

	public byte[] getType() {
		return _type;
	}

	public short[] getPolygonTags() {
		return _polygonTags;
	}

	public int[] getPolygonIndices() {
		return _polygonIndices;
	}

	/**
	 * Adds the type bytes, 2 per tag, and the two-or-four-byte size of each polygon index. For
	 * example, a 4-byte type, tags {0,1} and indices {3, 70000} give 4 + 4 + (2+4) = 14. This goes
	 * through the getters, so all three arrays must be set.
	 */
	public int getSize() {
		int size = 0;
		size += getType().length;
		size += getPolygonTags().length * 2;
		size += Utility.sizeofVarIndexArray(getPolygonIndices());
		return size;
	}
	
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append("Type:" + new String(_type) + "\n");
		s.append("Index Tag\n");
		int index = 0;
		if (_polygonTags != null && _polygonIndices != null) {
			// Walks the index array and reads the tag at the same position, so the tag array must
			// be at least as long as the index array.
			for (index = 0; index < _polygonIndices.length; index++) {
				s.append(" {" + _polygonIndices[index] + " " + _polygonTags[index] + "}\n");
			}
		}
		return s.toString();
	}
}
