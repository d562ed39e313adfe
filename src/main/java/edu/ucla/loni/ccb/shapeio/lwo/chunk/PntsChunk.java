/*
 * Holds a PNTS chunk as an array of points, each read as three floats x, y and z. It reports its
 * data size for the enclosing chunk's size sum and prints every point with its index.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents an PNTS chunk
 */
public class PntsChunk extends Chunk {
	public static String ID =     "PNTS";

	protected float[][]  _points;
	
	public PntsChunk() {
		_id = ID.getBytes();
	}
	
	public PntsChunk(float[][] points) {
		_id = ID.getBytes();
		_points = points;
	}

	/**
	 * Each point counts 12 bytes (three 4-byte floats) whatever its array length, so 5 points give
	 * 60.
	 */
	public int getSize() {
		int dataSize = 0;
		for (int index = 0; index < _points.length; index++) { //points
			dataSize += 4 * 3;
		}
		return dataSize;
	}
	
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		int index = 0;
		s.append(" Points : \n");
		for (index = 0; index < _points.length; index++) {
			float[] point = _points[index];
			s.append(index + ":(" + point[0] + "," + point[1] + "," + point[2] + ")\n");
		}
		return s.toString();
	}
}
