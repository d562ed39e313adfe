package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;

import java.util.Hashtable;
import java.util.Vector;

/**
 * NeighboringFacesCatalog creates a data structure of neighboring faces given
 * a Shape object or a IFaceSet object.
 */
public class NeighboringFacesCatalog {

    /** An integer constant value that indicates if two edges are shared. */
    public final static int EDGE_SHARED     = 1;
    /** An integer constant value that indicates if two edges are not shared. */
    public final static int EDGE_NOT_SHARED = 2;

    /** FaceSet to be processed. */
    private IFaceSet             _faceSet;
    /** EdgeSet to be processed. */
    private IEdgeSet             _edgeSet;
    /** The number of faces in the current Shape object. */
    private int                  _numOfFaces;
    /** A Hashtable that contains the faces. */
    protected Hashtable          _edgeFaceHashtable = new Hashtable();
    /** A Hashtable that contains the neighboring faces. */
    protected Hashtable          _neighbors         = new Hashtable();


	/**
	 * Constructs a NeighboringFacesCatalog for a Shape object.
	 *
	 * @param shape the Shape object
	 */
    public NeighboringFacesCatalog( Shape shape ) {
        // These steps must run in this order. _setUp supplies the edge set and face count, and
        // _searchNeighbors reads the table that _constructTable fills.
        _faceSet = shape.getFaces();
        _setUp();
        _constructTable();
        _searchNeighbors();
    }


	/**
	 * Constructs a NeighboringFacesCatalog for a IFaceSet object.
	 *
	 * @param faceSet the IFaceSet object
	 */
    public NeighboringFacesCatalog( IFaceSet faceSet ) {
        _faceSet = faceSet;
        _setUp();
        _constructTable();
        _searchNeighbors();
    }


	/**
	 * Returns face indices in which it contains a particular edge.
	 *
	 * @param v1 the index of the first vertex of the edge
	 * @param v2 the index of the second vertex of the edge
	 * @return a Vector object
	 */
    public Vector getFaceWithEdge( int v1, int v2 ) {
        // Keys are directed "start.end" strings, so (3, 7) and (7, 3) are looked up separately.
        // The dot keeps "1.23" and "12.3" apart. Null comes back when no face uses that order.
        return ( Vector )_edgeFaceHashtable.get( new String(  v1  + "."+ v2 ) );
    }


	/**
	 * Returns neighbor information of face.
	 *
	 * @param faceIndex the index of the face
	 * @return a Vector object containing the neighbor information of face. An 
	 * element of the Vector object at 2*i is a neighbor information and
	 * element at 2*i+1 is an indicator of shared Edge (EDGE_SHARED or
	 * EDGE_NOT_SHARED).
	 */
    public Vector getNeighborInformation( int faceIndex ) {
        // Returns null for a face index outside 0 to face count - 1; the getters below then throw
        // NullPointerException.
        return ( Vector )_neighbors.get( new String( "" + faceIndex ) );
    }


	/**
	 * Returns number of neighbors of face.
	 *
	 * @param faceIndex the index of the face
	 * @return the number of neighbors.
	 */
    public int getNumberOfNeighbors( int faceIndex ) {

        Vector neighborInfo =
            ( Vector )_neighbors.get( new String( "" + faceIndex ) );
        // Entries come in (face, indicator) pairs, one pair per edge of the face that has a
        // neighbor. An interior triangle therefore holds six entries and three neighbors.
        return ( neighborInfo.size() / 2 );
        
    }


	/**
	 * Returns neighboring face index.
	 *
	 * @param faceIndex the index of the face
	 * @param neighborIndex the index of the neighbor
	 * @return the index of the neighboring face
	 */
    public int getNeighboringFace( int faceIndex, int neighborIndex ) {

        Vector neighborInfo =
                   ( Vector )_neighbors.get( new String( "" + faceIndex ) );
        int numNeighbors = neighborInfo.size() / 2;
        // neighborIndex counts pairs, not raw entries; pair i sits at 2*i and 2*i+1.
        if ( neighborIndex >= 0 && neighborIndex < numNeighbors ) {
            Integer neighborFaceIndex =
                                ( Integer )neighborInfo.get( neighborIndex * 2 );
            return neighborFaceIndex;
        } else {
            throw( new IllegalArgumentException(
                "Invalid neighbor face index:" + neighborIndex
                            + " of faceIndex :" + faceIndex ) );
        }

    }


