package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;

import java.util.Vector;

/**
 * Points are kept twice: in a Vector and as a linked list. Index-based methods use the Vector,
 * while first, last and next() follow the list. After insertBefore, the two orders differ, because
 * the Vector always appends.
 */
public class DoublyLinkedPoint3DPointSet implements IPointSet {
	
	private int _numOfPoints = 0;
	
	private Vector _pointSet = new Vector();
	
	/**
	 * 0 means no point has been added yet; the first point added fixes the dimension.
	 */
	private int _pointDimension = 0;
	
	private DoublyLinkedPoint3D _head;
	
	private DoublyLinkedPoint3D _tail;
	
	/** 
	 * Add a Doubly linked point to the list making this the last node. 
	 * Raise inappropriateGeometryException if the dimension of point 
	 * is not match.
	 * 
	 * @param vtx The point to add.
	 * @throws InappropriateGeometryException
	 */
	public void add(DoublyLinkedPoint3D vtx) 
									throws InappropriateGeometryException {
		if ( _pointDimension == 0 ) _pointDimension = vtx.getNumDimensions();
		else if ( _pointDimension != vtx.getNumDimensions() ) 
			throw new InappropriateGeometryException("Dimension of point is not match.!");
		
		_pointSet.add(vtx);
		_numOfPoints++;
		
		if ( _head == null ) 
			_head = vtx;
		else 
			_tail.setNext(vtx);
		
		// Runs before _tail moves, so the new node points back to the old tail, or to null for the
		// first node.
		vtx.setPrev(_tail);
		vtx.setNext(null);
		_tail = vtx;
	}
	
	
	/** Add a single point or linked points to the list maintaining same node order. 
	 * Raise inappropriateGeometryException if the dimension of point 
	 * is not match.
	 * 
	 * @param vtx The first of the points to add.
	 * @throws InappropriateGeometryException
	 */
	public void addAll(DoublyLinkedPoint3D vtx) 
									throws InappropriateGeometryException {
		
		if ( _pointDimension == 0 ) _pointDimension = vtx.getNumDimensions();
		else if ( _pointDimension != vtx.getNumDimensions() ) 
			throw new InappropriateGeometryException("Dimension of point is not match.");
		
		_pointSet.add(vtx);
		_numOfPoints++;
		
		if ( _head == null ) 
			_head = vtx;
		else 
			_tail.setNext(vtx);
		
		// Every node reachable through next() joins the set, and the last one becomes the tail. A
		// node with the wrong dimension throws after earlier nodes were already counted and
		// linked.
		vtx.setPrev(_tail);
		while ( vtx.next() != null ) {
			vtx = vtx.next();
			if ( _pointDimension != vtx.getNumDimensions() ) 
				throw new InappropriateGeometryException("Dimension of point is not match.");
			_pointSet.add(vtx);
			_numOfPoints++;
		}
		_tail = vtx;
	}
	
	/* 
	 * Delete the vertex from the pointset. It returns true if the deletion is 
	 * successful. Otherwise, it returns false. 
	 * @param vtx - the doublyLinkedPoint3D that includes point.
	 */
	public boolean delete(DoublyLinkedPoint3D vtx) {
		// Neighbours are joined using vtx's own prev and next links; vtx keeps those links
		// afterwards.
		if ( _pointSet.remove(vtx) ) {
			_numOfPoints--;
			if ( vtx.prev() == null )
				_head = vtx.next();
			else
				vtx.prev().setNext(vtx.next());
			
			if ( vtx.next() == null )
				_tail = vtx.prev();
			else
				vtx.next().setPrev(vtx.prev());
			
			return true;
		}
		
		return false;
	}

	/* 
	 * Delete the vertices from vtx1 to vtx2 from the pointset. It returns true if the deletion is 
	 * successful. Otherwise, it returns false. 
	 * @param vtx1 - the node that starts deletion from.
	 * @param vtx2 - the node that ends deletion at.
	 */
	public boolean delete(DoublyLinkedPoint3D vtx1, DoublyLinkedPoint3D vtx2) {
		if ( _pointSet.contains(vtx1) && _pointSet.contains(vtx2) ) {
			DoublyLinkedPoint3D pt = vtx1;
			// Follows next() from vtx1, so vtx2 must come at or after vtx1 in the list.
			while ( !pt.equals(vtx2) ) {
				_numOfPoints--;
				_pointSet.remove(pt);
				pt = pt.next();
				
				if ( _numOfPoints == 0 )
					break;
			}
			_pointSet.remove(pt);
			_numOfPoints--;
			
			// The neighbours outside the removed range are joined directly.
			if ( vtx1.prev() == null )
				_head = vtx2.next();
			else
				vtx1.prev().setNext(vtx2.next());
			
			if ( vtx2.next() == null )
				_tail  = vtx1.prev();
			else
				vtx2.next().setPrev(vtx1.prev());
			
			return true;
		}
		
		return false;
	}
	
