package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;

/**
 * Polyline i owns the contiguous vertex indices _starts[i].._ends[i]. Each of its n = _ends[i] -
 * _starts[i] segments gets two edge numbers. The first n numbers run forward (k to k+1) and the
 * next n run backward, starting from the end.
 */
public class PolylineEdgeSet extends EdgeSet implements IContourEdgeSet {

    public static final int NOT_FOUND = -1;

    private int[] _starts;
    private int[] _ends;

    /**
     * Built from twice the one-per-segment count. With no polylines it is -1, and every edge index is
     * rejected.
     */
    private int _maxEdgeNumber;

    public PolylineEdgeSet(IPointSet vertices, int[] starts, int[] ends) {
        setPoints(vertices);
        _starts = starts;
        _ends = ends;
        _maxEdgeNumber = 2 * _countEdges(_starts, _ends) - 1;
    }

    /**
     * Get the attributes associated with this shape component.
     *
     * @return AttributeSet attributes
     */
    public AttributeSet getAttributeSet() {
        return _attributes;
    }

    /**
     * Set the attributes for this shape component.
     *
     * @param attributes AttributeSet for this shape component
     */
    public void setAttributeSet(AttributeSet attributes) {
        // Sets a back-reference from the attributes to this edge set. A null argument fails here.
        _attributes = attributes;
        _attributes.setComponent(this);
    }

    /**
     * Get the points of the edges.
     *
     * @return points of the edges.
     */
    public IPointSet getPoints() {
        return _vertices;
    }

    /**
     * Set the points used by the edges.
     *
     * @param vertices the points of the edges.
     * @param reset    ignored.
     */
    public void setPoints(IPointSet vertices, boolean reset) {
        _vertices = vertices;
    }


    /**
     * Return the number of edges within this EdgeSet.
     *
     * @return number of edges.
     */
    public int size() {
        return _countEdges(_starts, _ends);
    }

    /**
     * Gives the number of edges that this vertex is connected to. If the vertex
     * has two connected vertices then it must have two edges connecting them,
     * if it has one then one edge etc.
     *
     * @param index the index of the vertex to be counted.
     * @return the number of edges at the vertex.
     * @throws IllegalArgumentException if the vertex index is invalid.
     */
    public int countEdges(int index)
            throws IllegalArgumentException {
        // Example: with polyline 2..5, vertex 2 or 5 has one edge and 3 or 4 has two. A one-vertex
        // polyline gives 0.
        _validateVertexIndex(index);

        int edges = -1;

        int polylineIndex = polylineContaining(index);

        if (index == _starts[polylineIndex]) {
            if (index == _ends[polylineIndex]) {
                edges = 0;
            } else {
                edges = 1;
            }
        } else if (index == _ends[polylineIndex]) {
            edges = 1;
        } else {
            edges = 2;
        }

        return edges;
    }

    /**
     * Returns an array containing the indices of the two connected vertices.
     *
     * @param index the index of the edge.
     * @return an array of [v1,v2] where v1 and v2 are the connected vertices.
     * @throw IllegalArgumentException if the edge index is invalid.
     */
    public int[] getEdgeVertices(int index) {
        _validateEdgeIndex(index);
        int[] edgeVertices = null;

        // Finds the polyline whose first edge number exceeds index, then takes the one before it.
        // The default is the last polyline.
        int[] firstEdge = _firstEdgesOfPolylines();
        int polylineNumber = firstEdge.length - 1;

        for (int i = 1; i < firstEdge.length; i++) {
            if (index < firstEdge[i]) {
                polylineNumber = i - 1;
                break;
            }
        }

        int halfNumberOfEdges = _ends[polylineNumber] - _starts[polylineNumber];
        int edgeNumInThisLine = index - firstEdge[polylineNumber];

        edgeVertices = new int[2];

        // Example: polyline 2..5 starting at edge 0, so half=3. Edge 1 gives [3,4], edge 3 gives
        // [5,4], and edge 5 gives [3,2].
        if (edgeNumInThisLine >= halfNumberOfEdges) {
            int mappedEdgeNumInThisLine =
                    halfNumberOfEdges - 1
                            - (edgeNumInThisLine - halfNumberOfEdges);
            edgeVertices[0] = mappedEdgeNumInThisLine + _starts[polylineNumber] + 1;
            edgeVertices[1] = mappedEdgeNumInThisLine + _starts[polylineNumber];
        } else {
            edgeVertices[0] = edgeNumInThisLine + _starts[polylineNumber];
            edgeVertices[1] = edgeNumInThisLine + _starts[polylineNumber]
                    + 1;
        }

        return edgeVertices;
    }

