/*
 * Holds a LAYR chunk describing one layer: a number, flags, a three-float pivot, a name in bytes
 * and a parent index, where -1 means no parent. getSize totals the bytes these fields take.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents an LAYR chunk
 */
public class LayrChunk extends Chunk {
	public static String ID =     "LAYR";
	protected short      _number =  0;
	protected short      _flags  =  0;
	protected float[]    _pivot;
	protected byte []    _name;
	/**
	 * -1 marks "no parent" and decides whether getSize counts a parent field.
	 */
	protected short      _parent =  -1;

	
	public LayrChunk() {
		_id = ID.getBytes();
	}
	
	public LayrChunk(short number, short flags, float[] pivot,
	                 byte[] name, short parent) {
		_id = ID.getBytes();
		_number = number;
		_flags = flags;
		_pivot = pivot;
		_name = name;
		_parent = parent;
	}

	public short getNumber() {
		return _number;
	}

	public short getFlags() {
		return _flags;
	}

	public float[] getPivot() {
		return _pivot;
	}

	public byte[] getName() {
		return _name;
	}

	public short getParent() {
		return _parent;
	}
	
	/**
	 * Sums 2 for the number, 2 for the flags, 12 for three 4-byte pivot floats, the name bytes,
	 * and 2 more when a parent is set. For example, a 6-byte name with parent 0 gives 2+2+12+6+2 =
	 * 24, or 22 with parent -1.
	 */
	public int getSize() {
		int size = 0;
		size += 2;
		size += 2;
		size += 12;
		size += _name.length;
		if (_parent != -1)
			size += 2;
		return size;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append(" Number :" + _number);
		s.append(" Flags :" + _flags);
		s.append(" Parent :" + _parent + "\n");
		s.append(" Name :" + new String(_name));
		s.append(" Pivot : (" + _pivot[0] + "," + _pivot[1] + "," + _pivot[2] + ")");
		return s.toString();
	}
}