	public void clear() {
		// The nodes keep their links; only this set forgets them. _pointDimension is kept.
		_tail = null;
		_head = null;
		_numOfPoints = 0;
		_pointSet.clear();
	}
	
	/* 
	 * Inserts a doubly linked point node right before the specified doubly 
	 * linked point node, or appends it if that node is not in the set. 
	 * @param vtx - the doublyLinkedPoint3D that includes point.
	 * @param next - the node to insert before.
	 */
	public void insertBefore(DoublyLinkedPoint3D vtx, DoublyLinkedPoint3D next) 
										throws InappropriateGeometryException{
		
		// If next is not in the set, vtx is appended at the tail instead.
		if ( _pointSet.contains(next) == false ) {
			add(vtx);
		}
		else {
			_pointSet.add(vtx);
			_numOfPoints++;
			
			vtx.setPrev(next.prev());
			if ( next.prev() == null ) 
				_head = vtx;
			else
				next.prev().setNext(vtx);
			
			vtx.setNext(next);
			next.setPrev(vtx);
		}
	}
	
	/**
	 * Returns head node.
	 * 
	 * @return DoublyLinkedPoint3D
	 */
	public DoublyLinkedPoint3D first() {
		return _head;
	}
	
	/**
	 * Returns tail node.
	 * @return DoublyLinkedPoint3D
	 */
	public DoublyLinkedPoint3D last() {
		return _tail;
	}
	
	/**
	 * Return boolean whether this doubly linkedlist point set is empty or not.
	 */
	public boolean isEmpty() {
		return _head == null;
	}
	
	/**
	 * Returns the number of DoublyLinkedPoint3D nodes.
	 */
	public int size() {
		return _numOfPoints;
	}
	
	
	/**
	 * Returns the number of point dimensions.
	 * 
	 * @return Number of point dimensions.
	 */
    public int getPointDimensions() {
		return _pointDimension;
	}

	/** 
	 * Retrieves the arrays (x, y, z) corresponding to the entire point set.
	 * 
     * @return An object representing the position array [x][y] or [x][y][z].
     */
	public CoordinateDimensionArray getCoordinateArray() {
		// Indexed [dimension][point], in Vector order.
		float[][]points = new float[_pointDimension][_pointSet.size()];
		
		for ( int i=0; i < _pointSet.size(); i++ ) {
			DoublyLinkedPoint3D dPoint = (DoublyLinkedPoint3D)_pointSet.elementAt(i);
			for ( int dim = 0; dim < _pointDimension; dim++ )
				points[dim][i] = dPoint.getCoordinates()[dim];
		}
		
		return new CoordinateDimensionArray(points);
	}
	

	/** Returns the coordinates of every point, one array per point.
	 * 
	 * @return The coordinates array, indexed [point][dimension].
	 */
	public float[][] getPoints() {
		
		// Indexed [point][dimension]; each row is whatever the point's getCoordinates returns.
		float[][] points = new float[_pointSet.size()][_pointDimension];
		
		for ( int i =0; i < _pointSet.size(); i++ ) {
			DoublyLinkedPoint3D dPoint = (DoublyLinkedPoint3D)_pointSet.elementAt(i);
			points[i] = dPoint.getCoordinates();
		}
		
		return points;
	}

	/** 
	 * Returns a position
	 * @param index The index of point in the point set.
	 * @return The coordinates array [x][y] or [x][y][z]. 
	 * @throws IllegalArgumentException Illegal coordinate index.
	 */
	public float[] getPoint(int index) throws IllegalArgumentException {
		
		if ( index < 0 )
			throw new IllegalArgumentException("Index of number" +
					" must be larger than or equal to 0"); 
		if ( index >= _numOfPoints )
			throw new IllegalArgumentException("Index is bigger than num of points");
		
		float[] point = new float[_pointDimension];
		
		DoublyLinkedPoint3D dPoint =(DoublyLinkedPoint3D)_pointSet.elementAt(index);
		// The array allocated above is replaced by the one getCoordinates returns.
		point = dPoint.getCoordinates();
		
		return point;
	}

	
	/** 
	 * Returns a position
	 * @param index The index of point in the point set.
	 * @param coord Returning the coordinates array [x][y] or [x][y][z].
	 * @throws IllegalArgumentException Illegal coordinate index.
	 */
	public void getPoint(int index, float[] coord)
    	throws IllegalArgumentException {
		if ( index < 0 )
			throw new IllegalArgumentException("Index of number" +
					" must be bigger than or equal to 0");
		if ( index >= _numOfPoints )
			throw new IllegalArgumentException("Index is bigger than num of points");

		if ( coord.length < _pointDimension )
			throw new IllegalArgumentException("Array size is smaller than dimension " 
													+ _pointDimension );
		
		float[] temp = getPoint(index);
		if ( coord.length < coord.length ) {
			
		}
		
		for ( int dim = 0; dim < _pointDimension; dim++ ) 
			coord[dim] = temp[dim];
	}

