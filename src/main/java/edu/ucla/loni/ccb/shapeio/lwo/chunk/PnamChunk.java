/*
 * Wraps a PNAM chunk holding a name as raw bytes. toString decodes the bytes with the platform
 * default charset, so a name must be given before printing.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents a PNAM chunk
 */
public class PnamChunk extends Chunk {
	public static String ID =              "PNAM";
	protected byte []    _name;

	public PnamChunk() {
		_id = ID.getBytes();
	}

	public PnamChunk(byte[] name) {
		_id = ID.getBytes();
		_name = name;
	}

	public byte[] getName() {
		return _name;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Pname:" + new String(_name));
		return s.toString();
	}
}
