/*
 * Reads a legacy VTK data set into a ShapeImpl in one pass. read checks the header, wraps the data
 * reader in an ASCII or big-endian PrimitiveDataReader, and then loops over keyword lines. POINTS
 * fills _points; POINT_DATA and CELL_DATA switch which list the later attribute sections go into;
 * unknown keywords go to the subclass's _readTopology, which fills _faces. Every section must
 * consume exactly its values so the reader lands on the next keyword line. At the end, attributes
 * whose length matches the vertex or face count are attached.
 */
package edu.ucla.loni.ccb.shapeio.vtk.parser;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IAttribute;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.data.util.DataStreamType;
import edu.ucla.loni.ccb.shape.data.util.PrimitiveDataReader;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shapeio.ShapeParser;
import edu.ucla.loni.ccb.shapeio.vtk.plugin.VtkCommon;
import edu.ucla.loni.ccb.shapeio.vtk.plugin.VtkHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a legacy VTK file: the four header lines into a VtkHeader, then the POINTS section,
 * the POINT_DATA and CELL_DATA attribute sections, and, through the subclass, the sections of
 * the data set's topology.
 * <p>
 * Point data: SCALARS give a FloatArrayAttribute (one component) or a FloatTupleArrayAttribute
 * under their name, NORMALS give "VertexNormals", COLOR_SCALARS give "VertexColors" (RGBA),
 * TEXTURE_COORDINATES give "VertexTextures", VECTORS and FIELD arrays keep their names. Cell
 * data goes to the face set when it has one value per face, and is dropped otherwise. METADATA
 * blocks are skipped.
 * Binary files are read big-endian, as the VTK format fixes.
 */
public abstract class VtkShapeParser extends ShapeParser {

	/**
	 * Reader of the data values, in the mode of the header.
	 */
	protected PrimitiveDataReader _reader;

	/**
	 * The points, once POINTS is read.
	 */
	protected IPointSet _points;

	/**
	 * The faces the topology gives, or null.
	 */
	protected IFaceSet _faces;

	/**
	 * Attributes read under POINT_DATA and CELL_DATA, kept until the end of read because the face
	 * count is only known once the topology has been parsed.
	 */
	private List<IAttribute> _pointAttributes;
	private List<IAttribute> _cellAttributes;
	/**
	 * The list the next attribute section goes into: one of the two lists above, or null before
	 * any POINT_DATA or CELL_DATA line, in which case attribute sections are rejected.
	 */
	private List<IAttribute> _dataTarget;
	/**
	 * Element count from the last POINT_DATA or CELL_DATA line; every attribute section under it
	 * reads this many tuples, except FIELD arrays.
	 */
	private int _dataCount;

