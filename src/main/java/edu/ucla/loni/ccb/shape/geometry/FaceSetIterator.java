package edu.ucla.loni.ccb.shape.geometry;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * @see java.util.Iterator
 */
public class FaceSetIterator implements Iterator {
	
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
	public FaceSetIterator(IFaceSet faces){
		
		_faces = faces;
		// The face count is read once here, so the iteration range stays fixed even if the set
		// changes later.
		_count = _faces.size();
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
		
		// Each call wraps the next face's edge indices in a new Face, which keeps that array
		// without copying it.
		return new Face(_faces.getEdgeIndices(_position++));
		
	}			
}
