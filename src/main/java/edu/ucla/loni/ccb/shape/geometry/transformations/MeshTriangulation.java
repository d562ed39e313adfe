/*
 * Splits each polygonal face of a mesh into triangles and returns a new shape on the same point
 * set. resample walks every face and either fans triangles out from the face's first vertex or
 * runs a dynamic program that picks the triangulation with the least total triangle perimeter.
 * That program shares its cost table and triangle list through fields, so for each face
 * _calcualteMinLength must fill the table before _findOptSolution reads it back.
 */
package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.ICoordinateSet;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.measurements.EuclideanDistance;
import edu.ucla.loni.ccb.shape.math.CalculationException;

import java.util.Vector;

public class MeshTriangulation implements Resampler {
	
	/**
	 * Mode values that resample compares against triangulationAlgorithm; any other value makes
	 * resample return null.
	 */
	public static int DEFAULT_TRIANGULATION = 0;
	public static int MINIMUM_LENGTH_TRIANGULATION = 1;
	
	private IFaceSet _face;
	private IEdgeSet _edge;
	private IPointSet _point;
	
	private int _numOfFaces;
	private int triangulationAlgorithm;
	
	/**
	 * Cost table for the face being processed: entry [i][j] is the least sum of triangle
	 * perimeters that triangulates the sub-polygon from face position i to j, closed by the chord
	 * i-j; only entries with i < j are used.
	 */
	private float _minPerimeterSum[][];		
	private Vector<int[]> _triangleFaceSet;
		
	public MeshTriangulation(Shape shape) {						
    	triangulationAlgorithm = DEFAULT_TRIANGULATION;
		_setUp(shape.getFaces());
	}
	
	public MeshTriangulation(Shape shape, int algorithm) {
		triangulationAlgorithm = algorithm;
		_setUp(shape.getFaces());
	}
	
	public MeshTriangulation(IFaceSet face) {
		triangulationAlgorithm = DEFAULT_TRIANGULATION;
		_setUp(face);
	}
	
	public MeshTriangulation(IFaceSet face, int algorithm) {
		triangulationAlgorithm = algorithm;
		_setUp(face);
	}
	
	public boolean canResample() {
		return true;
	}
	
	public Shape resample() throws CalculationException {
		
		// Fan mode: a face of n vertices yields n - 2 triangles (first, k, k+1), so face (a, b, c,
		// d) gives (a, b, c) and (a, c, d); a face with fewer than three vertices adds nothing.
		if (triangulationAlgorithm == DEFAULT_TRIANGULATION) {	
			Vector<int[]> triangleMeshes = new Vector<int[]>();
					
			for (int faceIndex = 0; faceIndex < _numOfFaces; faceIndex++) {				
				int[] faceVertexIndice = _face.getVertexIndices(faceIndex);
				int numVertices = faceVertexIndice.length;	
				int fixedVertex = faceVertexIndice[0];
								
				for (int vertexIndex = 1; vertexIndex < (numVertices - 1); vertexIndex++) {						
					int[] triangleVertex = new int[3];
				
					triangleVertex[0] = fixedVertex;
					triangleVertex[1] = faceVertexIndice[vertexIndex];
					triangleVertex[2] = faceVertexIndice[vertexIndex + 1];
					triangleMeshes.add(triangleVertex);
				}		
			}
					
			int numOfTriangle = triangleMeshes.size(); 
			int[][] triangleFaces = new int[numOfTriangle][3];
			for (int i = 0; i < numOfTriangle; i++) {
				triangleFaces[i] = triangleMeshes.get(i);									
			}
			
			// The output reuses the input point set object, so the vertex indices in the triangles
			// stay valid; its edges come from the new face set, not the input.
			CGALFaceSet cGALFaceSet = new CGALFaceSet(_point, triangleFaces);	
			Shape newShape = new ShapeImpl();	
			newShape.setVertices(_point);
			IEdgeSet newEdges = cGALFaceSet.getEdges();
			newShape.setEdges(newEdges); 
			newShape.setFaces(cGALFaceSet); 
			newShape.setId("Triangulated faces: " + cGALFaceSet.size());
		
			return newShape;
		}
		else if (triangulationAlgorithm == MINIMUM_LENGTH_TRIANGULATION) {
			Vector<int[]> triangleMeshes = new Vector<int[]>();		
			
			for (int faceIndex = 0; faceIndex < _numOfFaces; faceIndex++) {
					int[] faceVertexIndice = _face.getVertexIndices(faceIndex);
					int numVertices = faceVertexIndice.length;
					// A fresh table is made for each face, sized by that face's vertex count,
					// because the helper methods read and write it through the field.
					_minPerimeterSum = new float[numVertices][numVertices];

					// Neighboring positions form a face edge, not a triangle, so they cost
					// nothing; these are the base cases.
					for(int i = 0; i < numVertices - 1; i++) {
						_minPerimeterSum[i][i+1] = 0;						
					}
				
					// Filling by growing gap d means [i][m] and [m][i+d] are already known when
					// [i][i+d] is computed. For a square (0, 1, 2, 3), d = 2 fills [0][2] and
					// [1][3], then d = 3 fills [0][3].
					for (int d = 2; d < numVertices; d++) {
						for (int i = 0; i < numVertices - d; i++) {							
							_calcualteMinLength(i, i+d, faceVertexIndice);
						}					
					}
				
					_triangleFaceSet = new Vector<int[]>();
					_findOptSolution(0, numVertices - 1, faceVertexIndice);
				
					for(int i = 0; i < _triangleFaceSet.size(); i++) {
						triangleMeshes.add(_triangleFaceSet.elementAt(i));					
					}
			}
			
			int numOfTriangle = triangleMeshes.size(); 
			int[][] triangleFaces = new int[numOfTriangle][3];
			for (int i = 0; i < numOfTriangle; i++) {
				triangleFaces[i] = triangleMeshes.get(i);									
			}
			
			CGALFaceSet cGALFaceSet = new CGALFaceSet(_point, triangleFaces);	
			Shape newShape = new ShapeImpl();	
			newShape.setVertices(_point);
			IEdgeSet newEdges = cGALFaceSet.getEdges();
			newShape.setEdges(newEdges); 
			newShape.setFaces(cGALFaceSet); 
			newShape.setId("Triangulated faces: " + cGALFaceSet.size());
		
			return newShape;
		}
		return null;
	}
			
