/*
 * Holds a TAGS chunk as an array of tag byte strings. getSize is the plain sum of their lengths
 * with no separator bytes added, e.g. tags of 4 and 6 bytes give 10.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents a TAGS chunk
 */
public class TagsChunk extends Chunk {
	public static String ID =     "TAGS";
	protected byte    [] []    _tags = null;
	
	public TagsChunk() {
		_id = ID.getBytes();
	}

	public TagsChunk(byte[][] tags) {
		_id = ID.getBytes();
		_tags = tags;
	}

	public int getSize() {
		int size = 0;
		for (int index = 0; index < _tags.length; index++) {
			size += _tags[index].length;
		}
		return size;
	}
	
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		// getSize runs before the null check below and reads _tags directly, so the tags must be
		// set before printing.
		s.append(" Data Size:" + getSize() + "\n");
		if (_tags != null) {
			s.append(" Tags Number:" + _tags.length + "\n");
			for (int index = 0; index < _tags.length; index++) {
				byte[] byteTag = _tags[index];
				s.append(new String(byteTag) + "\n");
			}
		}
		return s.toString();
	}
}
