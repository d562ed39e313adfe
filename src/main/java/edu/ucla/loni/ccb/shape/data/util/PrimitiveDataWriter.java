package edu.ucla.loni.ccb.shape.data.util;

import edu.ucla.loni.ccb.shape.data.DataWriter;

import java.io.IOException;
import java.nio.ByteOrder;

/**
 * Wrapper class for either an ASCII or binary based data stream.
 * 
 */
public abstract class PrimitiveDataWriter {

	public final static String SPACE = " ";
	
	/**
	 * Taken from the host JVM, so ASCII output ends lines with whatever separator that platform
	 * uses.
	 */
	public final static String NL = System.getProperty("line.separator");
	
	protected DataStreamType _streamType;
	
	protected DataWriter _dataWriter;
	
	/**
	 * Starts at -1; binary writers report -1 from getLineNumber because line numbers mean nothing
	 * there.
	 */
	protected int _lineNumber = -1;

	/**
	 * Constructor. Creates an instance of a PrimitiveDataWriter for the
	 * specified stream type.
	 * 
	 * @param writer
	 *            The data writer.
	 * @param type
	 *            The data stream type.
	 */
	public PrimitiveDataWriter(DataWriter writer, DataStreamType type) {
		super();
		_dataWriter = writer;
		_streamType = type;
	}

	/**
	 * Returns the appropriate writer for the specified stream type.
	 * 
	 * @param writer
	 *            The data writer.
	 * @param type
	 *            The data stream type.
	 * 
	 * @return The primitive data writer.
	 */
	public static PrimitiveDataWriter getWriter(DataWriter writer,
			DataStreamType type) {

		PrimitiveDataWriter pWriter = null;

		// A null type throws NullPointerException here, before any branch is tried.
		if (type.equals(DataStreamType.ASCII)) {

			pWriter = new AsciiPrimitiveDataWriter(writer, type);
		} else if (type.equals(DataStreamType.BIG_ENDIAN_BINARY)) {

			// Both binary kinds map to the same class; only the type passed through tells them
			// apart.
			pWriter = new BinaryPrimitiveDataWriter(writer, type);
		} else if (type.equals(DataStreamType.LITTLE_ENDIAN_BINARY)) {

			pWriter = new BinaryPrimitiveDataWriter(writer, type);
		} else {

			// Reached only if a constant is added to DataStreamType without a matching branch
			// here.
			throw new IllegalArgumentException(
					"PrimitiveDataWriter::getWriter(\"" + type.toString()
							+ "\" : Unsupported type: ");
		}

		return pWriter;
	}

	/**
	 * Sets the data stream type.
	 * 
	 * @param type
	 *            The data stream type.
	 */
	public synchronized void setStreamType(DataStreamType type) {
		// ASCII leaves the data writer's byte order as it was; only the stored type changes.
		if (type.equals(DataStreamType.BIG_ENDIAN_BINARY)) {
			_dataWriter.setByteOrder(ByteOrder.BIG_ENDIAN);
		} else if (type.equals(DataStreamType.LITTLE_ENDIAN_BINARY)) {
			_dataWriter.setByteOrder(ByteOrder.LITTLE_ENDIAN);
		}

		// The type is stored after the byte order is set, so a binary type and the writer's byte
		// order match once this returns.
		_streamType = type;
	}

	/**
	 * Returns the data stream type.
	 * 
	 * @return The data stream type.
	 */
	public DataStreamType getStreamType() {
		return _streamType;
	}

	/**
	 * Writes the bytes to the data stream.
	 * 
	 * @param data
	 *            The bytes to write.
	 * @throws IOException
	 */
	public abstract void write(byte[] data) throws IOException;

	/**
	 * Writes an unsigned byte held in a short.
	 * 
	 * @param s
	 *            The unsigned byte value.
	 * @throws IOException
	 */
	public abstract void writeUnsignedByte(short s) throws IOException;

	/**
	 * Writes a byte (8 bits).
	 * 
	 * @param b
	 *            The byte.
	 * @throws IOException
	 */
	public abstract void writeByte(byte b) throws IOException;

	/**
	 * Writes a short (2 bytes).
	 * 
	 * @param s
	 *            The short.
	 * @throws IOException
	 */
	public abstract void writeShort(short s) throws IOException;

	/**
	 * Writes a integer (4 bytes).
	 * 
	 * @param i
	 *            The integer.
	 * @throws IOException
	 */
	public abstract void writeInt(int i) throws IOException;

	/**
	 * Writes a long (8 bytes).
	 * 
	 * @param l
	 *            The long.
	 * @throws IOException
	 */
	public abstract void writeLong(long l) throws IOException;