	/**
	 * Sums the Euclidean lengths of sides p1-p2, p2-p3 and p1-p3, reusing two coordinate buffers
	 * for each pair.
	 */
	private float _perimeterOfTriangle(int p1, int p2, int p3) {
		float perimeter = 0;						
		ICoordinateSet coordinates = _point.getCoordinateArray();
		float[] coordsA = coordinates.allocateCartesian(); 
		float[] coordsB = coordinates.allocateCartesian();
		EuclideanDistance euclideanDistance = new EuclideanDistance();
		
		coordinates.getCartesian(p1, coordsA);
		coordinates.getCartesian(p2, coordsB);
		perimeter = euclideanDistance.distance(coordsA, coordsB);
		coordinates.getCartesian(p2, coordsA);
		coordinates.getCartesian(p3, coordsB);
		perimeter += euclideanDistance.distance(coordsA, coordsB);
		coordinates.getCartesian(p1, coordsA);
		coordinates.getCartesian(p3, coordsB);
		perimeter += euclideanDistance.distance(coordsA, coordsB);	
		
		return perimeter;		
	}
	
	/**
	 * Sets [start][end] to the minimum over each middle position m of perimeter(start, m, end) +
	 * [start][m] + [m][end]; starting from Float.MAX_VALUE lets the first candidate win.
	 */
	private void _calcualteMinLength(int startVertex, int endVertex, int[] vertexIndice) {
		_minPerimeterSum[startVertex][endVertex] = Float.MAX_VALUE;
		
		for(int middleVertex = startVertex + 1; middleVertex < endVertex; middleVertex++) {
			float tempPerimeterSum = _perimeterOfTriangle(vertexIndice[startVertex], vertexIndice[endVertex], vertexIndice[middleVertex])
				                    +_minPerimeterSum[startVertex][middleVertex] + _minPerimeterSum[middleVertex][endVertex];
			
			if(_minPerimeterSum[startVertex][endVertex] > tempPerimeterSum) {
				_minPerimeterSum[startVertex][endVertex] = tempPerimeterSum;			
			}
		}
	}
	
	/**
	 * Repeats the minimization for [start][end] to learn the winning middle position, records that
	 * triangle as mesh vertex indices, then treats each side: a gap above 2 recurses, a gap of
	 * exactly 2 leaves one vertex and becomes a triangle directly, and a gap of 1 is an edge. For
	 * the square, if middle 1 wins, (0, 1, 3) is added and the right gap 3 - 1 = 2 adds (1, 2, 3).
	 */
	private void _findOptSolution(int startVertex, int endVertex, int[] vertexIndice) {
		_minPerimeterSum[startVertex][endVertex] = Float.MAX_VALUE;
		int optSol[] = new int[3];
		
		for(int middleVertex = startVertex + 1; middleVertex < endVertex; middleVertex++) {
			float tempPerimeterSum = _perimeterOfTriangle(vertexIndice[startVertex], vertexIndice[endVertex], vertexIndice[middleVertex])
                                    +_minPerimeterSum[startVertex][middleVertex] + _minPerimeterSum[middleVertex][endVertex];

			if(_minPerimeterSum[startVertex][endVertex] > tempPerimeterSum) {
				_minPerimeterSum[startVertex][endVertex] = tempPerimeterSum;
				optSol[0] = startVertex;
				optSol[1] = middleVertex;
				optSol[2] = endVertex;		
			}
		}
		
		int[] finalVertexSet = new int[3];
		finalVertexSet[0] = vertexIndice[optSol[0]];
		finalVertexSet[1] = vertexIndice[optSol[1]];
		finalVertexSet[2] = vertexIndice[optSol[2]];
		_triangleFaceSet.add(finalVertexSet);		
		
		if ((optSol[1] - optSol[0]) > 2) {
			_findOptSolution(optSol[0], optSol[1], vertexIndice);	
		}		
		else if((optSol[1] - optSol[0]) == 2) {
			int[] theLastTriangle = new int[3];
			theLastTriangle[0] = vertexIndice[optSol[0]];
			theLastTriangle[1] = vertexIndice[optSol[0] + 1];
			theLastTriangle[2] = vertexIndice[optSol[1]];
		    _triangleFaceSet.add(theLastTriangle);					
		}
		
		if ((optSol[2] - optSol[1]) > 2) {
			_findOptSolution(optSol[1], optSol[2], vertexIndice);	
		}
		else if((optSol[2] - optSol[1]) == 2) {
			int[] theLastTriangle = new int[3];
			theLastTriangle[0] = vertexIndice[optSol[1]];
			theLastTriangle[1] = vertexIndice[optSol[1] + 1];
			theLastTriangle[2] = vertexIndice[optSol[2]];
			_triangleFaceSet.add(theLastTriangle);					
		}		
	}
	
	/**
	 * The point set is reached through the face set's edges; _numOfFaces bounds the face loop in
	 * resample.
	 */
	private void _setUp(IFaceSet faceSet) {
		_face = faceSet;            
        _edge = faceSet.getEdges();
        _point = _edge.getPoints();
        _numOfFaces = _face.size();		
	}
}
