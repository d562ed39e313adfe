/*
 * Holds a SURF chunk: a name and a source as byte arrays, plus an optional Vector of nested
 * subchunks. getSize totals the two arrays and each child's size plus its header, and toString
 * prints the name, the source and each child in order.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

import java.util.Vector;

/**
 * represents a SURF chunk
 */ 
public class SurfChunk extends Chunk {
	public static String ID =          "SURF";
	protected byte []    _name;
	protected byte []    _source;

	public SurfChunk() {
		_id = ID.getBytes();
	}

	public SurfChunk(byte[] name, byte[] source) {
		_id = ID.getBytes();
		_name = name;
		_source = source;
	}

	public SurfChunk(byte[] name, byte[] source, Vector subchunks) {
		_id = ID.getBytes();
		_name = name;
		_source = source;
		_subchunks = subchunks;
	}

	public byte[] getName() {
		return _name;
	}

	public byte[] getSource() {
		return _source;
	}

	/**
	 * Both name and source must be set, because their lengths are read without a null check; the
	 * subchunks may be absent.
	 */
	public int getSize() {
		int size = 0;
		size += _name.length;
		size += _source.length;
		// For example, a 6-byte name, a 2-byte source and one child of size 4 give 6 + 2 + (4 + 6)
		// = 18.
		if (_subchunks != null) {
			for (int index = 0; index < _subchunks.size(); index++) {
				Chunk subchunk = (Chunk)_subchunks.elementAt(index);
				// each subchunk adds its 4-byte id and 2-byte size field
				int subchunkSize = subchunk.getSize() + 6;
				size += subchunkSize;
			}
		}
		return size;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append("Name:" + new String(_name));
		s.append(" Source:" + new String(_source) + "\n");
		if (_subchunks != null) {
			for (int index = 0; index < _subchunks.size(); index++) {
				s.append("---subchunk #" + index + "\n");
				s.append(_subchunks.elementAt(index));
			}
		}
		return s.toString();
	}
}