	/**
	 * Reads one VTK data set into a Shape.
	 */
	public Shape read() throws IOException {
		DataReader dataReader = _getDataReader();
		// Reset on every call so that values left by an earlier read do not leak into this one.
		_points = null;
		_faces = null;
		_pointAttributes = new ArrayList<IAttribute>();
		_cellAttributes = new ArrayList<IAttribute>();
		_dataTarget = null;

		// The header is read as raw lines through the DataReader; only after it is the value
		// reader created, in the mode the header names.
		boolean ascii = _readHeader(dataReader).getFormat().equals(VtkCommon.ASCII);
		_reader = new PrimitiveDataReader(dataReader,
				ascii ? DataStreamType.ASCII : DataStreamType.BIG_ENDIAN_BINARY);
		setProgress(10);

		String line;
		while ((line = _nextLine(dataReader)) != null) {
			// Keyword lines arrive trimmed from _nextLine, so tokens[0] is the keyword; it is
			// upper-cased so keywords match in any case.
			String[] tokens = line.split("\\s+");
			String keyword = tokens[0].toUpperCase();
			try {
				if (keyword.equals("POINTS")) {
					_readPoints(_int(tokens, 1), _token(tokens, 2));
				} else if (keyword.equals("POINT_DATA")) {
					_dataCount = _int(tokens, 1);
					_dataTarget = _pointAttributes;
				} else if (keyword.equals("CELL_DATA")) {
					_dataCount = _int(tokens, 1);
					_dataTarget = _cellAttributes;
				} else if (keyword.equals("METADATA")) {
					// information for VTK itself, ended by a blank line
					String skipped;
					do {
						skipped = dataReader.readLine();
					} while (skipped != null && skipped.trim().length() > 0);
				} else if (_isAttributeKeyword(keyword)) {
					_readAttribute(keyword, tokens, dataReader);
				} else if (!_readTopology(keyword, tokens)) {
					// A keyword that neither this class nor the subclass knows stops the parse,
					// since its values could not be skipped.
					throw new IOException("Unsupported VTK section: " + line);
				}
			} catch (IllegalArgumentException iae) {
				throw new IOException("Bad VTK section \"" + line + "\": " + iae.getMessage(), iae);
			}
		}
		// A file whose sections held no POINTS is rejected even if it has topology.
		if (_points == null)
			throw new IOException("VTK file has no POINTS section");
		setProgress(90);

		ShapeImpl shape = new ShapeImpl();
		shape.setVertices(_points);
		// _addAll silently drops attributes of another length; for example, POINT_DATA 10 on a
		// shape of 12 points adds nothing.
		_addAll(_points.getAttributeSet(), _pointAttributes, _points.size());
		// Cell attributes are attached only when the topology gave faces; without faces they are
		// discarded.
		if (_faces != null) {
			shape.setFaces(_faces);
			_addAll(_faces.getAttributeSet(), _cellAttributes, _faces.size());
		}
		setProgress(100);
		return shape;
	}

	/**
	 * Reads one topology section, given its keyword line.
	 * 
	 * @return false if the keyword is not one of the data set's sections
	 */
	protected abstract boolean _readTopology(String keyword, String[] tokens) throws IOException;

	/**
	 * Reads one value of the given VTK data type. ASCII values are all read as text numbers.
	 */
	protected float _readValue(String type) throws IOException {
		// Binary values are read at the declared type's width and converted to float. The unsigned
		// types mask off the sign, so an unsigned_short stored as 0xFFFF reads as -1 and becomes
		// 65535.
		if (_reader.getStreamType() == DataStreamType.ASCII)
			return _reader.readFloat();
		String t = type.toLowerCase();
		if (t.equals("float"))
			return _reader.readFloat();
		if (t.equals("double"))
			return (float) _reader.readDouble();
		if (t.equals("int") || t.equals("unsigned_int"))
			return _reader.readInt();
		if (t.equals("short"))
			return _reader.readShort();
		if (t.equals("unsigned_short"))
			return _reader.readShort() & 0xFFFF;
		if (t.equals("char"))
			return _reader.readByte();
		if (t.equals("unsigned_char") || t.equals("bit"))
			return _reader.readByte() & 0xFF;
		if (t.equals("long") || t.equals("unsigned_long"))
			return _reader.readLong();
		throw new IOException("Unsupported VTK data type: " + type);
	}

	/**
	 * Returns token i as an int.
	 */
	protected static int _int(String[] tokens, int i) throws IOException {
		// Counts must be non-negative because they size arrays and loops; a non-numeric token
		// throws NumberFormatException, which read turns into an IOException.
		int value = Integer.parseInt(_token(tokens, i));
		if (value < 0)
			throw new IOException("Negative VTK count: " + value);
		return value;
	}

	/**
	 * Returns token i.
	 */
	protected static String _token(String[] tokens, int i) throws IOException {
		// Checks the index, so a short keyword line gives an IOException quoting the line rather
		// than an ArrayIndexOutOfBoundsException.
		if (i >= tokens.length)
			throw new IOException("Missing value in VTK line: " + String.join(" ", tokens));
		return tokens[i];
	}

