package edu.ucla.loni.ccb.shape.geometry;

import java.util.Vector;

/**
 * A simple structure describing a fan of faces around a center point, with
 * the boundary points and the angles of its faces.
 */
public class Fan {
	
	/** Index of the center of this fan in its containing PointSet */
	private int _centerPointIndex;

	/** Sorted list of all indices of points on the boundary of this fan */
	private Vector<Integer> _boundaryPointsIndex;
	
	/** Angle of each face at its smaller angle side */
	private Vector<Float> _anglesAtSmallerAngleSide;
	
	/** Sum of angles at the smaller angle side of each face */
	private float _sumOfAnglesSmall = 0;
	
	/** Sum of angles at the bigger angle side of each face */
	private float _sumOfAnglesBig = 0;
	
	/** Is this Fan on boundary */
	private boolean _boundaryIncluded = false;
	
	/**
	 * Constructor
	 * 
	 * @param cPointIndex The index of the center point
	 * @param boundaryIndex The sorted Vector of the boundary points
	 * @param anglesAtSmall The sorted Vector of face angles at the smaller angle side
	 * @param sumBigAngles Sum of all big angles
	 */
	public Fan(int cPointIndex, Vector<Integer> boundaryIndex, Vector<Float> anglesAtSmall, float sumBigAngles) {
		
		// The Vectors are kept by reference. Later changes to them show through the getters but do
		// not update the small-angle sum, which is computed once below.
		_centerPointIndex = cPointIndex;
		_boundaryPointsIndex = boundaryIndex;
		_anglesAtSmallerAngleSide = anglesAtSmall;
		_sumOfAnglesBig = sumBigAngles;
		
		// Float sum of the small-side angles, e.g. 0.5, 0.25 and 0.25 give 1.0. An empty Vector
		// gives 0. The boundary flag stays false with this constructor.
		for(int i=0; i<anglesAtSmall.size();i++) {
			_sumOfAnglesSmall = _sumOfAnglesSmall + anglesAtSmall.elementAt(i);
		}
	}
	
	/**
	 * A second constructor, with boundary included option
	 * 
	 * @param boundary Is the Fan on boundary
	 * @param cPointIndex The index of the center point
	 * @param boundaryIndex The sorted Vector of the boundary points
	 * @param anglesAtSmall The sorted Vector of face angles at the smaller angle side
	 * @param sumBigAngles Sum of all big angles
	 */
	public Fan(boolean boundary, int cPointIndex, Vector<Integer> boundaryIndex, 
			   Vector<Float> anglesAtSmall, float sumBigAngles) {
		
		_centerPointIndex = cPointIndex;
		// Only this constructor sets the boundary flag. Otherwise it builds the same fan as the
		// first one.
		_boundaryIncluded = boundary;
		_anglesAtSmallerAngleSide = anglesAtSmall;
		_sumOfAnglesBig = sumBigAngles;
		_boundaryPointsIndex = boundaryIndex;

		for(int i=0; i<anglesAtSmall.size();i++) {
			_sumOfAnglesSmall = _sumOfAnglesSmall + anglesAtSmall.elementAt(i);
		}
	}
	
	/**
	 * @return boundaryInclude
	 */
	public boolean getBoundaryIncluded() {
		
		return _boundaryIncluded;
	}

	/**
	 * Get center pointindex.
	 * 
	 * @return the index of the center point
	 */
	public int getCenterPointIndex() {
		return _centerPointIndex;
	}

	/**
	 * @return Returns the boundaryPointsIndex.
	 */
	public Vector<Integer> getBoundaryPointsIndex() {
		
		return _boundaryPointsIndex;
	}
	
	/**
	 * @return A Vector of face angles at the smaller angle side
	 */
	public Vector<Float> getAnglesAtSmallerAngleSide() {
		
		// Returns the same Vector given to the constructor. Changing it changes this fan but not
		// getSumOfAnglesSmall().
		return _anglesAtSmallerAngleSide;
	}

	/**
	 * @return sumOfAnglesSmall
	 */
	public float getSumOfAnglesSmall() {
		
		return _sumOfAnglesSmall;
	}

	/**
	 * @return sumOfAnglesBig
	 */
	public float getSumOfAnglesBig() {
		
		return _sumOfAnglesBig;
	}
}