	/**
	 * Returns a sub set of the points.
	 * 
	 * @param from The index of first one.
	 * @param to The index of last one.
	 * 
	 * @return A new instance of DoublyLinkedPoint3DPointSet.
	 */
	public IPointSet getPoints(int from, int to) {
		
		DoublyLinkedPoint3DPointSet dLinkedListPointSet 
						= new DoublyLinkedPoint3DPointSet();
		// from > to gives an empty set. Otherwise both ends are inclusive, and to is clamped to
		// the last point.
		if ( from > to ) return dLinkedListPointSet; 
		if ( to >= _pointSet.size() )
			to = _numOfPoints -1;
		
		for (; from < to; from++ ) {
			try {
				// Copies of the nodes are added, so this set's prev and next links stay intact.
				dLinkedListPointSet.add(copyOf((DoublyLinkedPoint3D)_pointSet.elementAt(from)));
			}
			catch ( InappropriateGeometryException e ) {
				
			}
		}
		try {
			dLinkedListPointSet.add(copyOf((DoublyLinkedPoint3D)_pointSet.elementAt(to)));
		}
		catch ( InappropriateGeometryException e ) {
			
		}
		
		return dLinkedListPointSet;
	}

	private static DoublyLinkedPoint3D copyOf(DoublyLinkedPoint3D pt) {
		float[] c = pt.getCoordinates();
		return new DoublyLinkedPoint3D(c[0], c[1], c[2]);
	}

	/**
	 * Set points of two dimension array.
	 * 
	 * @param coord The coordinates, indexed [point][dimension].
	 * @throws IllegalArgumentException if the point dimensions do not match.
	 */
	public void setPoints(float[][] coord) throws IllegalArgumentException {
		
		// _pointDimension is never reset, so new points must match the dimension fixed by the
		// first point ever added.
		if ( _numOfPoints != 0 )
			clear();
		
		// Input is indexed [point][dimension]. Each row needs at least three values, and only the
		// first three are used.
		for ( int i =0; i < coord.length; ) { 
			DoublyLinkedPoint3D dpt = new DoublyLinkedPoint3D(coord[i][0]
			                              , coord[i][1], coord[i][2]);
			try {
				add(dpt);
				++i;
			} 
			catch (InappropriateGeometryException e) {
				throw new IllegalArgumentException(e.getMessage());
			}
		}
	}

	/** 
	 * Sets the position for a particular coordinate.
	 * 
	 * @param index
	 *            Index of coordinate to change.
	 * @param coord
	 *            The coordinates array [x][y] or [x][y][z].
	 * @exception IllegalArgumentException
	 *                if index is illegal.
	 */
	public void setPoint(int index, float[] coord) throws IllegalArgumentException {

		if ( _pointSet.size() < index )
			throw new IllegalArgumentException("Index is bigger than number of points.");
		if ( index < 0  )
			throw new IllegalArgumentException("Index must be bigger than or equal to 0.");
		
		IPoint point = (IPoint)_pointSet.elementAt(index);
		// Writes coord.length values in place, so every holder of this point object sees the
		// change.
		for ( int dim = 0; dim < coord.length; dim++ ) {
			point.set(dim, coord[dim]);
		}
	}

	/** 
	 * Returns a short description of this point set.
	 * 
	 * @return Description of the point set.
	 */
    public String info() {
		return "This is doubly linked point set";
	}

	public AttributeSet getAttributeSet() {
		// No attributes are kept: getters return null and setters ignore their input.
		return null;
	}

	public void setAttributeSet(AttributeSet attrSet) {
		
	}

	public String getCommonAttributeName(String attribute) {
		return null;
	}


	public void setCommonAttributeName(String attr, String value) {
		
	}
}