	/**
	 * Returns the shared edge indicator stored for faceIndex and
	 * neighborIndex.
	 *
	 * @param faceIndex the index of a face
	 * @param neighborIndex the index of the neighbor
	 * @return EDGE_SHARED or EDGE_NOT_SHARED
	 */
    public int getNeighboringFaceSharedEdgeCount( int faceIndex, int neighborIndex ) {

        Vector neighborInfo =
                   ( Vector )_neighbors.get( new String( "" + faceIndex ) );
        int numNeighbors = neighborInfo.size() / 2;
        if ( neighborIndex >= 0 && neighborIndex < numNeighbors ) {
            Integer edgeCount =
                            ( Integer )neighborInfo.get( neighborIndex * 2 + 1 );
            return edgeCount;
        } else {
            throw( new IllegalArgumentException(
                            "Invalid neighbor face index:" + neighborIndex ) );
        }

    }



    /////////////////////////////////////////////////////////////////////////
    //   Private methods
    //////////////////////////////////////////////////////////////////////////

	/**
	 * Constructs a table that contains edge versus face information.
	 */
    private void _constructTable() {

        // Faces are appended in ascending index order, so element 0 under a key is always the
        // lowest face index using that directed edge.
        for ( int faceIndex = 0; faceIndex < _numOfFaces; faceIndex++ ) {
            // retreive current face edges
            int[] edgeIndices = _faceSet.getEdgeIndices( faceIndex );

            // construct a hashtable from edge versus face information
            for ( int edgeIndex = 0; edgeIndex < edgeIndices.length; edgeIndex++ ) {

                // The key follows the vertex order the edge set reports for this edge.
                int[] vertices = _edgeSet.getEdgeVertices( edgeIndices[ edgeIndex ] );
                int startVertex = vertices[0];
                int endVertex   = vertices[1];

                // "startVertex.endVertex" key represents an edge
                String key = new String( startVertex + "." + endVertex );
                // faces stored in a vector form
                if ( _edgeFaceHashtable.containsKey( key ) ) {
                    // add additional faceIndex in Vector object
                    Vector faces = ( Vector )_edgeFaceHashtable.get( key );
                    faces.add( new Integer( faceIndex ) );
                    _edgeFaceHashtable.put( key, faces );
                } else {
                    // new edge - face pair
                    Vector faces = new Vector();
                    faces.add( new Integer( faceIndex ) );
                    _edgeFaceHashtable.put( key, faces );
                }
            }
        }

    }


	/**
	 * Search and save neighbor information to the main table
	 */
    private void _searchNeighbors() {

        for ( int faceIndex = 0; faceIndex < _numOfFaces; faceIndex++ ) {
            // retreive current face edges
            int[] edgeIndices = _faceSet.getEdgeIndices( faceIndex );
            // vector object stores one neighbor information
            Vector neighborFaceInfo = new Vector();

            // check only two faces sharing one egde
            for ( int edgeIndex = 0; edgeIndex < edgeIndices.length; edgeIndex++ ) {

                int[] vertices = _edgeSet.getEdgeVertices( edgeIndices[ edgeIndex ] );
                int startVertex = vertices[0];
                int endVertex   = vertices[1];

                String originalKey = new String( startVertex + "." + endVertex );

                Vector faceShare = ( Vector )_edgeFaceHashtable.get( originalKey );
                // Only the first two faces under a key are looked at. If faceIndex is not element
                // 0, element 0 is taken as the neighbor.
                if ( faceShare.size() > 1 ) {
                    // share faceIndex
                    if ( ( ( Integer )faceShare.elementAt(0) ).intValue() == faceIndex ) {
                        // the second face is the neighbor
                        neighborFaceInfo.add( ( Integer )faceShare.elementAt(1) );
                        neighborFaceInfo.add( new Integer( EDGE_SHARED ) );
                    } else {
                        // the first face is the neighbor
                        neighborFaceInfo.add( ( Integer )faceShare.elementAt(0) );
                        neighborFaceInfo.add( new Integer( EDGE_SHARED ) );
                    }
                } else {
                    // faceIndex has no neighbor connecting the current edge
                    String reverseKey = new String( endVertex + "." + startVertex );
                    // With only this face under "start.end", the neighbor is the first face stored
                    // under "end.start". When that key is missing the edge lies on a boundary and
                    // adds no entry.
                    Vector faceNotShare = ( Vector )_edgeFaceHashtable.get( reverseKey );
                    if ( faceNotShare != null ) {
                        neighborFaceInfo.add( ( Integer )faceNotShare.elementAt(0) );
                        neighborFaceInfo.add( new Integer( EDGE_NOT_SHARED ) );
                    }
                }
            }

            // Add the neighbor information to the main table
            String faceKey = "" + faceIndex;
            // Keys are the decimal face index as a string, matching the lookups in the getters.
            _neighbors.put( faceKey, neighborFaceInfo );
        }

    }


	/**
	 * An initialization process
	 */
    private void _setUp() {

        _edgeSet    = _faceSet.getEdges();
        _numOfFaces = _faceSet.size();

    }


}
