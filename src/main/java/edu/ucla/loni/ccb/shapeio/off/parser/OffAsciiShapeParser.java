/*
 * Parses an ASCII OFF mesh line by line into a Shape. The keyword's prefixes decide which optional
 * columns each vertex line has; the dimension and counts, the vertex lines and the face lines are
 * then read in that order. _nextLine supplies comment-free token arrays and records the line
 * number and raw text that _error puts into every message. Coordinates fill a [dimension][vertex]
 * array for IrregularPointSet, normals, colours and textures become per-vertex tuples, and
 * CGALFaceSet builds the faces and edges from the index lists. Progress is reported at 0, 50 and
 * 100.
 */
package edu.ucla.loni.ccb.shapeio.off.parser;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shapeio.ShapeParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Parses ASCII OFF, as OffAsciiShapeWriter writes it and as Geomview defines it:
 * <pre>
 * [ST][C][N][4][n]OFF      prefixes in any order; the writer writes N, C, then S
 * [dim]                    only for nOFF (and after 4OFF when the writer wrote it)
 * nVertices nFaces [nEdges]
 * x y z [normal] [colour] [s t]      one vertex per line
 * n i0 ... i(n-1) [face colour]      one face per line, 0-based indices
 * </pre>
 * Text after '#' and blank lines are skipped. Normals have as many values as the points have
 * dimensions, texture coordinates two; the colour takes the rest of the vertex line and must
 * have the same length on every line. They become the vertex attributes "VertexNormals",
 * "VertexColors" and "VertexTextures"; face colours are not kept.
 */
public class OffAsciiShapeParser extends ShapeParser {

	private static final String KEYWORD = "OFF";
	private static final String COMMENT = "#";
	private static final int TEXTURE_DIMENSIONS = 2;

	/**
	 * read resets these fields and only _nextLine advances them; _line is the raw text of the last
	 * line read, comment included, for error messages.
	 */
	private DataReader _in;
	private int _lineNumber;
	private String _line;

	/**
	 * Reads the OFF mesh.
	 * @return the shape with its points, polygon faces, edges and vertex attributes
	 * @throws IOException if reading fails, or naming the line that cannot be parsed
	 */
	public Shape read() throws IOException {
		// The data reader is fetched again and the line count restarted on every call, so each
		// read starts from the parser's current input.
		_in = _getDataReader();
		_lineNumber = 0;
		setProgress(0);

		try {
			return _read();
		} catch (NumberFormatException nfe) {
			// A number error from any parse call becomes an IOException naming the line it came
			// from, since _lineNumber and _line still hold that line.
			throw _error("not a number (" + nfe.getMessage() + ")");
		}
	}