	/**
	 * Reads version, title and format as raw lines, so the title may be blank, and takes the
	 * DATASET line as the next non-blank line. The format sets the stream type given to VtkHeader.
	 * An IllegalArgumentException from VtkHeader for the data set name is rethrown as an
	 * IOException.
	 */
	private VtkHeader _readHeader(DataReader dataReader) throws IOException {
		String version = dataReader.readLine();
		String title = dataReader.readLine();
		String format = dataReader.readLine();
		String dataset = _nextLine(dataReader);
		if (version == null || !version.startsWith(VtkCommon.FILE_IDENTIFIER))
			throw new IOException("Not a legacy VTK file: " + version);
		if (format == null)
			throw new IOException("VTK file ends in its header");
		DataStreamType type;
		if (format.trim().equalsIgnoreCase(VtkCommon.ASCII))
			type = DataStreamType.ASCII;
		else if (format.trim().equalsIgnoreCase(VtkCommon.BINARY))
			type = DataStreamType.BIG_ENDIAN_BINARY;
		else
			throw new IOException("Unknown VTK file format: " + format);
		String[] tokens = (dataset == null) ? new String[0] : dataset.split("\\s+");
		// Exactly two tokens are required: "DATASET POLYDATA" passes, while "DATASET" alone or
		// with extra tokens fails.
		if (tokens.length != 2 || !tokens[0].equalsIgnoreCase(VtkCommon.DATASET))
			throw new IOException("Missing VTK DATASET line: " + dataset);
		try {
			return new VtkHeader(version.trim(), title, tokens[1].toUpperCase(), type);
		} catch (IllegalArgumentException iae) {
			throw new IOException("Unsupported VTK data set: " + tokens[1], iae);
		}
	}

	/**
	 * Returns the next line that is not blank, trimmed, or null at the end of the data.
	 */
	private static String _nextLine(DataReader dataReader) throws IOException {
		// Skips blank lines between sections; used for keyword lines and for the LOOKUP_TABLE and
		// FIELD array lines that follow a keyword.
		String line;
		do {
			line = dataReader.readLine();
		} while (line != null && line.trim().length() == 0);
		return (line == null) ? null : line.trim();
	}

	private void _readPoints(int count, String type) throws IOException {
		// Coordinates are stored per axis as coords[d][i], the layout given to IrregularPointSet,
		// while the file holds them per point as x y z; the loop order maps one to the other.
		float[][] coords = new float[3][count];
		for (int i = 0; i < count; i++) {
			for (int d = 0; d < 3; d++) {
				coords[d][i] = _readValue(type);
			}
		}
		_points = new IrregularPointSet(coords);
	}

	/**
	 * LOOKUP_TABLE is included so that a colour table section appearing on its own line is
	 * consumed here.
	 */
	private static boolean _isAttributeKeyword(String keyword) {
		return keyword.equals("SCALARS") || keyword.equals("LOOKUP_TABLE")
				|| keyword.equals("NORMALS") || keyword.equals("VECTORS")
				|| keyword.equals("COLOR_SCALARS") || keyword.equals("TEXTURE_COORDINATES")
				|| keyword.equals("FIELD");
	}

