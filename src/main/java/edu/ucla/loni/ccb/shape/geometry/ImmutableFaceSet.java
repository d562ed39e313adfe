package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.ShapeComponent;

public abstract class ImmutableFaceSet extends ShapeComponent implements IFaceSet {

   /**
    * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IFaceSet#info()
    */
	public String info() {
		StringBuffer buf = new StringBuffer( this.getClass().getName() );
		buf.append( " Size " + size() );
		return buf.toString();
	}
	
	/**
	 * Adds a face given as a list of edges and their directions.
	 * 
	 * @param edges the edge indices of the face
	 * @param directions the directions of the edges
	 */
	public void addFace( int[] edges, boolean[] directions ) {
		// The directions are dropped and the one-argument form is called. Unless a subclass
		// overrides that form, this call throws too.
		this.addFace(edges);  // just ignore directions.
	}

	
	/**
	 * (non-Javadoc)
    * @see edu.ucla.loni.ccb.shape.geometry.IFaceSet#addFace(int[])
    */
	public void addFace( int[] edges ) {
		// Always throws in this class. Subclasses that accept faces must override it.
		throw new UnsupportedOperationException("Faces may not be added to an ImmutableFaceSet as a list of edges.");
	}

}
