/*
 * Reads a CCBBM text mesh line by line into a Shape. Vertex lines append coordinates and record a
 * map from each file id to its position. Face lines are resolved through that map into position
 * indices, and optional attribute groups are gathered in an AttributeBundle. When input ends, the
 * coordinates are transposed into per-dimension arrays for an IrregularPointSet, the faces go into
 * a CGALFaceSet, and the edges are taken from that face set. _lineNumber and _line are shared with
 * _error so every failure names its line, and ids are resolved as they are read, so a face must
 * follow the vertices it uses.
 */
package edu.ucla.loni.ccb.shapeio.ccbbm.parser;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shapeio.ShapeParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses a CCBBM text mesh as BmShapeWriter writes it:
 * <pre>
 * # comment
 * Vertex &lt;id&gt; &lt;x&gt; &lt;y&gt; &lt;z&gt; [{name=(v ...) ...}]
 * Face &lt;id&gt; &lt;a&gt; &lt;b&gt; &lt;c&gt;
 * </pre>
 * Faces name their vertices by vertex id. A vertex line may end with a group of named float
 * tuples; when the first vertex has one, every vertex must carry the same names, and they become
 * vertex attributes (a FloatArrayAttribute for one value, a FloatTupleArrayAttribute for more).
 */
public class BmShapeParser extends ShapeParser {

	/**
	 * Lines starting with this string are comments.
	 */
	public static final String COMMENT = "#";

	/**
	 * Keywords are matched case-sensitively against the first token only.
	 */
	private static final String VERTEX = "Vertex";
	private static final String FACE = "Face";

