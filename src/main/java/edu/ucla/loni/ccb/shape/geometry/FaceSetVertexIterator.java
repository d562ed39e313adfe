package edu.ucla.loni.ccb.shape.geometry;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * @see java.util.Iterator
 */
public class FaceSetVertexIterator implements Iterator {
	
	/** Number of the next element in the collection */
	private int _position;
	
	/** Total number of elements in the collection */
	private int _count;
	
	/** Set of faces represented in the iterator */
	private IFaceSet _faces;
	
	/**
	 * Constructor initializes local variables
	 * 
	 * @param faces The collection of elements.
	 */
	public FaceSetVertexIterator(IFaceSet faces){
		
		_faces = faces;
		_count = _faces.size();
		// The face count is read once here, so the iteration range stays fixed even if the set
		// changes later.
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
			throw new NoSuchElementException("FaceSetIterator has no more elements.");
		}

		// Returns the raw int[] of vertex indices rather than a Face, so callers cast next() to
		// int[].
		return _faces.getVertexIndices(_position++);
		
	}			

}
