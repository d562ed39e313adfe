package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;

import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * NeighboringVertices is a utility class to determine connected vertices
 * given an arbitrary vertex index in a IFaceSet object.
 */
public class NeighboringVertices {


    /**
	 * Given an index value of a vertex, finds all neighboring vertices which
	 * are connected within given distance from the source vertex. The
	 * distance is computed by counting the number of edges between the source
	 * vertex and neighbors. That is, all vertices that are at most the
	 * specified parameter "numEdges" edges away are returned.
	 * @param faceSet The FaceSet that is to be evaluated.
	 * @param source the index value of a vertex
	 * @param numEdges the number of consecutive edge distance from the source
	 * vertex
	 * @return A List object containing the vertex indices which are within 
	 *         given number of edges from the source vertex.
	 * @throws InappropriateGeometryException if the source vertex is not a 
	 * member of the faceSet.
	 */
    public static List<Integer> findNeighborhood( IFaceSet faceSet, int source,
                                                  int numEdges )
                                                  throws InappropriateGeometryException {

        IEdgeSet edgeSet = faceSet.getEdges();
        // The vertex count comes from the edge set's points, and source is checked against it.
        int numOfVertex = edgeSet.getPoints().size();

        // check to make sure source, distance, and faceset are correct.
        StringBuffer message = _checkInput( faceSet, source, numEdges, numOfVertex );
        // An empty message means the input passed every check.
        if( message.length() > 0 )
            throw new InappropriateGeometryException( message.toString() );

        // create a hashset to contain all neighbor vertice indices.
        HashSet<Integer> neighborList = new HashSet<Integer>();
        // create a temp vector
        List<Integer>  newNeighbors= new Vector<Integer>();

        // add source index to both vectors.
        neighborList.add( source );
        newNeighbors.add( source );

        int traveledDist = 0;
        // Breadth-first search, one ring of vertices per pass. It stops once every vertex is found
        // or numEdges rings are done. numEdges 0 skips the loop and yields an empty list.
        while ( neighborList.size() < numOfVertex && traveledDist < numEdges ) {
            // create a new vector to contain all neighbors.
            List<Integer> tempNeighbors = new Vector<Integer>();
            int newNeighborSize = newNeighbors.size();
            for (int i = 0; i < newNeighborSize; i++) {
                int index = newNeighbors.get( i );
                // get neighbors.
                int recentNeighbors [] = edgeSet.getConnectedPoints( index );
                int recentNeighborSize = recentNeighbors.length;
                for (int j = 0; j < recentNeighborSize; j++)
                    if (!neighborList.contains( recentNeighbors[ j ] )) {
                        tempNeighbors.add( recentNeighbors[ j ] );
                        neighborList.add( recentNeighbors[ j ] );
                    }
            }
            newNeighbors.clear();
            newNeighbors.addAll( tempNeighbors );
            traveledDist++;
            // Same result as after the loop; this ends early once the whole mesh is covered.
            if ( neighborList.size() == numOfVertex ) {
                neighborList.remove( new Integer( source ) );
                return new Vector<Integer>( neighborList );
            }
        }
        // The source is never in the result, and order follows the HashSet. On a chain 0-1-2-3,
        // source 0 with numEdges 2 gives 1 and 2.
        neighborList.remove( new Integer( source ) );
        return new Vector<Integer>( neighborList );

    }


	/**
	 * Given an index value of a vertex, finds all neighboring vertices which
	 * are connected via a specified number of edges from the source vertex.
	 * That is, all vertices that are exactly the specified parameter
	 * "numEdges" edges away from the source vertex are returned.
	 * @param faceSet The FaceSet that is to be evaluated.
	 * @param source the index value of a vertex
	 * @param numEdges the number of consecutive edge distance from the source
	 * vertex
	 * @return A List object containing the vertex indices which are located
	 *         exactly "numEdges" apart from the source vertex.
	 *         If the supplied input is inappropriate, an exception is thrown.
	 * @throws InappropriateGeometryException when all vertices are reached
	 * in fewer than "numEdges" edges from the source vertex.
	 */
    public static List<Integer> findNeighborhoodBoundary( IFaceSet faceSet,
                                                          int source, int numEdges )
                                                          throws InappropriateGeometryException {

        IEdgeSet edgeSet = faceSet.getEdges();
        int numOfVertex = edgeSet.getPoints().size();

        // check to make sure source, distance, and faceset are correct.
        StringBuffer message = _checkInput( faceSet, source, numEdges, numOfVertex );
        if( message.length() > 0 )
            throw new InappropriateGeometryException( message.toString() );

        // create a hashset to contain all neighbor vertices.
        HashSet<Integer> neighborList = new HashSet<Integer>();
        // create a temp vector.
        List<Integer> newNeighbors = new Vector<Integer>();

        // add source index to both vectors.
        neighborList.add( source );
        newNeighbors.add( source );

        int traveledDist = 0;
        // Same ring expansion as findNeighborhood, but only the last ring is kept. numEdges 0
        // returns a list holding just the source.
        while ( neighborList.size() < numOfVertex && traveledDist < numEdges ) {
            // create a new vector to contain all neighbors.
            List<Integer> tempNeighbors = new Vector<Integer>();
            int newNeighborSize = newNeighbors.size();
            for (int i = 0; i < newNeighborSize; i++) {
                int index = newNeighbors.get( i );
                // get neighbors.
                int recentNeighbors [] = edgeSet.getConnectedPoints( index );
                int recentNeighborSize = recentNeighbors.length;
                for (int j = 0; j < recentNeighborSize; j++)
                    if (!neighborList.contains( recentNeighbors[ j ] )) {
                        tempNeighbors.add( recentNeighbors[ j ] );
                        neighborList.add( recentNeighbors[ j ] );
                    }
            }
            newNeighbors.clear();
            newNeighbors.addAll( tempNeighbors );
            tempNeighbors.clear();
            traveledDist++;
            // Covering every vertex before the last ring throws; covering it exactly on the last
            // ring still returns that ring. If the frontier empties, as on a disconnected mesh,
            // later passes find nothing and an empty list is returned.
            if( neighborList.size() == numOfVertex && traveledDist < numEdges ) {
                throw new InappropriateGeometryException( "There are no such a "
                            + "vertices which is located " + numEdges +
                            " edges apart from the source vertex." );
            }
        }
        // On a chain 0-1-2-3, source 1 with numEdges 2 gives ring {0, 2} and then [3].
        return newNeighbors;

    }



    /////////////////////////////////////////////////////////////////////////
    //   Private methods
    //////////////////////////////////////////////////////////////////////////


	/**
	 * A utility method for checking a input.
	 *
	 * @param faceSet       the FaceSet object
	 * @param source        the index value of a vertex
	 * @param distance      the number of edges
	 * @param numOfVertices the number of vertices in the current FaceSet object
	 *
	 * @return a StringBuffer object that contains the associated error
     * statement(s)
	 */
    private static StringBuffer _checkInput( IFaceSet faceSet, int source,
                                             int distance, int numOfVertices ) {

		StringBuffer errorStatement =   new StringBuffer( 0 );

		// Valid sources run from 0 to numOfVertices - 1. The first failing check returns at once.
		if( ( source > numOfVertices-1 ) || ( source < 0 ) )
		{
    		errorStatement.append( "The source vertex index (" + source + ")" +
	    	    " is not a member of the supplied FaceSet" );
        	return errorStatement;
		}

		// Zero is accepted.
		if( distance < 0 )
		{
    		errorStatement.append( " The distance parameter must be positive." );
        	return errorStatement;
		}

        	return errorStatement;

    }


}
