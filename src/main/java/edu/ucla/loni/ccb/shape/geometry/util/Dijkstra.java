package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.util.IndexedValueElement;
import edu.ucla.loni.ccb.shape.util.MinBinaryHeap;

import java.util.Arrays;
import java.util.Vector;

/**
 *
 * A utility class that implements Dijkstra's single source shortest path
 * graph search algorithm that uses a 
 * MinBinaryHeap as the priority queue.
 *
 */

public class Dijkstra {
    /** A value used to represent infinity. */
    private static float INFINITY = Float.MAX_VALUE;
    /** A value marking that a distance has been settled. */
    private static byte DISTANCE_FOUND = 1;

    /** The minimum distances from the source vertices. */
    private float[]     _dist;
    /** The predecessor of a vertex along a shortest path. */
    private int[]       _pre;
    /** An array of neighbor vertex indices. */
    private Vector[]    _neighbor;
    /** The vertices that have not been settled yet. */
    private Vector      _unsettled;
    /** An array of vertices that have been settled. */
    private byte[]      _settled;
    /** A spatial point set. */
    private IPointSet   _point;
    /** Edges connecting coordinate vertices. */
    private IEdgeSet    _edge;
    
    /** The number of points in the coordinate list. */
    private int         _numOfVertices;
    /** The spatial coordinates in the mesh. */
    private float[][]   _coord;  
    /** A MinBinaryHeap that uses the path lengths. */
    private MinBinaryHeap _minHeap;
    /**
     * Source of the most recent shortestDist call. buildPath only builds a path when asked for
     * this same source. It is 0 until shortestDist runs.
     */
    private int           _source;


    /**
     * Creates an instance of a dijkstra shortest path algorithm object.
     *
     * @param shape a shape object
     */
    public Dijkstra( Shape shape ) {
        // _setUp must run first, because _init sizes its arrays from _numOfVertices and reads
        // neighbors from _edge, and both are set there.
        _setUp( shape );
        _init();
    }

    
    /**
     * Retrieves the array of minimum distances from the source vertices.
     *
     * @return a array of minimum distances from the source vertices.
     */
    public float[] getDist() {
        return _dist;
    }
    
    
    /**
     * Retrieves the array of predecessors of each vertex.
     *
     * @return an array of predecessors of each vertex.
     */
    public int[] getPath() {
        return _pre;
    }
    
    /**
	 * Returns the path between two points on the shape
	 * 
	 * @param source start index
	 * @param dest end index
	 * @return the vector of all the points that make up the path
	 */
    public Vector getPath(int source, int dest) {
		shortestDist(source);
		int dijPath[] = getPath();
		if (_dist[dest] == INFINITY) return new Vector();
		Vector initialPath = new Vector();
		int currentPt = dest;
		initialPath.add(new Integer(currentPt));
		// Walks predecessors back from dest, inserting each at the front so the list runs source
		// first. With pre[4] = 2 and pre[2] = 0, a path from 0 to 4 comes out as [0, 2, 4].
		while(source != currentPt) {
			currentPt = dijPath[currentPt];
			initialPath.add(0, new Integer(currentPt));
		}
		return initialPath;
	}
    
    

    /**
     * Computes the shortest paths between vertices using Dijkstra's graph 
     * search algorithm.
     *
     * @param source The source vertex index.
     */
    public void shortestDist( int source ) {
		// Clear what an earlier call left, so each source starts from unreached vertices.
		Arrays.fill( _dist, INFINITY );
		Arrays.fill( _pre, 0 );
		Arrays.fill( _settled, (byte) 0 );
		_unsettled.clear();
		_minHeap = new MinBinaryHeap( _numOfVertices );
		// Set-up the source
		_source = source;
		// Every heap insert is paired with one add to _unsettled, and each pass of the loop
		// removes one of each. So the heap still holds an entry whenever _unsettled is not empty.
		_unsettled.add( new Integer( source ) );
		_dist[source] = 0.0f;

		_minHeap.insert( new IndexedValueElement( source, new Float( 0.0f ) ) );

		while ( !_unsettled.isEmpty() ) {
			// A vertex can sit in the heap several times, once for each time its distance
			// improved. A later, larger stale entry re-settles a vertex that is already final, and
			// relaxing it changes nothing because no neighbor gets strictly shorter through it.
			int minVertex = _extractMinimum();
			_settled[ minVertex ] = DISTANCE_FOUND;
			// Vector.remove(Object) drops only the first equal element, which matches the single
			// heap entry just popped.
			_unsettled.remove( new Integer( minVertex ) );
			_relaxNeighbors( minVertex );
		}
    }

    

