package edu.ucla.loni.ccb.shapeio.lwo.chunk;

import java.util.Vector;

/**
 * represents a LW02 chunk
 */
public class LW02Chunk extends FormChunk {
	public static String LWID = "LWO2";

	public LW02Chunk(Vector subchunks) {
		// _id comes from the inherited ID, so it is FORM; LWID counts only as 4 bytes in getSize.
		_id = ID.getBytes();
		_subchunks = subchunks;
	}
	
	// donot count chunkid as a part of size
	public int getSize() {
		int size = 0;
		if (_subchunks != null) {
			for (int index = 0; index < _subchunks.size(); index++) {
				Chunk subchunk = (Chunk)_subchunks.elementAt(index);
				// each subchunk adds its 4-byte id and 4-byte size field
				int subchunkSize = subchunk.getSize() + 8;
				size += subchunkSize;
			}
		}
		//add size of LWID
		size += 4;
		return size;
	}
}
