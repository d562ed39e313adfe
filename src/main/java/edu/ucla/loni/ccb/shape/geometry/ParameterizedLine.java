/*
 * Represents a line in n dimensions as a start point plus a direction vector, built from two
 * distinct, finite points of equal length. The constructor copies its inputs, and each getter
 * returns a fresh copy, so callers never share the stored arrays. getPoint evaluates center + t *
 * direction, so t = 0 gives the first point and t = 1 gives the second.
 */
package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.math.VectorMath;

public class ParameterizedLine {

	private float[] _center;
	private float[] _direction;
	private int _dim;
 
	public ParameterizedLine( 
			float[] A, 
			float[] B 
			) 
	throws InappropriateGeometryException {
		if( ( A == null ) || ( B == null ) ) {
			throw new IllegalArgumentException("ParameterizedLine: arguments cannot be null.");
		} else if( A.length != B.length ) {
			throw new InappropriateGeometryException("ParameterizedLine: Two distinct points " +
					"of equal dimension are required to define a line.  These points have equal " +
					"dimension.");
		}
		
		// Every coordinate of both points must be finite, because one NaN or infinity would make
		// the direction and every computed point undefined.
		for( int i = 0; i < A.length; i++ ) {
			if( Float.isInfinite(A[i]) || Float.isNaN(A[i]) ) {
				throw new IllegalArgumentException(
						"ParameterizedLine: The first argument contains undefined numbers.  " +
						"A[" + i + "] = " + A[i]);
			} else if( Float.isInfinite(B[i]) || Float.isNaN(B[i]) ) {
				throw new IllegalArgumentException(
						"ParameterizedLine: The second argument contains undefined numbers.  " + 
						"B[" + i + "] = " + B[i]);
			}
		}
		
		_dim = A.length;
		_direction = new float[ _dim ];
		_center = new float[ _dim ];
		
		for( int i = 0; i < _dim; i++ ) {
			_center[i] = A[i];
			// Direction is B minus A; for example, A = (1,2) and B = (4,6) give (3,4), so
			// getPoint(1) returns B.
			_direction[i] = B[i] - A[i];
		}
		
		// Equal points give a zero direction, which cannot define a line.
		if( VectorMath.magnitude(_direction) == 0.0f ) {
			throw new InappropriateGeometryException("ParameterizedLine: " +
					"The two end points must be distinct.");
		}
	}
	
	public int getDimension() {
		return _dim;
	}
	
	public float[] getCenter() {
		float[] data = new float[_dim];
		for( int i = 0; i < _dim; i++ ) {
			data[i] = _center[i];
		}
		return data;
	}
	
	public float[] getDirection() {
		float[] data = new float[_dim];
		for( int i = 0; i < _dim; i++ ) {
			data[i] = _direction[i];
		}
		return data;
	}
	
	/**
	 * Retrieves a point on this parameterized line.
	 * @param parameter Position along the line; 0 gives the center.
	 * @return The point center + parameter * direction.
	 */
	public float[] getPoint( float parameter ) {
		float[] data = new float[_dim];
		for( int i = 0; i < _dim; i++ ) {
			// The product is computed in double and narrowed to float; for example, center (1,2),
			// direction (3,4) and parameter 0.5 give (2.5, 4.0).
			data[i] = (float)(_center[i] + (double) parameter * _direction[i]);
		}
		return data;
	}
	
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append( _dim + "-D Line, Center: [");
		for( int i = 0; i < (_dim - 1); i++ ) {
			buffer.append( _center[i] + ",");
		}
		// The last component is appended outside the loop so no trailing comma is written.
		buffer.append( _center[_dim - 1] + "], Direction: [");
		for( int i = 0; i < (_dim-1); i++ ) {
			buffer.append( _direction[i] + ",");
		}
		buffer.append( _direction[_dim - 1] + "]");
		return buffer.toString();
	}
	
}