    /**
     * Given a source vertex index and a destination vertex index, creates a
     * new Shape object representing the path between them as computed by
     * the <code>shortestDist</code> method.
     *
     * @param source The index of the source vertex coordinate
     * @param dest The index of the destination vertex coordinate
     * @return A Shape object containing a path between the source vertex and
     *         the destination vertex. An empty Shape object is returned if
     *         the given source is not the one used by the last
     *         <code>shortestDist</code> computation, or if the destination
     *         cannot be reached from it.
     */
    public Shape buildPath(int source, int dest) {

        Shape shape = new ShapeImpl();
        // A different source leaves the returned Shape empty, since _pre only describes paths from
        // _source.
        if (_source == source && _dist[ dest ] != INFINITY) {
            Vector path = new Vector();
            path.add(new Integer(dest));
            int index = dest;

            // The list runs from dest back to source, with source added last. For example, dest 4,
            // pre[4] = 2 and pre[2] = 0 give 4, 2, 0.
            while (index != source) {
                path.add(new Integer(_pre[ index ]));
                index = _pre[ index ];
            }
            // A face needs two vertices, so a path from a vertex to itself lists it twice.
            if (path.size() == 1) path.add(new Integer(source));

            // The new point set is coordinate-major, coord[axis][point], which is the reverse of
            // _coord's layout.
            float[][] coord = new float[3][ path.size() ];
            // One face lists every path vertex in order, so three path vertices give the face {0,
            // 1, 2}.
            int [][] faces = new int [1][ path.size() ];
            for (int i = 0; i < path.size(); i++) {
                int vertex = ((Integer) path.elementAt( i )).intValue();
                faces[0][i] = i;
                coord[0][i] = _coord[ vertex ][0];
                coord[1][i] = _coord[ vertex ][1];
                coord[2][i] = _coord[ vertex ][2];
            }
            IrregularPointSet pointSet   = new IrregularPointSet( coord );
            CGALFaceSet cGALFaceSet      = new CGALFaceSet( pointSet, faces );
            shape.setVertices( pointSet );
            IEdgeSet newEdges            = cGALFaceSet.getEdges();
            shape.setEdges( newEdges );
            shape.setFaces( cGALFaceSet );
        }
        return shape;
    }



    

    /////////////////////////////////////////////////////////////////////////
    //   Private methods
    //////////////////////////////////////////////////////////////////////////
    
    
    /**
     * Examines and updates the costs of the neighbors of a vertex.
     *
     * @param minVertex the vertex who's neighbors are to be examined
     */
    private void _relaxNeighbors(int minVertex) {
        Vector neighbor = _neighbor[ minVertex ];
        int index;
        for ( index = 0; index < neighbor.size(); index++) {
            // Settled vertices already hold their final distance and are skipped.
            if ( _settled[ ( ( Integer )neighbor.elementAt(index) ).intValue() ] != DISTANCE_FOUND ) {
                int neighborIndex = ( ( Integer )neighbor.elementAt( index ) ).intValue();
                float newDistance = _dist[ minVertex ] + ( float )_distance( minVertex, neighborIndex );
                // Unreached vertices hold INFINITY, so the first finite path to them always wins.
                if ( _dist[ neighborIndex ] > newDistance ) {
                    _dist[ neighborIndex ] = newDistance;
                    _minHeap.insert( new IndexedValueElement( neighborIndex, new Float( newDistance ) ) );
                    _pre[ neighborIndex ] = minVertex;
                    _unsettled.add( new Integer( neighborIndex ) );
                }
	    }
        }
    }



    /**
     * Computes the Euclidean distance between two coordinates.
     *
     * @param p1 the index of the first coordinate
     * @param p2 the index of the second coordinate
     */
    private double _distance( int p1, int p2 ) {
        // Straight-line length between two coordinates; (0,0,0) and (3,4,0) are 5 apart.
        return Math.sqrt( (_coord[p1][0] - _coord[p2][0]) * (_coord[p1][0] - _coord[p2][0])
                        + (_coord[p1][1] - _coord[p2][1]) * (_coord[p1][1] - _coord[p2][1])
                        + (_coord[p1][2] - _coord[p2][2]) * (_coord[p1][2] - _coord[p2][2]) );
    }

   

    /**
     * Extracts the minimum value stored in the MinBinaryHeap and
     * returns its corresponding index.
     *
     * @return the index of the minimum value in the MinBinaryHeap
     */ 
    private int _extractMinimum() {
        // The entry is read with extractMin and then dropped with deleteMin. The paired counts in
        // shortestDist expect one heap entry to leave per call.
        IndexedValueElement e = _minHeap.extractMin();
        int min = e.getIndex();
        _minHeap.deleteMin();
        return min;
    }
        
    
    
    /**
     * Initializes the arrays used to compute the shortest paths
     */
    private void _init() {
        // _pre and _settled start at 0, which differs from DISTANCE_FOUND, so every vertex begins
        // unsettled.
        _dist = new float[ _numOfVertices ];   
        _neighbor = new Vector [ _numOfVertices ];  
     	_pre = new int[ _numOfVertices ];
      	_settled = new byte[ _numOfVertices ];
        _unsettled = new Vector(); 
        int index;
        // Neighbor lists are copied into new Vectors once here. Later changes to the shape's edges
        // are not seen.
        for ( index = 0; index < _numOfVertices; index++) {
            _dist[ index ] = INFINITY;
            int[] neighbors = _edge.getConnectedPoints( index );
	        Vector neighborPoints = new Vector();
	        for ( int i=0; i < neighbors.length; i++) {
    	            neighborPoints.add( new Integer( neighbors[i] ) );
	        }
            _neighbor[ index ] = neighborPoints;
        }
    }
    
    
    
    /**
     * Sets up the data structures needed for the shortest path algorithm.
     *
     * @param shape a shape object
     */
    private void _setUp( Shape shape ) {
        _edge = shape.getEdges();
        _point = _edge.getPoints();
        // The vertex count comes from the point set size, while _coord is sized by
        // coord[0].length; the arrays assume the two agree.
        _numOfVertices = _point.size();
        _minHeap = new MinBinaryHeap( _numOfVertices );
    
        float[][] coord = _point.getPoints();
        // Transposes coordinate-major coord[axis][i] into point-major _coord[i][axis], so
        // _distance can index one point's three values directly.
        _coord = new float[ coord[0].length ][ 3 ];
        for (int index = 0; index < coord[0].length; index++) {
            _coord[ index ][0] = coord[0][ index ];
            _coord[ index ][1] = coord[1][ index ];
            _coord[ index ][2] = coord[2][ index ];
        }
    }

}
