/*
 * Holds an FKEY chunk as parallel arrays: one float input per key and a row of output floats per
 * key. Both arrays are set only by the two-argument constructor, read back through the getters and
 * printed by toString.
 */
package edu.ucla.loni.ccb.shapeio.lwo.chunk;

/**
 * represents an FKEY chunk
 */
public class FkeyChunk extends Chunk {
	public static String ID =     "FKEY";
	private float []     _input;
	private float[][]    _output;
	
	public FkeyChunk() {
		_id = ID.getBytes();
	}

	public FkeyChunk(float[] input, float[][] output) {
		_id = ID.getBytes();
		_input = input;
		_output = output;
	}

	public float[] getInput() {
		return _input;
	}
	
	public float[][] getOutput() {
		return _output;
	}

	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("ID:" + new String(_id) + "\n");
		// Loops over the output rows and pairs each row with the input at the same index, printing
		// the first four floats of the row. So each row needs at least four entries, and the input
		// array needs at least as many entries as there are rows.
		for (int index = 0; index < _output.length; index++) {
			s.append(" FKEY[" + index + "] : (" + _input[index] + ") => ");
			s.append("(" + _output[index][0] + "," + _output[index][1] + "," +
					_output[index][2] + "," + _output[index][3] + ")");
		}
		return s.toString();
	}
}