	/**
	 * One "name=(values)" entry of a vertex attribute group.
	 */
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\\(([^)]*)\\)");

	/**
	 * Counts every physical line, blank and comment lines included, so error numbers match
	 * positions in the file.
	 */
	private int _lineNumber;
	/**
	 * The raw, untrimmed line, quoted as-is in error messages.
	 */
	private String _line;

	/**
	 * Reads the mesh.
	 * @return the shape with its vertices, triangle faces and vertex attributes
	 * @throws IOException if reading fails, or naming the line that cannot be parsed
	 */
	public Shape read() throws IOException {
		DataReader in = _getDataReader();
		setProgress(0);
		// Reset on each call so a reused parser numbers lines from 1 again.
		_lineNumber = 0;

		ArrayList<float[]> points = new ArrayList<float[]>();
		ArrayList<int[]> faces = new ArrayList<int[]>();
		// Maps a file vertex id to its position in points, e.g. ids 10 and 20 read in that order
		// map to 0 and 1, so ids need not be contiguous or start at 0.
		HashMap<Integer, Integer> vertexIndices = new HashMap<Integer, Integer>();
		AttributeBundle bundle = new AttributeBundle();

		while ((_line = in.readLine()) != null) {
			_lineNumber++;
			String line = _line.trim();

			if (line.length() == 0 || line.startsWith(COMMENT)) {
				continue;
			}

			// The attribute group, if any, follows the numbers.
			int group = line.indexOf('{');
			// Only the text before '{' is split, e.g. "Vertex 3 1 2 3 {t=(0.5)}" gives
			// ["Vertex","3","1","2","3"], so attribute values never disturb the token count.
			String[] tokens = (group < 0 ? line : line.substring(0, group)).trim().split("\\s+");

			try {
				// Exactly five tokens are required, so a vertex line with a missing or extra
				// number falls through to the error branch.
				if (tokens[0].equals(VERTEX) && tokens.length == 5) {
					int id = Integer.parseInt(tokens[1]);
					// put returns the previous position for a repeated id, which is how duplicates
					// are detected; the read is aborted by the throw, so the overwritten entry is
					// never used.
					if (vertexIndices.put(Integer.valueOf(id), Integer.valueOf(points.size())) != null) {
						throw _error("vertex id " + id + " is used twice");
					}
					points.add(new float[] {Float.parseFloat(tokens[2]),
							Float.parseFloat(tokens[3]), Float.parseFloat(tokens[4])});
					// first is true only while the first vertex is being added, so that vertex
					// alone decides the attribute layout; a vertex without a group passes null.
					_addAttributes(bundle, points.size() == 1,
							group < 0 ? null : line.substring(group));
				} else if (tokens[0].equals(FACE) && tokens.length >= 5) {
					// tokens[1], the face id, is skipped; "Face 7 a b c" gives three indices, and
					// a line with more ids gives a longer polygon.
					int[] face = new int[tokens.length - 2];
					for (int k = 0; k < face.length; k++) {
						// Integer.valueOf throws NumberFormatException on a non-integer id, which
						// the catch below turns into a line error.
						Integer index = vertexIndices.get(Integer.valueOf(tokens[k + 2]));
						if (index == null) {
							throw _error("no vertex has id " + tokens[k + 2]);
						}
						face[k] = index.intValue();
					}
					faces.add(face);
				} else {
					throw _error("expected \"" + VERTEX + " id x y z\" or \"" + FACE + " id a b c\"");
				}
			} catch (NumberFormatException nfe) {
				// Also catches bad floats in attribute groups, because _addAttributes runs inside
				// this try.
				throw _error("not a number (" + nfe.getMessage() + ")");
			}
		}

		// Transposes points into one array per dimension, e.g. (1,2,3),(4,5,6) become
		// coords[0]={1,4}, coords[1]={2,5}, coords[2]={3,6}.
		float[][] coords = new float[3][points.size()];
		for (int n = 0; n < points.size(); n++) {
			for (int dim = 0; dim < 3; dim++) {
				coords[dim][n] = points.get(n)[dim];
			}
		}

		IPointSet vertices = new IrregularPointSet(coords);
		// The bundle stays uninitialized when the first vertex had no group, and then no attribute
		// set is attached.
		if (bundle.isInitialized()) {
			vertices.setAttributeSet(bundle.toAttributeSet());
		}

		CGALFaceSet faceSet = new CGALFaceSet(vertices, faces.toArray(new int[faces.size()][]));
		Shape shape = new ShapeImpl();
		shape.setVertices(vertices);
		// Edges are derived from the face set rather than read from the file.
		shape.setEdges(faceSet.getEdges());
		shape.setFaces(faceSet);
		setProgress(100);

		return shape;
	}

	/**
	 * Adds one vertex's attribute group to the bundle. The first vertex decides the names and
	 * dimensions; later vertices must give the same names in the same order.
	 */
	private void _addAttributes(AttributeBundle bundle, boolean first, String group)
			throws IOException {
		// Both lists stay empty when group is null, which counts as a vertex with no attributes.
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<float[]> values = new ArrayList<float[]>();

		if (group != null) {
			Matcher m = ATTRIBUTE.matcher(group);
			// find skips text between matches, so anything in the group that is not name=(...) is
			// ignored.
			while (m.find()) {
				// Empty parentheses give the single token "", which Float.parseFloat rejects with
				// NumberFormatException, so every tuple needs at least one value.
				String[] numbers = m.group(2).trim().split("\\s+");
				float[] tuple = new float[numbers.length];
				for (int k = 0; k < numbers.length; k++) {
					tuple[k] = Float.parseFloat(numbers[k]);
				}
				names.add(m.group(1));
				values.add(tuple);
			}
		}

		// Only a first vertex that has names initializes the bundle; if it has none, expected
		// stays 0, and any later vertex with a group fails the size check.
		if (first && names.size() > 0) {
			int[] dimensions = new int[values.size()];
			for (int n = 0; n < dimensions.length; n++) {
				dimensions[n] = values.get(n).length;
			}
			bundle.initialize(names.toArray(new String[names.size()]), dimensions);
		}

		int expected = bundle.isInitialized() ? bundle.getNumAttributes() : 0;
		if (names.size() != expected) {
			throw _error("the vertex attributes differ from those of the first vertex");
		}

		// Names and dimensions are compared by position, e.g. a first vertex {a=(1 2) b=(3)} sets
		// dimensions [2,1], and a later {b=(3) a=(1 2)} fails on the first name.
		for (int n = 0; n < expected; n++) {
			if (!names.get(n).equals(bundle.getName(n))
					|| values.get(n).length != bundle.getDimension(n)) {
				throw _error("the vertex attributes differ from those of the first vertex");
			}
			// Data is added only after the name and dimension of entry n have been checked.
			bundle.addAttributeData(n, values.get(n));
		}
	}

	private IOException _error(String problem) {
		// Builds, rather than throws, the exception so callers can write "throw _error(...)", and
		// the message carries the current line number and raw text.
		return new IOException("CCBBM line " + _lineNumber + ": " + problem + ": \"" + _line + "\"");
	}
}