    /**
     * Return the existing edge between two vertices; new edges may not be added.
     *
     * @param start the first vertex index.
     * @param end   the second vertex index.
     * @return the index of the existing edge.
     * @throw IllegalArgumentException if the vertex index is invalid.
     * @throw UnsupportedOperationException if the vertices are not already
     *        joined by an edge, since PolylineEdges may not be added.
     */
    public int addEdge(int start, int end)
            throws UnsupportedOperationException {
        // Only existing edges are returned. Unjoined or identical vertices throw instead of
        // creating an edge.
        int edgeNumber = getEdge(start, end);

        if (edgeNumber == NOT_FOUND) {
            throw new UnsupportedOperationException(
                    "Polyline Edges may not be added");
        }

        return edgeNumber;
    }

    /**
     * Unsupported operation: polyline edges may not be removed.
     *
     * @param edgeIndex the index of the edge to be removed.
     * @throw UnsupportedOperationException always since PolylineEdges may not
     *        be added or removed.
     */
    public void removeEdge(int edgeIndex)
            throws UnsupportedOperationException {
        throw new UnsupportedOperationException(
                "PolylineEdges Edges may not be removed");
    }

    /**
     * Find all the connected to the indexed vertex.
     *
     * @param index the index of the vertex.
     * @return an array of the indices of the connected vertices.
     * @throw IllegalArgumentException if the vertex index is invalid.
     */
    public int[] getConnectedPoints(int index) throws IllegalArgumentException {
        _validateVertexIndex(index);

        int[] pts = null;

        // Neighbours are index+1 and/or index-1, limited by the polyline's own start and end.
        int polylineIndex = polylineContaining(index);

        if (_starts[polylineIndex] == index) {
            if (index == _ends[polylineIndex]) {
                pts = new int[0];
            } else {
                pts = new int[1];
                pts[0] = index + 1;
            }
        } else if (_ends[polylineIndex] == index) {
            pts = new int[1];
            pts[0] = index - 1;
        } else {
            pts = new int[2];
            pts[0] = index + 1;
            pts[1] = index - 1;
        }

        return (pts);
    }

    /**
     * Get the index of the edge that connects the two (neighboring) vertices.
     *
     * @param start the index of the one vertex.
     * @param end   the index of the other vertex.
     * @return the index of the edge joining them. If they are not connected
     *         then -1 is returned.
     * @throw IllegalArgumentException if either vertex index is invalid.
     */
    public int getEdge(int start, int end) throws IllegalArgumentException {
        _validateVertexIndex(start);
        _validateVertexIndex(end);

        if (!areConnected(start, end)) {
            return NOT_FOUND;
        }

        if (start == end) {
            return NOT_FOUND;
        }

        // Numbering must match getEdgeVertices. Example with polyline 2..5 at first edge 0: 3 to 4
        // gives 1, 5 to 4 gives (2)+(1)=3, and 3 to 2 gives 2+3=5.
        int polylineIndex = polylineContaining(start);
        int[] firstEdges = _firstEdgesOfPolylines();
        int firstEdge = firstEdges[polylineIndex];
        int edge = NOT_FOUND;
        int numEdgesAfterFirstEdge = 0;

        if (start < end) {
            // forward edge
            numEdgesAfterFirstEdge = start - _starts[polylineIndex];
        } else {
            // backward edges follow the forward edges, numbered from the end
            numEdgesAfterFirstEdge = (_ends[polylineIndex]
                    - _starts[polylineIndex] - 1) + (_ends[polylineIndex] - start + 1);
        }
        edge = firstEdge + numEdgesAfterFirstEdge;
        return edge;
    }

