/*
 * Compares shapes and their parts in two styles. The instance methods compare vertex coordinates
 * within a tolerance, append a line for each difference to a shared message buffer and return a
 * boolean; the buffer keeps growing across calls until resetMessages clears it. The static methods
 * instead throw an Exception that describes the first difference. They check vertices and then
 * faces, and for each one its size, its exact data and its attribute sets.
 */
package edu.ucla.loni.ccb.shape.util;

import edu.ucla.loni.ccb.shape.IShapeComponent;
import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.IAttribute;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;

import java.util.Vector;

public class ShapeComparator {
	
	/**
	 * This is the largest absolute per-coordinate difference that equal() still treats as a match.
	 */
	private float _precision = 1.0e-6f;
	private StringBuffer _messages;
	private String _nl;

	public ShapeComparator() {
		_messages = new StringBuffer();
		// The platform line separator ends each message line.
		_nl =  System.getProperty("line.separator");
	}

	public ShapeComparator(float precision) {
		// Delegating to the no-argument constructor sets up the buffer and the separator before
		// the precision is overridden.
		this();
		_precision = precision;
	}

	public void resetMessages() {
		_messages.delete(0, _messages.length());
	}

	public String getMessages() {
		return _messages.toString();
	}

	public float getPrecision() {
		return _precision;
	}

	public boolean areVerticesEqual(Shape shape1, Shape shape2) {
		return equal(shape1.getVertices(), shape2.getVertices());
	}

	public boolean equal(IPointSet p1, IPointSet p2) {

		boolean areEqual = true;
		float coords1[][];
		float coords2[][];

		// Size and dimension mismatches are both recorded before returning, so one call can report
		// two problems. Coordinates are compared only when both checks pass.
		if (p1.size() != p2.size()) {
			_messages.append("sizes differ." + _nl);
			areEqual = false;
		}

		if (p1.getPointDimensions() != p2.getPointDimensions()) {
			_messages.append("dimensions differ." + _nl);
			areEqual = false;
		}

		coords1 = p1.getPoints();
		coords2 = p2.getPoints();

		if (areEqual) {
			for (int pointNumber = 0; pointNumber < p1.size(); pointNumber++) {
				for (int dim = 0; dim < p1.getPointDimensions(); dim++) {
					// Coordinates are indexed as [dimension][point].
					double diff = coords1[dim][pointNumber] - coords2[dim][pointNumber];

					// Every differing coordinate is logged, not just the first. With precision
					// 1e-6, a difference of 2e-6 is reported and a difference of 5e-7 is not.
					if (Math.abs(diff) > _precision) {
						_messages.append("Points at [" + pointNumber + "][" + dim + "] differ by " + diff + _nl);
						areEqual = false;
					}
				}
			}
		}

		return areEqual;
	}

	/**
	 * Verifies that two shapes are identical.
	 * <p>
	 * An exception is thrown if the shapes are not similiar containing information on what differs.
	 * </p>
	 * 
	 * @param shapeA
	 * @param shapeB
	 * @throws Exception A message is included detailing what differs between the shapes
	 */
	public static void areEqual(Shape shapeA, Shape shapeB) throws Exception {
		// check for both being null
		if (areNull(shapeA, shapeB)) {
			// Two null shapes count as equal. If only one is null, areNull throws before the try
			// blocks run, so that message gets no prefix.
			return;
		} else {
			try {
				checkPointSets(shapeA.getVertices(), shapeB.getVertices());
			} catch (Exception e) {
				throw new Exception("Point sets are not the same.  " + e.getMessage());
			}

			try {
				_checkFaceSets(shapeA.getFaces(), shapeB.getFaces());
			} catch (Exception e) {
				throw new Exception("Face sets are not the same.  " + e.getMessage());
			}

		}
	}

	private static void _checkAttributeSets(AttributeSet setA, AttributeSet setB) throws Exception {

		if (areNull(setA, setB)) {
			return;
		} else {
			if (setA.size() != setB.size()) {
				throw new Exception("Attribute sets are not the same size.");
			} else {
				// Each ID of A must exist in B; each matching pair of attributes is then compared
				// by _checkAttributes.
				Vector attributeIDs = setA.getIdsAsVector(IAttribute.class);

				for (int n = 0; n < attributeIDs.size(); n++) {
					String id = (String) attributeIDs.get(n);

					if (!setB.hasAttribute(id)) {
						throw new Exception("Attribute sets don't have matching ID's.");
					} else {
						_checkAttributes(setA.getAttribute(id), setB.getAttribute(id));
					}
				}

			}
		}
	}

