/*
 * Wraps an INAM chunk holding a name as raw bytes. toString decodes the bytes with the platform
 * default charset, so a name must be given before printing.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents a INAM chunk
 */
public class InamChunk extends Chunk {
	public static String ID =              "INAM";
	protected byte []    _name;

	public InamChunk() {
		_id = ID.getBytes();
	}

	public InamChunk(byte[] name) {
		_id = ID.getBytes();
		_name = name;
	}

	public byte[] getName() {
		return _name;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Iname:" + new String(_name));
		return s.toString();
	}
}
