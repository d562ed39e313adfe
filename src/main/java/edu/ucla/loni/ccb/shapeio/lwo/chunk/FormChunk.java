/*
 * Holds a FORM container chunk whose children live in the inherited subchunk Vector. toString
 * prints the size reported by getSize, then each child's own toString under a numbered separator
 * line.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

import java.util.Vector;

/**
 * represents a FORM chunk
 */
public class FormChunk extends Chunk {
	public static String ID =      "FORM";
	
	public FormChunk() {
		_id = ID.getBytes();
	}

	public FormChunk(Vector subchunks) {
		_id = ID.getBytes();
		_subchunks = subchunks;
	}
	
	public String toString() {
		StringBuffer s = new StringBuffer();
		String idString = new String(_id);
		s.append("ID:" + idString + "\n");
		s.append(" Data Size:" + getSize() + "\n");
		// A FORM built with the no-argument constructor may have no subchunk Vector; in that case
		// only the id and size are printed.
		if (_subchunks != null) {
			s.append(" Subchunks (numSubchunks=" + _subchunks.size() + ")\n");
			for (int index = 0; index < _subchunks.size(); index++) {
				s.append("---" + idString + " Chunk #" + index + "-----------------------\n" +
						_subchunks.elementAt(index) + "\n");
			}
		}
		return s.toString();
	}
}