	/**
	 * Reads one attribute section of the current POINT_DATA or CELL_DATA block.
	 */
	private void _readAttribute(String keyword, String[] tokens, DataReader dataReader)
			throws IOException {
		if (_dataTarget == null)
			throw new IOException(keyword + " outside POINT_DATA or CELL_DATA");
		// Point data is told from cell data by list identity; only point data gets the fixed names
		// VertexNormals, VertexColors and VertexTextures.
		boolean points = (_dataTarget == _pointAttributes);
		int n = _dataCount;
		String name = _token(tokens, 1);
		if (keyword.equals("SCALARS")) {
			// The component count is the optional fourth token: "SCALARS t float 3" gives 3 and
			// "SCALARS t float" gives 1.
			int components = (tokens.length > 3) ? _int(tokens, 3) : 1;
			// The LOOKUP_TABLE line after SCALARS is consumed here, and its table name is not
			// used.
			String table = _nextLine(dataReader);
			if (table == null || !table.toUpperCase().startsWith("LOOKUP_TABLE"))
				throw new IOException("SCALARS " + name + " without LOOKUP_TABLE");
			_dataTarget.add(_readArray(name, _token(tokens, 2), n, components));
		} else if (keyword.equals("LOOKUP_TABLE")) {
			// a colour table: size RGBA entries, not kept
			int size = _int(tokens, 2);
			for (int i = 0; i < 4 * size; i++)
				_readValue("unsigned_char");
		} else if (keyword.equals("NORMALS")) {
			_dataTarget.add(_readTuples(points ? "VertexNormals" : name, _token(tokens, 2), n, 3));
		} else if (keyword.equals("VECTORS")) {
			_dataTarget.add(_readTuples(name, _token(tokens, 2), n, 3));
		} else if (keyword.equals("TEXTURE_COORDINATES")) {
			// TEXTURE_COORDINATES puts the dimension before the type, so token 2 is the component
			// count and token 3 the type.
			_dataTarget.add(_readTuples(points ? "VertexTextures" : name, _token(tokens, 3), n,
					_int(tokens, 2)));
		} else if (keyword.equals("COLOR_SCALARS")) {
			int components = _int(tokens, 2);
			boolean ascii = _reader.getStreamType() == DataStreamType.ASCII;
			// Colours always get four components. Alpha starts at 1, and components beyond the
			// fourth are read and dropped, so RGB data gives opaque RGBA.
			float[][] colors = new float[n][4];
			for (int i = 0; i < n; i++) {
				colors[i][3] = 1f;
				for (int c = 0; c < components; c++) {
					// Binary colour components are bytes scaled to 0..1, so 255 gives 1.0 and 128
					// gives about 0.502; ASCII values are taken as written.
					float value = ascii ? _reader.readFloat() : (_reader.readByte() & 0xFF) / 255f;
					if (c < 4)
						colors[i][c] = value;
				}
			}
			_dataTarget.add(new FloatTupleArrayAttribute(points ? "VertexColors" : name, colors));
		} else {
			// FIELD name numArrays, then per array: arrayName components tuples type, values
			int arrays = _int(tokens, 2);
			for (int a = 0; a < arrays; a++) {
				String line = _nextLine(dataReader);
				if (line == null)
					throw new IOException("VTK FIELD " + name + " ends early");
				String[] array = line.split("\\s+");
				// Each array line is "name components tuples type"; the tuple count comes from
				// that line, not from _dataCount.
				_dataTarget.add(_readArray(array[0], _token(array, 3), _int(array, 2),
						_int(array, 1)));
			}
		}
	}

	private IAttribute _readArray(String name, String type, int n, int components)
			throws IOException {
		// One component gives a flat FloatArrayAttribute; any other count gives a
		// FloatTupleArrayAttribute.
		if (components != 1)
			return _readTuples(name, type, n, components);
		float[] values = new float[n];
		for (int i = 0; i < n; i++)
			values[i] = _readValue(type);
		return new FloatArrayAttribute(name, values);
	}

	private IAttribute _readTuples(String name, String type, int n, int components)
			throws IOException {
		// Values are read tuple by tuple, matching the interleaved order in the file.
		float[][] values = new float[n][components];
		for (int i = 0; i < n; i++)
			for (int c = 0; c < components; c++)
				values[i][c] = _readValue(type);
		return new FloatTupleArrayAttribute(name, values);
	}

	/**
	 * Adds the attributes holding one value per element of a set of the given size.
	 */
	private static void _addAll(AttributeSet set, List<IAttribute> attributes, int size) {
		// Only FloatArrayAttribute and FloatTupleArrayAttribute are ever put into the lists, so
		// the cast covers every element.
		for (IAttribute attribute : attributes) {
			long n = (attribute instanceof FloatArrayAttribute)
					? ((FloatArrayAttribute) attribute).size()
					: ((FloatTupleArrayAttribute) attribute).size();
			if (n == size)
				set.addAttribute(attribute, true);
		}
	}
}