    /**
     * Unsupported operation: polylines may not be connected.
     *
     * @param index1 the index of the first vertex.
     * @param index2 the index of the second vertex.
     * @throw UnsupportedOperationException always since PolylineEdges may not
     *        be added or removed.
     */
    public void connect(int index1,
            int index2) throws UnsupportedOperationException {
        throw new UnsupportedOperationException(
                "Polyline Edges may not be connected");
    }

    /**
     * Unsupported operation: polylines may not be disconnected.
     *
     * @param index1 the index of the first vertex.
     * @param index2 the index of the second vertex.
     * @throw UnsupportedOperationException always since PolylineEdges may not
     *        be added or removed.
     */
    public void disconnect(int index1,
            int index2) throws UnsupportedOperationException {
        throw new UnsupportedOperationException(
                "Polyline Edges may not be disconnected");
    }

    /**
     * Test whether 2 points are connected.
     *
     * @param start the index of the first vertex.
     * @param end   the index of the second vertex.
     * @return true if the vertices are connected.
     */
    public boolean areConnected(int start, int end) {
        return areConnected(start, end, false);
    }

    /**
     * Test whether 2 points are directionally connected.
     *
     * @param index1      the index of the first vertex.
     * @param index2      the index of second vertex.
     * @param directional whether the contour must be traversed in one
     *                    direction or not.
     * @return true if the vertices are connected.
     */
    public boolean areConnected(int index1,
            int index2, boolean directional) {
        boolean forward = _areConnected(index1, index2);
        boolean reverse = false;

        // The reverse check runs only when undirected and the forward test failed.
        if (!directional & !forward) {
            reverse = _areConnected(index2, index1);
            return reverse;
        }

        return forward;
    }

    /**
     * Test whether index is a valid vertex index.
     *
     * @param index the index of the potential vertex.
     * @return true if the index is non-negative and equal to or less than the
     *         maximum vertex index.
     */
    public boolean validPointIndex(int index) {
        if (index < 0) {
            return false;
        }

        // Valid range is 0 to size-1.
        if (index > (_vertices.size() - 1)) {
            return false;
        }

        return true;
    }

    private boolean _isStart(int index) {

        int polylineIndex = polylineContaining(index);

        return _starts[polylineIndex] == index;
    }

    private boolean _isEnd(int index) {

        int polylineIndex = polylineContaining(index);

        return _ends[polylineIndex] == index;
    }

    private void _validateEdgeIndex(int index)
            throws IllegalArgumentException {
        if ((index < 0) || (index > _maxEdgeNumber)) {
            throw new IllegalArgumentException(
                    "Edge index " + index + " is invalid.");
        }
    }

    private void _validateVertexIndex(int index)
            throws IllegalArgumentException {
        if ((index < 0) || (index >= _vertices.size())) {
            throw new IllegalArgumentException(
                    "Vertex index " + index + " is invalid.");
        }
    }

    public boolean _areConnected(int start, int end) {
        if (start == end) {
            return false;
        }

        boolean connected = false;

        // A start vertex links only forward and an end vertex only backward; a one-vertex polyline
        // (start and end at once) links nowhere. So the end of one polyline and the next start,
        // though consecutive indices, are never joined.
        if (_isStart(start)) {
            connected = (end == start + 1) && !_isEnd(start);
        } else if (_isEnd(start)) {
            connected = (end == start - 1);
        } else if ((end == start + 1) || (end == start - 1)) {
            connected = true;
        } else {
            connected = false;
        }

        return connected;
    }

    public int numPolylines() {
        return _starts.length;
    }

