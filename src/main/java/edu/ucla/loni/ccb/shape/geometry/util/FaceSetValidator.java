package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;

import java.util.Vector;

/**
 * A utility class for validating FaceSets. A face is considered invalid
 * when it references the same vertex more than once.
 */
public class FaceSetValidator {

    private Shape      _shape;
    private int[][]    _vertexMatrix;

    /**
     * Constructs a FaceSetValidator for a Shape object.
     * @param shape the underlying shape.
     */
    public FaceSetValidator(Shape shape) {

        _shape = shape;
        // Vertex indices are captured once here. validate() later takes the face count from the
        // shape, so that count must not exceed the number captured.
        _preProcess();

    }


    /**
     * Returns a list of face indices that are invalid.
     * @return integer array of invalid faces
     */
    public int[] validate() {

        IFaceSet faceSet = _shape.getFaces();
        int numOfFaces = faceSet.size();
        
        Vector<Integer> invalidFaceList = new Vector<Integer>();
        for (int faceIndex=0; faceIndex < numOfFaces; faceIndex++) {
            // Invalid face indices are collected in ascending order.
            if( !validate( faceSet, faceIndex ))
                invalidFaceList.add( faceIndex );
        }

        int size = invalidFaceList.size();
        int[] faceList = new int[ size ];
        for (int i = 0; i < size; i++) {
            faceList[ i ] = invalidFaceList.get( i );
        }
        return faceList;

    }

    /**
	 * Evaluates whether a particular face is valid or not.
	 * @param faceSet The face set
	 * @param faceIndex the face index to be evaluated.
	 * @return true if the face is valid, false otherwise.
	 */
	public boolean validate(IFaceSet faceSet, int faceIndex) {
        
        // validate the duplicate vertices
        int[] vertexIndices = _vertexMatrix[ faceIndex ];
        int numOfVertex = vertexIndices.length;
        // Stops at the first repeat, so a face {3, 7, 3} fails at its third vertex. A face with no
        // vertices is valid.
        Vector<Integer> checkDuplicated = new Vector<Integer>();
        for (int index = 0; index < numOfVertex; index++ ) {
            int vertexIndex = vertexIndices[ index ];
            if ( checkDuplicated.contains( vertexIndex ) )
                return false;
            else
                checkDuplicated.add( vertexIndex );
        }

        return true;

	}

    
    /**
	 * Extracts the face set and constructs relevant information on this
	 * FaceSet for later validation.
     */
    private void _preProcess() {

        IFaceSet faceSet = _shape.getFaces();
        int numOfFaces = faceSet.size();
        _vertexMatrix = new int[ numOfFaces ][];
        for (int faceIndex=0; faceIndex < numOfFaces; faceIndex++) {
            _vertexMatrix[faceIndex] = faceSet.getVertexIndices( faceIndex );
        }

    }


}
