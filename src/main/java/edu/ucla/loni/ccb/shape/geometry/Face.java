package edu.ucla.loni.ccb.shape.geometry;

/**
 * A wrapper for the indices of the edges on the perimeter of this face. Used by
 * the FaceSetIterator to produce faces for client code.
 */
public class Face {

	/** An ordered, counter-clockwise list of edge indexes */
	private int[] _edges;

	/**
	 * Constructor sets the edge indexes
	 * 
	 * @param edges An ordered, counter-clockwise list of edge indexes
	 */
	public Face(int[] edges){
		
		// The array is kept, not copied, so later changes by the caller show in this face and
		// set() writes into the caller's array.
		_edges = edges;
	}
	
	/**
	 * Gets the index of the edge [<code>index</code>] elements away from the start
	 * 
	 * @param index the distance along this face's perimeter
	 * @return The index of the edge in the EdgeSet
	 */
	public int get(int index){
		// Index must be 0 to length-1, otherwise an ArrayIndexOutOfBoundsException is thrown.
		return _edges[index];
	}
	
	/**
	 * Sets the index of the edge [<code>index</code>] elements away from the start
	 * 
	 * @param index the distance along this face's perimeter
	 * @param edge The new index of the edge in the EdgeSet
	 */
	public void set(int index, int edge){
		_edges[index] = edge;
	}
	
   /**
    * (non-Javadoc)
    * @see java.lang.Object#toString()
    */
	public String toString(){
		
		StringBuffer buf = new StringBuffer("(");
		// Edges {4,9,2} print as "(4,9,2)", and an empty face prints "()".
		for (int index = 0; index < _edges.length; index++){
			buf.append(_edges[index]);
			if (index < _edges.length - 1){
				buf.append(",");
			}
		}
		buf.append(")");
		return buf.toString();
	}
}