	private static void _checkAttributes(IAttribute attributeA, IAttribute attributeB) throws Exception {

		if (ShapeComparator.areNull(attributeA, attributeB)) {
			return;
		} else {

			// Only the IDs and the runtime classes are compared, not the attribute values.
			if (!attributeA.getId().equals(attributeB.getId())) {
				throw new Exception("Attribute ID's are not the same. Attribute A: " + attributeA.getId() + ", Attribute B: " + attributeB.getId());
			} else if (!attributeA.getClass().equals(attributeB.getClass())) {
				throw new Exception("Attribute types are not the same. Attribute A: " + attributeA.getClass() + ", Attribute B: " + attributeB.getClass());
			}
		}
	}

	private static void _checkFaceSets(IFaceSet setA, IFaceSet setB) throws Exception {

		if (ShapeComparator.areNull(setA, setB)) {
			return;
		} else {
			ShapeComparator.checkSize(setA, setB);

			for (int n = 0; n < setA.size(); n++) {
				// Faces are matched by position: face n of A is compared against face n of B, with
				// the vertex indices in the same order.
				if (!ShapeComparator.areIntArraysEqual(setA.getVertexIndices(n), setB.getVertexIndices(n))) {
					throw new Exception("Face sets do not have equal data.  Face " + n + ", does not match.");
				}
			}

			_checkAttributeSets(setA.getAttributeSet(), setB.getAttributeSet());
		}
	}

	/**
	 * Unlike the instance method equal(), this compares coordinates exactly, with no tolerance,
	 * and it also checks the attribute sets.
	 */
	public static void checkPointSets(IPointSet setA, IPointSet setB) throws Exception {
		// check for both being null
		if (ShapeComparator.areNull(setA, setB)) {
			return;
		} else {
			// now check for equal size
			ShapeComparator.checkSize(setA, setB);

			// now check for equal data
			if (!ShapeComparator.areFloatArraysEqual(setA.getPoints(), setB.getPoints())) {
				throw new Exception("Point set data is not equal.");
			}

			_checkAttributeSets(setA.getAttributeSet(), setB.getAttributeSet());
		}
	}

	/**
	 * Perform a null check on the given two <code>objA, objB</code> arguments.
	 * 
	 * @param objA Object A to check.
	 * @param objB Object B to check
	 * @return True if both <code>objA</code> and <code>objB</code> are null. False otherwise.
	 * @throws Exception Thrown when one is null but the other isn't.
	 */
	public static boolean areNull(Object objA, Object objB) throws Exception {
		boolean out;

		// Returns true only when both are null and false when both are present, and throws when
		// exactly one is null. Callers can therefore return early on true and use both objects on
		// false.
		if ((objA == null && objB != null) || (objB == null && objA != null)) {
			throw new Exception("Objects must be both null or neither null.");
		} else if (objA == null && objB == null) {
			out = true;
		} else {
			out = false;
		}

		return out;
	}

	public static void checkSize(IShapeComponent compA, IShapeComponent compB) throws Exception {
		if (compA.size() != compB.size()) {
			throw new Exception("Components are not of equal size.  Component 1 size is :" + compA.size() + " Component 2 size is " + compB.size());
		}
	}

	public static boolean areFloatArraysEqual(float[][] arrayA, float[][] arrayB) {
		boolean isEqual = true;

		// Only the lengths of the first rows are compared, so both arrays need at least one row.
		if (arrayA.length != arrayB.length || arrayA[0].length != arrayB[0].length) {
			isEqual = false;
		} else {

			for (int i = 0; i < arrayA.length; i++) {
				for (int j = 0; j < arrayA[0].length; j++) {
					if (arrayA[i][j] != arrayB[i][j]) {
						isEqual = false;
						// The break leaves only the inner loop; later rows are still scanned, but
						// they cannot set the result back to true.
						break;
					}
				}
			}
		}

		return isEqual;
	}

	public static boolean areIntArraysEqual(int[] arrayA, int[] arrayB) {
		boolean isEqual = true;

		// Arrays of different length are unequal. Otherwise the elements are compared in order and
		// the first mismatch ends the loop.
		if (arrayA.length != arrayB.length) {
			isEqual = false;
		} else {

			for (int i = 0; i < arrayA.length; i++) {
				if (arrayA[i] != arrayB[i]) {
					isEqual = false;
					break;
				}
			}
		}

		return isEqual;
	}
}
