package edu.ucla.loni.ccb.shapeio.off.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatTupleArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shapeio.ShapeAsciiWriter;
import edu.ucla.loni.ccb.shapeio.spi.ShapeWriterSpi;

import java.io.IOException;

/**
 * Writes a Shape as ASCII OFF: a header, a counts line, one line per vertex, then one line per
 * face.
 */
public class OffAsciiShapeWriter extends ShapeAsciiWriter{

	private static final String _space = " ";
	private boolean _hasColors = false;
	private boolean _hasNormals = false;
	private boolean _hasTextures = false;
	private int _numDimensions = 3;
	
	public OffAsciiShapeWriter(ShapeWriterSpi originatingProvider) {
		super(originatingProvider);
	}
	
	public void write(Shape shape) throws IOException {
		_write(shape);
	}
				
	/**
	 * Order matters: _header sets the normal, color and texture flags and the dimension count that
	 * _vertices reads. The flags are recomputed by _header on every write call.
	 */
	private void _write(Shape shape) throws IOException{
		// Checked before any text is built, so nothing is produced when no output is set.
		_checkOutput();
		
		// write off header
		String line = _header(shape);
		writeLine(line);

		// write counts
		line = _counts(shape);
		writeLine(line);

		// write vertices 
		line = _vertices(shape);
		writeLine(line);

		// write faces 
		line = _faces(shape);
		writeLine(line);
	}
	
	
	/**
	 * Generate the header. This consists of optional "N", "C" and "S" prefixes
	 * for vertex normals, colors and textures, followed by "OFF" for 3D points,
	 * or "4OFF" / "nOFF" and the points dimension otherwise.
	 */
	private String _header(Shape shape){
		StringBuffer header = new StringBuffer("");

		// Find vertex values amount.
		AttributeSet attrs = shape.getVertices().getAttributeSet();
		_hasNormals = false;
		_hasColors = false;
		_hasTextures = false;
		// The prefix order N, C, S matches the order in which _vertices appends normals, colors
		// and textures on each vertex line.
		if(attrs.hasAttribute("VertexNormals")){
			header.append("N");
			_hasNormals = true;
		}
		
		if(attrs.hasAttribute("VertexColors")){
			header.append("C");
			_hasColors = true;
		}
		
		if(attrs.hasAttribute("VertexTextures")){
			header.append("S");
			_hasTextures = true;
		}
					
		// This also sets how many coordinate rows _vertices writes for each vertex.
		_numDimensions = shape.getVertices().getPointDimensions();
		
		// Find surface dimension.
		switch (_numDimensions) {
			case 3:
				header.append("OFF" + _newline);
				break;
			case 4:
				header.append("4OFF" + _newline + _numDimensions + _newline);
				break;
			case 1:
			case 2:
			default:
				// Dimensions 1 and 2 fall through to the default, so 2-D points give "nOFF", a
				// newline, then "2" and a newline.
				header.append("nOFF" + _newline + _numDimensions + _newline);
				break;
		}
		
		return header.toString();
	}

	/**
	 * Generate the line containing counts Each of these are separated by
	 * spaces.
	 * 
	 * E.g: <numVertices> <numFaces> <numEdges>
	 */
	private String _counts(Shape shape){
		StringBuffer counts = new StringBuffer("");
		counts.append(shape.getVertices().size() + _space);
		counts.append(shape.getFaces().size() + _space);
		// Edges are counted undirected. A single triangle gives "3 1 3".
		counts.append(shape.getEdges().countUndirectedEdges() + _newline);
		return counts.toString();
	}
	
