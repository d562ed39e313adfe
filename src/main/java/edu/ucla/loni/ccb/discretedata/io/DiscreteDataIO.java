/*
 * Serializes discrete data to and from a compact binary stream. write walks every sample with the
 * odometer helper _next and streams out its values. read rebuilds the grid from the header and
 * loads the values straight into an ArrayDiscreteData, whose index order matches the file. Both
 * methods close the stream they are given, including the caller's underlying stream.
 */
package edu.ucla.loni.ccb.discretedata.io;

import edu.ucla.loni.ccb.discretedata.models.ArrayDiscreteData;
import edu.ucla.loni.ccb.discretedata.models.IDataPoint;
import edu.ucla.loni.ccb.discretedata.models.IDiscreteData;
import edu.ucla.loni.ccb.discretedata.models.ISample;
import edu.ucla.loni.ccb.discretedata.models.ISampleDescriptor;
import edu.ucla.loni.ccb.discretedata.models.RegularSampleDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Reads and writes discrete data on a regular grid in the .rdd format. The layout is binary and
 * big-endian:
 * <pre>
 * "RDD1"                 4 ASCII bytes
 * n                      int, the number of grid axes
 * origin[0..n-1]         n doubles
 * spacing[0..n-1]        n doubles
 * counts[0..n-1]         n ints
 * m                      int, the number of values per sample
 * values                 counts[0]*...*counts[n-1]*m floats: the m values of a sample are
 *                        adjacent, and samples run with axis 0 fastest, then axis 1, ...
 * </pre>
 */
public final class DiscreteDataIO {

	/**
	 * read checks these bytes one by one; a stream with any other first four bytes is rejected.
	 */
	private static final byte[] MAGIC = { 'R', 'D', 'D', '1' };

	private DiscreteDataIO() {
	}

	/**
	 * Writes the data in the .rdd layout, then flushes and closes the stream.
	 */
	public static void write(OutputStream out, IDiscreteData data) throws IOException {
		// Buffering batches the many small writes; closing the DataOutputStream flushes the buffer
		// and closes out.
		try (DataOutputStream dataOut = new DataOutputStream(new BufferedOutputStream(out))) {
			ISampleDescriptor descriptor = data.getSampleDescriptor();
			int n = descriptor.getDimension();
			dataOut.write(MAGIC);
			dataOut.writeInt(n);
			for (int axis = 0; axis < n; axis++) {
				dataOut.writeDouble(descriptor.getOrigin(axis));
			}
			for (int axis = 0; axis < n; axis++) {
				dataOut.writeDouble(descriptor.getSpacing(axis));
			}
			for (int axis = 0; axis < n; axis++) {
				dataOut.writeInt(descriptor.getCount(axis));
			}
			dataOut.writeInt(data.getDataDimension());
			// The sample starts at all zeros, and the do-while handles it before advancing, so the
			// first sample is written before _next is ever called.
			ISample sample = descriptor.getSamplePrototype();
			IDataPoint point = data.getDataPrototype();
			do {
				data.get(sample, point);
				for (int k = 0; k < point.getDimension(); k++) {
					dataOut.writeFloat(point.get(k));
				}
			} while (_next(sample, descriptor));
		}
	}

	/**
	 * Reads data in the .rdd layout and closes the stream.
	 *
	 * @throws IOException if the stream is not .rdd, holds impossible sizes or ends too early
	 */
	public static IDiscreteData read(InputStream in) throws IOException {
		try (DataInputStream dataIn = new DataInputStream(new BufferedInputStream(in))) {
			byte[] magic = new byte[MAGIC.length];
			dataIn.readFully(magic);
			if (!Arrays.equals(magic, MAGIC)) {
				throw new IOException("Not an RDD stream.");
			}
			int n = dataIn.readInt();
			// A zero or negative axis count is rejected before any array is sized from n.
			if (n < 1) {
				throw new IOException("Invalid number of grid axes: " + n);
			}
			double[] origin = new double[n];
			double[] spacing = new double[n];
			int[] counts = new int[n];
			for (int axis = 0; axis < n; axis++) {
				origin[axis] = dataIn.readDouble();
			}
			for (int axis = 0; axis < n; axis++) {
				spacing[axis] = dataIn.readDouble();
			}
			// The size is built in a long, and negative counts are clamped to 0, so they give size
			// 0 and are rejected below instead of producing a negative array length. Example:
			// counts 3 and 2 with m = 4 need 24 floats.
			long size = 1;
			for (int axis = 0; axis < n; axis++) {
				counts[axis] = dataIn.readInt();
				size *= Math.max(counts[axis], 0);
			}
			int m = dataIn.readInt();
			size *= Math.max(m, 0);
			// An int-indexed array cannot hold more than Integer.MAX_VALUE floats.
			if (size < 1 || size > Integer.MAX_VALUE) {
				throw new IOException("Invalid grid or data size.");
			}
			float[] values = new float[(int) size];
			for (int i = 0; i < values.length; i++) {
				// A stream that ends early makes readFloat throw EOFException.
				values[i] = dataIn.readFloat();
			}
			// The descriptor clones the three arrays; values itself becomes the data's storage.
			return new ArrayDiscreteData(new RegularSampleDescriptor(origin, spacing, counts), m, values);
		}
	}

	/**
	 * Moves a sample to the next one in the order of the layout; false after the last.
	 */
	private static boolean _next(ISample sample, ISampleDescriptor descriptor) {
		// Works like an odometer: the lowest axis that can still grow is incremented, and every
		// axis below it is reset to 0. For counts 3 and 2, (2,0) becomes (0,1); after (2,1) every
		// axis wraps to 0, and returning false ends the loop.
		for (int axis = 0; axis < descriptor.getDimension(); axis++) {
			if (sample.get(axis) + 1 < descriptor.getCount(axis)) {
				sample.set(axis, sample.get(axis) + 1);
				return true;
			}
			sample.set(axis, 0);
		}
		return false;
	}
}
