/*
 * Holds the keywords and cell type codes that the VTK parsers and writers must agree on, plus two
 * helpers. readIntegerTupleLine reads one count-prefixed cell record. canDecodeAscii inspects a
 * header without consuming it, for the reader providers.
 */
package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.util.PrimitiveDataReader;

import java.io.IOException;

/**
 * Keywords and helpers shared by the legacy VTK readers and writers.
 */
public class VtkCommon {

	/**
	 * Start of the first line of every legacy VTK file.
	 */
	public static final String FILE_IDENTIFIER = "# vtk DataFile Version";

	/**
	 * Version written by the VTK writers.
	 */
	public static final String VERSION = "3.0";

	/**
	 * Compared without regard to case when reading, and written exactly as given.
	 */
	public static final String ASCII = "ASCII";
	public static final String BINARY = "BINARY";
	public static final String DATASET = "DATASET";
	public static final String POLYDATA = "POLYDATA";
	public static final String UNSTRUCTURED_GRID = "UNSTRUCTURED_GRID";

	/**
	 * Cell types of the unstructured grid that hold faces.
	 */
	public static final int VTK_TRIANGLE = 5;
	public static final int VTK_POLYGON = 7;
	public static final int VTK_PIXEL = 8;
	public static final int VTK_QUAD = 9;

	/**
	 * Reads one cell record "n i0 ... i(n-1)" and returns its n indices.
	 * 
	 * @param reader
	 * 					the reader positioned at the record's count
	 * @return the n indices
	 * @throws IOException
	 * 					on a read error, a negative count or the end of the data
	 */
	public static int[] readIntegerTupleLine(PrimitiveDataReader reader) throws IOException {
		// The leading count sizes the array, so "3 0 1 2" gives {0, 1, 2}, and a zero count gives
		// an empty array.
		int count = reader.readInt();
		if (count < 0)
			throw new IOException("Negative VTK cell size: " + count);
		int[] indices = new int[count];
		for (int i = 0; i < count; i++) {
			indices[i] = reader.readInt();
		}
		return indices;
	}

	/**
	 * Tells whether the source is a DataReader whose first four lines are a legacy VTK header of
	 * an ASCII data set of the given type. The reader is marked before and reset after the look.
	 * 
	 * @param source
	 * 					the input to look at
	 * @param geometryType
	 * 					POLYDATA or UNSTRUCTURED_GRID
	 */
	public static boolean canDecodeAscii(Object source, String geometryType) throws IOException {
		if (!(source instanceof DataReader))
			return false;
		DataReader reader = (DataReader) source;
		String[] lines = new String[4];
		// The mark is taken before the reads and reset in finally, so the reader is back at its
		// start even when the input ends early or a read throws.
		reader.mark();
		try {
			for (int i = 0; i < lines.length; i++) {
				lines[i] = reader.readLine();
				if (lines[i] == null)
					return false;
			}
		} finally {
			reader.reset();
		}
		// The format line and the DATASET tokens are compared ignoring case, but the identifier
		// must match exactly at the start of the first line.
		String[] dataset = lines[3].trim().split("\\s+");
		return lines[0].startsWith(FILE_IDENTIFIER)
				&& lines[2].trim().equalsIgnoreCase(ASCII)
				&& dataset.length == 2
				&& dataset[0].equalsIgnoreCase(DATASET)
				&& dataset[1].equalsIgnoreCase(geometryType);
	}
}