	private Shape _read() throws IOException {
		String[] tokens = _nextLine();
		String keyword = tokens[0];
		if (!keyword.endsWith(KEYWORD)) {
			throw _error("no OFF keyword");
		}

		boolean normals = false;
		boolean colors = false;
		boolean textures = false;
		boolean four = false;
		boolean nDim = false;
		// Example: "CNOFF" leaves prefix "CN", which sets colours and normals; "STOFF" sets only
		// textures because the 'T' is skipped; "OFF" leaves an empty prefix.
		String prefix = keyword.substring(0, keyword.length() - KEYWORD.length());
		for (int i = 0; i < prefix.length(); i++) {
			switch (prefix.charAt(i)) {
			case 'N': normals = true; break;
			case 'C': colors = true; break;
			case 'S':
				textures = true;
				// Geomview writes "ST", the writer "S".
				if (i + 1 < prefix.length() && prefix.charAt(i + 1) == 'T') {
					i++;
				}
				break;
			case '4': four = true; break;
			case 'n': nDim = true; break;
			default: throw _error("unknown OFF prefix " + prefix.charAt(i));
			}
		}

		// Numbers may follow the keyword on its line.
		ArrayList<String> rest = new ArrayList<String>(Arrays.asList(tokens).subList(1, tokens.length));
		// Example: "nOFF" followed by "4" gives dimension 4, and "4nOFF" with "3" gives 3 + 1 = 4.
		int dim = 3;
		if (nDim) {
			if (rest.isEmpty()) {
				rest.addAll(Arrays.asList(_nextLine()));
			}
			dim = Integer.parseInt(rest.remove(0)) + (four ? 1 : 0);
		} else if (four) {
			dim = 4;
		}

		if (rest.isEmpty()) {
			rest.addAll(Arrays.asList(_nextLine()));
			// OffAsciiShapeWriter writes the dimension on its own line after 4OFF too.
			if (four && !nDim && rest.size() == 1) {
				// Example: "4OFF", then "4", then "8 6 0": the lone token is taken as the
				// dimension, and the counts come from the line after it.
				dim = Integer.parseInt(rest.get(0));
				rest = new ArrayList<String>(Arrays.asList(_nextLine()));
			}
		}
		// A third count, for edges, is never read and may be left out.
		if (rest.size() < 2) {
			throw _error("expected the vertex and face counts");
		}
		int numVertices = Integer.parseInt(rest.get(0));
		int numFaces = Integer.parseInt(rest.get(1));
		if (dim < 1 || numVertices < 0 || numFaces < 0) {
			throw _error("negative count or dimension");
		}

		// Columns every vertex line has apart from colour: dimension 3 with normals and textures
		// gives 3 + 3 + 2 = 8, so a line of 12 tokens leaves 4 colour values.
		int fixed = dim + (normals ? dim : 0) + (textures ? TEXTURE_DIMENSIONS : 0);
		int colorDimensions = -1;
		float[][] coords = new float[dim][numVertices];
		float[][] normalValues = new float[normals ? numVertices : 0][];
		float[][] colorValues = new float[colors ? numVertices : 0][];
		float[][] textureValues = new float[textures ? numVertices : 0][];

		for (int v = 0; v < numVertices; v++) {
			tokens = _nextLine();
			int extra = tokens.length - fixed;
			// The first vertex line fixes the colour width and every later line must match it;
			// without the C prefix the extra count must be 0.
			if (colorDimensions < 0) {
				colorDimensions = colors ? extra : 0;
			}
			if (extra != colorDimensions || (colors && extra < 1)) {
				throw _error("expected " + (fixed + colorDimensions) + " numbers for a vertex");
			}

			// Tokens are taken in the order coordinates, normal, colour, texture, with k as the
			// running position.
			int k = 0;
			for (int d = 0; d < dim; d++) {
				coords[d][v] = Float.parseFloat(tokens[k++]);
			}
			if (normals) {
				normalValues[v] = _floats(tokens, k, dim);
				k += dim;
			}
			if (colors) {
				colorValues[v] = _floats(tokens, k, colorDimensions);
				k += colorDimensions;
			}
			if (textures) {
				textureValues[v] = _floats(tokens, k, TEXTURE_DIMENSIONS);
			}
		}
		setProgress(50);

		int[][] faces = new int[numFaces][];
		for (int f = 0; f < numFaces; f++) {
			tokens = _nextLine();
			// Any tokens after the n indices are a face colour and are skipped.
			int n = Integer.parseInt(tokens[0]);
			if (n < 1 || tokens.length < n + 1) {
				throw _error("expected a vertex count and that many vertex indices");
			}
			faces[f] = new int[n];
			for (int k = 0; k < n; k++) {
				faces[f][k] = Integer.parseInt(tokens[k + 1]);
				if (faces[f][k] < 0 || faces[f][k] >= numVertices) {
					throw _error("vertex index " + faces[f][k] + " is not one of the " + numVertices + " vertices");
				}
			}
		}

		IPointSet points = new IrregularPointSet(coords);
		AttributeSet attrs = points.getAttributeSet();
		if (normals) {
			attrs.addAttribute(new FloatTupleArrayAttribute("VertexNormals", normalValues));
		}
		if (colors) {
			attrs.addAttribute(new FloatTupleArrayAttribute("VertexColors", colorValues));
		}
		if (textures) {
			attrs.addAttribute(new FloatTupleArrayAttribute("VertexTextures", textureValues));
		}

		CGALFaceSet faceSet = new CGALFaceSet(points, faces);
		Shape shape = new ShapeImpl();
		shape.setVertices(points);
		shape.setEdges(faceSet.getEdges());
		shape.setFaces(faceSet);
		setProgress(100);

		return shape;
	}

	/**
	 * Returns the tokens of the next line that has any once comments are cut off.
	 */
	private String[] _nextLine() throws IOException {
		while ((_line = _in.readLine()) != null) {
			_lineNumber++;
			String line = _line;
			// Everything from the first '#' to the end of the line is dropped, so a line that
			// holds only a comment counts as blank.
			int comment = line.indexOf(COMMENT);
			if (comment >= 0) {
				line = line.substring(0, comment);
			}
			line = line.trim();
			if (line.length() > 0) {
				// After trimming, a split on runs of white space gives no empty first token, so
				// tokens[0] always exists for callers.
				return line.split("\\s+");
			}
		}
		// Running out of data is always an error, because callers only ask for lines that the
		// header counts promise.
		throw new IOException("OFF data ends early, after line " + _lineNumber);
	}

	/**
	 * Reads count tokens in a row starting at from; the vertex line's length was checked before
	 * this is called.
	 */
	private static float[] _floats(String[] tokens, int from, int count) {
		float[] values = new float[count];
		for (int k = 0; k < count; k++) {
			values[k] = Float.parseFloat(tokens[from + k]);
		}
		return values;
	}

	private IOException _error(String problem) {
		return new IOException("OFF line " + _lineNumber + ": " + problem + ": \"" + _line + "\"");
	}
}