	private String _vertices(Shape shape){
		StringBuffer vertices = new StringBuffer();;
		// Points are indexed [dimension][vertex]. The vertex count is taken from the first row, so
		// at least one dimension row is required.
		float[][] coords = shape.getVertices().getPoints();
		AttributeSet attrs = shape.getVertices().getAttributeSet();
		FloatTupleArrayAttribute normals = null;
		if (_hasNormals)
			normals = (FloatTupleArrayAttribute)attrs.getAttribute("VertexNormals");		
		FloatTupleArrayAttribute colors = null;
		if (_hasColors)
			colors = (FloatTupleArrayAttribute)attrs.getAttribute("VertexColors");		
		
		FloatTupleArrayAttribute textures = null;
		if (_hasTextures)
			textures = (FloatTupleArrayAttribute)attrs.getAttribute("VertexTextures");

		int numVertices = coords[0].length;
		
		for(int i = 0; i < numVertices; i++){
			// write dimensions
			for(int dim = 0; dim < _numDimensions; dim++){
				// Every value is followed by a space, so each vertex line ends with a trailing
				// space before the newline.
				vertices.append( _formatter.format(coords[dim][i]) + _space);
			}
			
			// write vertex normals if available.
			if(_hasNormals){
				// The attribute must hold a tuple for every vertex index. Tuple length is taken
				// from the attribute, not fixed at three.
				float[] vertexNormals = normals.getFloat(i);
				for(int normalDim = 0; normalDim < vertexNormals.length; normalDim++){
					vertices.append( _formatter.format(vertexNormals[normalDim]) + _space);
				}
				
			}
			
			// write colors if available.
 			if(_hasColors){
 				float[] vertexColors = colors.getFloat(i);
 				for(int colorDim = 0; colorDim < vertexColors.length; colorDim++){
 					vertices.append( _formatter.format(vertexColors[colorDim]) + _space);
 				}
			}
			if(_hasTextures){
 				float[] vertexTextures = textures.getFloat(i);
 				for(int textureDim = 0; textureDim < vertexTextures.length; textureDim++){
 					vertices.append( _formatter.format(vertexTextures[textureDim]) + _space);
 				}
			}
						
			vertices.append(_newline);
		}
		
		return vertices.toString();
	}

	private String _vertexNormals(Shape shape){
		StringBuffer normals = new StringBuffer();
		AttributeSet attrs = shape.getVertices().getAttributeSet();
		FloatTupleArrayAttribute normalsAttr = (FloatTupleArrayAttribute)
											attrs.getAttribute("VertexNormals");
		float[][] vertexNormals = normalsAttr.get();
		int numVertices = vertexNormals.length;
		
		for(int i = 0; i < numVertices; i++){
			normals.append(_space + vertexNormals[i][0] + _space 	+ vertexNormals[i][1] 
			               								+ _space + 
			               	vertexNormals[i][2] +_newline);
		}
		
		return normals.toString();
	}

	private String _vertexColors(Shape shape){
		StringBuffer colors = new StringBuffer();
		AttributeSet attrs = shape.getVertices().getAttributeSet();
		
		if(attrs.hasAttribute("VertexColors")){
			colors.append( 2 + _newline);
			FloatTupleArrayAttribute colorsAttr = (FloatTupleArrayAttribute)
												attrs.getAttribute("VertexNormals");
			float[][] rgba = colorsAttr.get();
			int numVertices = rgba.length;
			
			for(int i = 0; i < numVertices; i++){
				colors.append( "" + _space + rgba[i][0] + _space + rgba[i][1] 
				                   			+ _space + rgba[i][2] 
				               			+ _space + rgba[i][3] + _newline);
			}	
		}
		
		return colors.toString();
	}
	
	private String _faces(Shape shape){
		StringBuffer faceLine = new StringBuffer();;
		IFaceSet faces = shape.getFaces();
		int numFaces = faces.size();
		int[] faceIndices = null;
		for(int face = 0; face < numFaces; face++){
			faceIndices = faces.getVertexIndices(face);
			// Each face line is its vertex count followed by zero-based vertex indices. A triangle
			// on vertices 0, 1 and 2 gives "3 0 1 2 ".
			faceLine.append( faceIndices.length + _space);
			for(int vtx = 0; vtx < faceIndices.length; vtx++){
				faceLine.append( faceIndices[vtx]  + _space);
			}
			faceLine.append(_newline);
		}
		
		return faceLine.toString();
	}
		
	/**
	 * Helper method. Throws IllegalStateException when user has not specified an output source
	 * to write to.
	 * @throws IllegalStateException when user has not specified an output source to write to.
	 */
	private void _checkOutput() throws IllegalStateException{
		if (_output == null) throw new IllegalStateException(
				"OffAsciiShapeWriter output has not been set");
	}	
}
