package edu.ucla.loni.ccb.shape.geometry;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * @see java.util.Iterator
 */
public class EdgeSetIterator implements Iterator {
	
	/** Number of the next element in the collection */
	private int _position;
	
	/** Total number of elements in the collection */
	private int _count;
	
	/** Set of edges represented in the iterator */
	private IEdgeSet _edges;
	
	/**
	 * Constructor initializes local variables
	 * 
	 * @param edges The collection of elements.
	 */
	public EdgeSetIterator(IEdgeSet edges){
		
		_edges = edges;
		// The edge count is read once here, so the iteration range stays fixed even if the set
		// changes later.
		_count = _edges.size();
		_position = 0;
	}
	
   /**
    * (non-Javadoc)
    * @see java.util.Iterator#remove()
    */
	public void remove() throws UnsupportedOperationException{
		throw new UnsupportedOperationException("Unsupported Iterator operation: Remove()");
	}
	
   /**
    * (non-Javadoc)
    * @see java.util.Iterator#hasNext()
    */
	public boolean hasNext(){
		return (_position < _count);
	}
	
   /**
    * (non-Javadoc)
    * @see java.util.Iterator#next()
    */
	public Object next() throws NoSuchElementException{
		if (!hasNext()){
			throw new NoSuchElementException("EdgeSetIterator has no more elements.");
		}
		
		// Only the first two entries of the returned array are used. The new Edge holds copies of
		// them, so setStart or setEnd on it leaves the set unchanged.
		int[] edgeVertexIndices = _edges.getEdgeVertices(_position++);
		
		return new Edge(edgeVertexIndices[0], edgeVertexIndices[1]);
		
	}			

}
