/*
 * Holds a POLS chunk: a type byte array, one packed short per polygon holding flags and vertex
 * count, and each polygon's vertex indices. getSize sums the bytes these take, using Utility's
 * two-or-four-byte index sizing.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents a POLS chunk
 */
public class PolsChunk extends Chunk {
	public static String ID =     "POLS";
	protected byte[] _type;
	protected short[] _numVertexFlags;	// flag set to upper 6 bits, vertices count to lower 10 bits
	protected int  [][]  _vertexIndices;

	public PolsChunk() {
		_id = ID.getBytes();
	}
	
	public PolsChunk(byte[] type, short[] numVertexFlags, int[][] vertexIndices) {
		_id = ID.getBytes();
		_type = type;
		_numVertexFlags = numVertexFlags;
		_vertexIndices = vertexIndices;
	}

	public byte[] getType() {
		return _type;
	}

	public int[][] getVertexIndices() {
		return _vertexIndices;
	}

	public short[] getNumVertexFlags() {
		return _numVertexFlags;
	}

	public int getSize() {
		int size = 0;
		size += _type.length;
		// For each polygon, adds the size of its vertex indices plus 2 for the packed
		// count-and-flags short. For example, a 4-byte type and one triangle with indices 1, 2 and
		// 70000 give 4 + (2+2+4) + 2 = 14.
		for (int index = 0; index < _vertexIndices.length; index++) { //vertexIndices
			int vertexIndexSize = Utility.sizeofVarIndexArray(_vertexIndices[index]);
			size += vertexIndexSize;
			size += 2;
		}
		return size;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		s.append("Type: " + new String(_type));
		s.append("Index Vertex\n");
		int index = 0, vertexIndex = 0;
		// 0xfc00 keeps the top 6 bits and 0x03ff the low 10, so a packed value of 0x0403 reads as
		// flags 1024 and 3 vertices. The flags are left unshifted, and the count ranges from 0 to
		// 1023.
		short upper6DigitMask  = (short)0xfc00;
		short lower10DigitMask = 0x03ff;

		if (_vertexIndices != null && _numVertexFlags != null) {
			for (index = 0; index < _numVertexFlags.length; index++) {
				int numVertices = _numVertexFlags[index] & lower10DigitMask;
				int vertexFlags = _numVertexFlags[index] & upper6DigitMask;
				s.append("Flag:<" + vertexFlags + "> Vertices:" + numVertices );
				// The first index is printed before the loop, so every polygon needs at least one
				// index even when its count is 0.
				s.append(" {" + _vertexIndices[index][0]);
				for (vertexIndex = 1; vertexIndex < numVertices; vertexIndex++) {
					s.append("," + _vertexIndices[index][vertexIndex]);
				}
				s.append("}\n");
			}
		}
		return s.toString();
	}
}