    public int getStartOfPolyline(int polylineIndex) {

        int start = NOT_FOUND;

        // Returns NOT_FOUND for an index at or past numPolylines().
        if (polylineIndex < numPolylines()) {
            start = _starts[polylineIndex];
        }

        return start;
    }

    /**
     * Returns NOT_FOUND for an index at or past numPolylines().
     */
    public int getEndOfPolyline(int polylineIndex) {

        int end = NOT_FOUND;

        if (polylineIndex < numPolylines()) {
            end = _ends[polylineIndex];
        }

        return end;
    }

    public int[] getPolylineVertexIndices(int polylineIndex) {

        if (polylineIndex >= numPolylines()) {
            throw new IllegalArgumentException(
                    "Illegal polyline index =" + polylineIndex);
        }

        int startOfPolyline = getStartOfPolyline(polylineIndex);
        int endOfPolyline = getEndOfPolyline(polylineIndex);

        // Example: start 2, end 5 gives {2,3,4,5}.
        int numVerticesInPolyline = endOfPolyline - startOfPolyline + 1;

        int[] indices = new int[numVerticesInPolyline];

        for (int i = 0; i < numVerticesInPolyline; i++) {
            indices[i] = i + startOfPolyline;
        }

        return indices;
    }

    /**
     * Returns the first polyline whose range holds index, or NOT_FOUND. Callers that use the
     * result as an array index need index to lie inside some polyline.
     */
    public int polylineContaining(int index) {

        int polylineIndex = NOT_FOUND;

        for (int i = 0; i < _starts.length; i++) {
            if ((_starts[i] <= index) && (index <= _ends[i])) {
                return i;
            }
        }

        return polylineIndex;
    }

    /**
     * Find contour containing point with index.
     *
     * @param index of the point.
     * @return index of the contour this point belongs to.
     */
    public int contourContaining(int index) {
        return polylineContaining(index);
    }

    /**
     * Return the ending vertex index of a contour.
     *
     * @param contourIndex the contour to find the end vertex index of.
     * @return the ending vertex index of the contour.
     */
    public int getEndOfContour(int contourIndex) {
        return getEndOfPolyline(contourIndex);
    }

    /**
     * Return the starting vertex index of a contour.
     *
     * @param contourIndex the contour to find the start vertex index of.
     * @return the starting vertex index of the contour.
     */
    public int getStartOfContour(int contourIndex) {
        return getStartOfPolyline(contourIndex);
    }

    /**
     * Return the int array of vertex indices associated with the contour index.
     *
     * @param contourIndex the index of the contour.
     * @return int array of vertex indices associated with the contour index.
     * @throws IllegalArgumentException if the index is invalid.
     */
    public int[] getContourVertexIndices(int contourIndex) {
        return getPolylineVertexIndices(contourIndex);
    }

    /**
     * The number of contours that form this ContourEdgeSet.
     *
     * @return the number of contours that form this ContourEdgeSet.
     */
    public int numContours() {
        return numPolylines();
    }

    /**
     * Counts one edge per segment. Example: polylines 0..2 and 3..7 give 2+4=6. Empty arrays give
     * 0.
     */
    private int _countEdges(int[] starts, int[] ends) {
        int edgeCount = 0;

        for (int lineIndex = 0; lineIndex < starts.length; lineIndex++) {
            int edgesThisLine = ends[lineIndex] - starts[lineIndex];
            edgeCount += edgesThisLine;
        }

        return edgeCount;
    }

    /**
     * Counts two edge numbers per segment, one per direction. Example: polylines 0..2 and 3..6
     * give first edges {0,4}.
     */
    private int[] _firstEdgesOfPolylines() {
        int[] firstEdge = new int[_starts.length];
        int startEdgeOfPolyline = 0;

        for (int i = 0; i < _starts.length; i++) {
            firstEdge[i] = startEdgeOfPolyline;

            int segmentsPerThisLine = _ends[i] - _starts[i];
            int edgesPerThisLine = segmentsPerThisLine * 2;

            startEdgeOfPolyline += edgesPerThisLine;
        }

        return firstEdge;
    }

}