	/**
	 * Writes a float (4 bytes).
	 * 
	 * @param f
	 *            The float.
	 * @throws IOException
	 */
	public abstract void writeFloat(float f) throws IOException;

	/**
	 * Writes a double (8 bytes).
	 * 
	 * @param d
	 *            The double.
	 * @throws IOException
	 */
	public abstract void writeDouble(double d) throws IOException;

	/**
	 * Returns the current line number.
	 * 
	 * @return The current line number. For binary the line number is
	 *         meaningless. This method will return -1 for binary sources.
	 */
	public abstract int getLineNumber();

	/**
	 * Writes a line returns out to the stream. Does nothing if the stream is
	 * binary.
	 * 
	 * @throws IOException
	 */
	public abstract void writeLine() throws IOException;

	/**
	 * Writes the string.
	 * 
	 * @throws IOException
	 */
	public abstract void write(String s) throws IOException;

	/**
	 * Flushes the writer.
	 * 
	 * @throws IOException
	 */
	public void flush() throws IOException {
		_dataWriter.flush();
	}

	/**
	 * Closes the writer.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {
		// Closes the wrapped DataWriter; this class holds no other resource of its own.
		_dataWriter.close();
	}

	/**
	 * Throws an IllegalStateException if state is not ASCII.
	 */
	private void _assertAsciiState() {
		if (_streamType != DataStreamType.ASCII) {
			throw new IllegalStateException("Data stream state is not ASCII");
		}
	}
	/**
	 * Writes each value as text followed by a SPACE; writeLine ends the line.
	 */
	public static class AsciiPrimitiveDataWriter extends PrimitiveDataWriter {

		/**
		 * Constructor.
		 * 
		 * @param writer
		 *            The data writer.
		 * @param type
		 *            The data stream type (ASCII).
		 */
		public AsciiPrimitiveDataWriter(DataWriter writer, DataStreamType type) {
			super(writer, type);
			_lineNumber = 1;
		}

		/**
		 * Writes the text of one value and a SPACE.
		 */
		private void _writeValue(String value) throws IOException {
			((PrimitiveDataWriter) this)._assertAsciiState();
			_dataWriter.write(value + SPACE);
		}

		public void write(byte[] data) throws IOException {
			_dataWriter.write(data);
		}

		public void writeUnsignedByte(short s) throws IOException {
			_writeValue(Integer.toString(s & 0xFF));
		}

		public void writeByte(byte b) throws IOException {
			_writeValue(Byte.toString(b));
		}

		public void writeShort(short s) throws IOException {
			_writeValue(Short.toString(s));
		}

		public void writeInt(int i) throws IOException {
			_writeValue(Integer.toString(i));
		}

		public void writeLong(long l) throws IOException {
			_writeValue(Long.toString(l));
		}

		public void writeFloat(float f) throws IOException {
			_writeValue(Float.toString(f));
		}

		public void writeDouble(double d) throws IOException {
			_writeValue(Double.toString(d));
		}

		public int getLineNumber() {
			return _lineNumber;
		}

		public void writeLine() throws IOException {
			_dataWriter.write(NL);
			_lineNumber++;
		}

		public void write(String s) throws IOException {
			_dataWriter.write(s);
		}
	}

	/**
	 * Writes each value in binary, in the byte order of the stream type.
	 */
	public static class BinaryPrimitiveDataWriter extends PrimitiveDataWriter {

		/**
		 * Constructor. Sets the data writer's byte order from the type.
		 * 
		 * @param writer
		 *            The data writer.
		 * @param type
		 *            The data stream type (a binary type).
		 */
		public BinaryPrimitiveDataWriter(DataWriter writer, DataStreamType type) {
			super(writer, type);
			setStreamType(type);
		}

		public void write(byte[] data) throws IOException {
			_dataWriter.write(data);
		}

		public void writeUnsignedByte(short s) throws IOException {
			_dataWriter.write(new byte[] { (byte) s });
		}

		public void writeByte(byte b) throws IOException {
			_dataWriter.write(new byte[] { b });
		}

		public void writeShort(short s) throws IOException {
			_dataWriter.write(s);
		}

		public void writeInt(int i) throws IOException {
			_dataWriter.write(i);
		}

		public void writeLong(long l) throws IOException {
			_dataWriter.write(l);
		}

		public void writeFloat(float f) throws IOException {
			_dataWriter.write(f);
		}

		public void writeDouble(double d) throws IOException {
			_dataWriter.write(d);
		}

		/**
		 * Line numbers mean nothing in binary streams.
		 * 
		 * @return -1
		 */
		public int getLineNumber() {
			return -1;
		}

		/**
		 * Does nothing in binary streams.
		 */
		public void writeLine() throws IOException {
		}

		public void write(String s) throws IOException {
			_dataWriter.write(s);
		}
	}
}
