/*
 * Holds a GRAD chunk: an ordinal byte array plus a Vector of attribute chunks kept as the
 * inherited subchunks.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

import java.util.Vector;

/**
 * represents a GRAD chunk
 */
public class GradChunk extends Chunk {
	public static String ID =     "GRAD";
	protected byte[]     _ordinal;
	
	public GradChunk() {
		_id = ID.getBytes();
	}

	public GradChunk(byte[] ordinal, Vector attributes) {
		_id = ID.getBytes();
		_ordinal = ordinal;
		_subchunks = attributes;
	}

	public byte[] getOrdinal() {
		return _ordinal;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Ordinal:");
		// Each byte is printed as "0x" followed by its signed decimal value, with no separator
		// between bytes. The loop stops one short of the end, so the final byte is not printed.
		for (int index = 0; index < _ordinal.length - 1; index++) {
			s.append("0x" + _ordinal[index]);
		}
		s.append("\n");
		s.append(" Attributes:" + _subchunks + "\n");
		return s.toString();
	}
}
