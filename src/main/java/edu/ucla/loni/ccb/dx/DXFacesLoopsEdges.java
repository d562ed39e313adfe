/*
 * Collects a surface given as vertex coordinates, index arrays for edges, loops and faces, and
 * float values per vertex and per face. Each part is set and read through plain accessors, with no
 * checks that the parts agree with one another.
 */
package edu.ucla.loni.ccb.dx;

import java.awt.image.DataBufferFloat;

public class DXFacesLoopsEdges {

    /**
     * These give the positions of x, y and z inside a vertex record. They are static but not
     * final, so assigning one changes it for every user of the class.
     */
    public static int X_ELEMENT_NUMBER = 0;

    public static int Y_ELEMENT_NUMBER = 1;

    public static int Z_ELEMENT_NUMBER = 2;

    public static int VERTEX_DATA_ELEMENT_COUNT = 7;

    protected DataBufferFloat _vertices = null;

    protected DataBufferFloat _vertexValues = null;

    protected int[] _edges = null;

    protected int[] _loops = null;

    protected int[] _faces = null;

    protected DataBufferFloat _faceValues = null;

    public DXFacesLoopsEdges() {
        super();
    }

    public DataBufferFloat getVertices() {
        return _vertices;
    }

    public void setVertices(DataBufferFloat buffer) {
        _vertices = buffer;
    }

    public int[] getEdges() {
        return _edges;
    }

    public void setEdges(int[] edges) {
        _edges = edges;
    }

    public int[] getLoops() {
        return _loops;
    }

    public void setLoops(int[] loops) {
        _loops = loops;
    }

    /**
     * Requires the faces to have been set first; with a null face array this throws
     * NullPointerException instead of returning zero.
     */
    public int getNumFaces() {
        return (_faces.length);
    }

    public int[] getFaces() {
        return _faces;
    }

    public void setFaces(int[] faces) {
        _faces = faces;
    }

    public DataBufferFloat getVertexValues() {
        return _vertexValues;
    }

    public void setVertexValues(DataBufferFloat vertexValues) {
        _vertexValues = vertexValues;
    }

    public DataBufferFloat getFaceValues() {
        return _faceValues;
    }

    public void setFaceValues(DataBufferFloat faceValues) {
        _faceValues = faceValues;
    }

    /**
     * Any non-null face array counts as exactly one surface, whatever its length, and a null one
     * counts as none.
     */
    public int getNumberOfSurfaces() {
        int numberOfSurfaces;
        if (_faces == null)
            numberOfSurfaces = 0;
        else
            numberOfSurfaces = 1;

        return numberOfSurfaces;
    }

    /**
     * Vertices, edges, loops and faces must all be set before this is called, or it throws
     * NullPointerException.
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        s.append("Vertices:" + _vertices.toString());
        s.append("Edges:" + _edges.toString());
        s.append("Loops:" + _loops.toString());
        s.append("Faces:" + _faces.toString());
        return s.toString();
    }
}
