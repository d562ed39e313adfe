/*
 * Offers one set of read methods for both ASCII and binary data. In binary mode each call goes
 * straight to the DataReader, whose byte order setStreamType sets from the stream type. In ASCII
 * mode each call pulls the next token through _nextToken and parses it with the wrapper classes'
 * parse methods. Tokens are read one byte at a time into _oneByte, which also counts each '\n'
 * into _lineNumber for error messages. Parse failures become IOExceptions that name the line and
 * token.
 */
package edu.ucla.loni.ccb.shape.data.util;

import edu.ucla.loni.ccb.shape.data.DataReader;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteOrder;

/**
 * Reads primitive values from either an ASCII or a binary data stream; the
 * read-side twin of PrimitiveDataWriter. In ASCII each value is the next
 * whitespace-separated token, across line ends; the stream is read byte by
 * byte, so nothing after the token's delimiter is consumed.
 */
public class PrimitiveDataReader {

	protected DataStreamType _streamType;

	protected DataReader _dataReader;

	/**
	 * Number of line ends consumed so far in ASCII mode.
	 */
	protected int _lineNumber = 0;

	/**
	 * Buffer for reading one byte at a time.
	 */
	private final byte[] _oneByte = new byte[1];

	/**
	 * Constructor. For binary types the data reader's byte order is set to
	 * the type's byte order.
	 * 
	 * @param reader
	 *            The data reader.
	 * @param type
	 *            The data stream type.
	 */
	public PrimitiveDataReader(DataReader reader, DataStreamType type) {
		super();
		_dataReader = reader;
		// This runs after _dataReader is assigned because setStreamType sets the reader's byte
		// order for binary types.
		setStreamType(type);
	}

	/**
	 * Sets the data stream type, and for binary types the byte order of the
	 * data reader.
	 * 
	 * @param type
	 *            The data stream type.
	 */
	public synchronized void setStreamType(DataStreamType type) {
		// ASCII leaves the reader's byte order as it was. A null type throws NullPointerException
		// from equals.
		if (type.equals(DataStreamType.BIG_ENDIAN_BINARY)) {
			_dataReader.setByteOrder(ByteOrder.BIG_ENDIAN);
		} else if (type.equals(DataStreamType.LITTLE_ENDIAN_BINARY)) {
			_dataReader.setByteOrder(ByteOrder.LITTLE_ENDIAN);
		}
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
	 * Reads up to the length of the array in raw bytes.
	 * 
	 * @param data
	 *            The array to fill.
	 * @return The number of bytes read, or -1 at the end of the stream.
	 * @throws IOException
	 */
	public int read(byte[] data) throws IOException {
		return _dataReader.read(data);
	}

	/**
	 * Reads a byte. In ASCII the token is parsed as an int and cast, so
	 * "255" gives (byte)-1.
	 * 
	 * @return The byte.
	 * @throws IOException
	 */
	public byte readByte() throws IOException {
		if (_isAscii()) {
			// The int cast truncates instead of range-checking, so "300" gives 44.
			return (byte)_parseInt(_nextToken());
		}
		return _dataReader.readByte();
	}

	/**
	 * Reads a short. In ASCII the token is parsed as an int and cast.
	 * 
	 * @return The short.
	 * @throws IOException
	 */
	public short readShort() throws IOException {
		if (_isAscii()) {
			// Likewise "70000" gives 4464 as a short, since the high bits are dropped.
			return (short)_parseInt(_nextToken());
		}
		return _dataReader.readShort();
	}

	/**
	 * Reads an int.
	 * 
	 * @return The int.
	 * @throws IOException
	 */
	public int readInt() throws IOException {
		if (_isAscii()) {
			return _parseInt(_nextToken());
		}
		return _dataReader.readInt();
	}

	/**
	 * Reads a long.
	 * 
	 * @return The long.
	 * @throws IOException
	 */
	public long readLong() throws IOException {
		if (_isAscii()) {
			String token = _nextToken();
			try {
				return Long.parseLong(token);
			} catch (NumberFormatException nfe) {
				throw _badNumber(token, nfe);
			}
		}
		return _dataReader.readLong();
	}

	/**
	 * Reads a float.
	 * 
	 * @return The float.
	 * @throws IOException
	 */
	public float readFloat() throws IOException {
		if (_isAscii()) {
			String token = _nextToken();
			try {
				return Float.parseFloat(token);
			} catch (NumberFormatException nfe) {
				throw _badNumber(token, nfe);
			}
		}
		return _dataReader.readFloat();
	}

	/**
	 * Reads a double.
	 * 
	 * @return The double.
	 * @throws IOException
	 */
	public double readDouble() throws IOException {
		if (_isAscii()) {
			String token = _nextToken();
			try {
				return Double.parseDouble(token);
			} catch (NumberFormatException nfe) {
				throw _badNumber(token, nfe);
			}
		}
		return _dataReader.readDouble();
	}

	private boolean _isAscii() {
		return _streamType == DataStreamType.ASCII;
	}

	private int _parseInt(String token) throws IOException {
		try {
			return Integer.parseInt(token);
		} catch (NumberFormatException nfe) {
			throw _badNumber(token, nfe);
		}
	}

	private IOException _badNumber(String token, NumberFormatException nfe) {
		return new IOException("Not a number at line " + _lineNumber + ": \""
				+ token + "\"", nfe);
	}

	/**
	 * Reads one byte, or returns -1 at the end of the stream.
	 */
	private int _readOne() throws IOException {
		int n = _dataReader.read(_oneByte);
		// A count of zero is also taken as the end of data, so the token loops never wait on an
		// empty read.
		if (n <= 0) {
			return -1;
		}
		// Masking gives 0..255, so a byte such as 0xE9 is not mistaken for the -1 end marker.
		int b = _oneByte[0] & 0xFF;
		if (b == '\n') {
			_lineNumber++;
		}
		return b;
	}

	/**
	 * Returns the next whitespace-separated token, consuming the one
	 * delimiter that ends it.
	 * 
	 * @throws EOFException
	 *             if the stream ends before a token starts
	 */
	private String _nextToken() throws IOException {
		int b = _readOne();
		// Leading whitespace, line ends included, is skipped, so values can be spread over any
		// number of lines.
		while (b >= 0 && Character.isWhitespace(b)) {
			b = _readOne();
		}
		if (b < 0) {
			throw new EOFException("End of data at line " + _lineNumber);
		}
		StringBuilder token = new StringBuilder();
		while (b >= 0 && !Character.isWhitespace(b)) {
			// Each byte becomes the char with the same code, which decodes the token as
			// ISO-8859-1.
			token.append((char)b);
			b = _readOne();
		}
		// The whitespace byte that ended the token has already been consumed. A token at the very
		// end of the stream ends with no delimiter and is still returned.
		return token.toString();
	}
}
