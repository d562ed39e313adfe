/*
 * Represents a plane in 3D space as an origin plus two orthonormal in-plane axes, and converts
 * between 3D points and 2D plane coordinates. estimate fits such a plane to a point cloud by
 * centering the points and taking eigenvectors of their scatter matrix. The constructor checks the
 * axes, and the projection, surface and distance methods all read the same three arrays. The inner
 * function classes wrap those methods so that a plane can be passed where an IFunction is
 * expected, and each reports its own input and output sizes.
 */
package edu.ucla.loni.ccb.shape.math.linear;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;
import edu.ucla.loni.ccb.shape.math.ArithmeticAverage;
import edu.ucla.loni.ccb.shape.math.VectorMath;
import edu.ucla.loni.ccb.shape.math.functions.AbstractFunction;
import edu.ucla.loni.ccb.shape.math.functions.IFunction;

public class Plane3D {

	private static final float EPSILON = 1.0e-6f;
	private static final int DATA_DIM = 3;
	private static final int PLANE_DIM = 2;
	private static final int SCALAR_DIM = 1;
	private static final int U_INDEX = 0;
	private static final int V_INDEX = 1;
	/**
	 * The three arrays are kept exactly as passed to the constructor, not copied, while getOrigin
	 * and the axis getters return copies.
	 */
	private float[] _u; // !< Plane axis
	private float[] _v; // !< Plane axis
	private float[] _center; // !< Plane origin

	/**
	 * Use least squares analysis to fit a plane to the given <code>coords</code> array. The array should have dimensions [x/y/z][numPoints].
	 */
	public static Plane3D estimate(float[][] coords) {

		int numDimensions = coords.length;
		// Coordinates are laid out as [axis][point], so the point count comes from the first row.
		int numPoints = coords[0].length;
		ArithmeticAverage mean;
		float[] meanCoord;
		double[][] data;
		float[] point;
		float[] zeroMean;
		int i;
		int j;
		Matrix M;
		Matrix H;
		EigenvalueDecomposition eig;
		float[] alpha;
		float[] beta;

		if (numDimensions != DATA_DIM) {
			throw new IllegalArgumentException("Error, coordinates must have dimension 3");
		}

		if (numPoints < DATA_DIM) {
			throw new IllegalArgumentException("The point set must contain at least 3 points to define a plane.");
		}

		mean = new ArithmeticAverage();
		meanCoord = new float[numDimensions];

		// The mean is subtracted from every point so that the scatter matrix below measures spread
		// about the centroid, which then becomes the plane's origin.
		for (j = 0; j < numDimensions; j++) {
			meanCoord[j] = mean.average(coords[j]);
		}

		data = new double[numPoints][DATA_DIM];
		point = new float[numDimensions];

		for (i = 0; i < numPoints; i++) {
			for (j = 0; j < numDimensions; j++) {
				point[j] = coords[j][i];
			}

			zeroMean = VectorMath.difference(point, meanCoord);

			for (j = 0; j < DATA_DIM; j++) {
				data[i][j] = zeroMean[j];
			}
		}

		M = new Matrix(data);
		// H = M^T M is the symmetric 3x3 scatter matrix. JAMA returns its eigenvectors ordered by
		// ascending eigenvalue, so columns 1 and 2 are the two directions of greatest spread, and
		// column 0, the normal, is skipped.
		H = M.transpose().times(M);
		eig = new EigenvalueDecomposition(H);
		alpha = JamaUtility.getColumn(eig.getV(), V_INDEX);
		beta = JamaUtility.getColumn(eig.getV(), V_INDEX + 1);

		{ // Verification
			// The eigenvectors are expected to be unit length and mutually orthogonal already;
			// these checks turn a numerical surprise into an exception instead of a skewed plane.
			if (Math.abs(VectorMath.magnitude(alpha) - 1.0f) > EPSILON) {
				throw new RuntimeException("Error, alpha axis doesn't have unit magnitude.  This is likely a bug.");
			}

			if (Math.abs(VectorMath.magnitude(beta) - 1.0f) > EPSILON) {
				throw new RuntimeException("Error, beta axis doesn't have unit magnitude.  This is likely a bug.");
			}

			if (VectorMath.dot(alpha, beta) > EPSILON) {
				throw new RuntimeException("Error, axes are not orthogonal.  This is likely a bug.");
			}
		}

		return new Plane3D(meanCoord, alpha, beta);
	}

	public Plane3D(float[] origin, float[] xAxis, float[] yAxis) {

		if (origin.length != DATA_DIM || xAxis.length != DATA_DIM || yAxis.length != DATA_DIM) {
			throw new IllegalArgumentException("Error, input arrays must have length 3.");
		}

		if (VectorMath.dot(xAxis, yAxis) > EPSILON) {
			throw new IllegalArgumentException("Error, the axes must be orthogonal.");
		}

		if (VectorMath.magnitude(xAxis) - 1 > EPSILON) {
			throw new IllegalArgumentException("Error, the x-axis must be unit magnitude.");
		}

		if (VectorMath.magnitude(yAxis) - 1 > EPSILON) {
			throw new IllegalArgumentException("Error, the y-axis must be unit magnitude.");
		}

		this._u = xAxis;
		this._v = yAxis;
		this._center = origin;
	}

	public void projectToPlane(float[] input3D, float[] output2D) {

		int i;

		if (input3D.length != DATA_DIM) {
			throw new IllegalArgumentException("Error, input array must be of dimension 3");
		}

		if (output2D.length != PLANE_DIM) {
			throw new IllegalArgumentException("Error, output array must be of dimension 2");
		}

		output2D[U_INDEX] = 0.0f;
		output2D[V_INDEX] = 0.0f;

		for (i = 0; i < DATA_DIM; i++) {
			// Each coordinate is the dot product of the offset from the origin with one axis.
			// Example: origin (1,0,0), axes (1,0,0) and (0,1,0), and point (3,4,5) give (2,4).
			output2D[U_INDEX] += (input3D[i] - this._center[i]) * this._u[i];
			output2D[V_INDEX] += (input3D[i] - this._center[i]) * this._v[i];
		}

		return;
	}

	public void mapTo3D(float[] input2D, float[] output3D) {

		int i;

		if (output3D.length != DATA_DIM) {
			throw new IllegalArgumentException("Error, output array must be of dimension 3");
		}

		if (input2D.length != PLANE_DIM) {
			throw new IllegalArgumentException("Error, input array must be of dimension 2");
		}

		// This inverts projectToPlane for points that lie on the plane: the origin, plus u times
		// the first coordinate, plus v times the second. With the example above, (2,4) maps back
		// to (3,4,0), so the off-plane part is lost.
		for (i = 0; i < DATA_DIM; i++) {
			output3D[i] = input2D[U_INDEX] * this._u[i] + input2D[V_INDEX] * this._v[i] + this._center[i];
		}
	}

	public float[] getOrigin() {
		float[] out = new float[DATA_DIM];
		System.arraycopy(this._center, 0, out, 0, DATA_DIM);
		return out;
	}

	public float computeDistance(float[] input3D) {

		float[] difference;
		float[] normal;

		if (input3D.length != DATA_DIM) {
			throw new IllegalArgumentException("The given point was expected to have dimension " + DATA_DIM);
		}

		difference = VectorMath.difference(input3D, this._center);
		// For orthonormal axes the cross product is a unit normal, so the absolute dot product is
		// the perpendicular distance. The example point (3,4,5) lies 5 from the plane.
		normal = VectorMath.cross(this._u, this._v);
		return Math.abs(VectorMath.dot(normal, difference));
	}

	public float[] getFirstAxis() {
		float[] out = new float[DATA_DIM];
		System.arraycopy(this._u, 0, out, 0, DATA_DIM);
		return out;
	}

	public float[] getSecondAxis() {
		float[] out = new float[DATA_DIM];
		System.arraycopy(this._v, 0, out, 0, DATA_DIM);
		return out;
	}

	/**
	 * Each call returns a new wrapper bound to this plane, so the wrapper reads the plane's
	 * current arrays.
	 */
	public IFunction getProjectionFunction() {
		return new Projector();
	}

	public IFunction getSurfaceFunction() {
		return new PlanarSurface();
	}

	public IFunction getDistanceFunction() {
		return new Distance();
	}

	private class Projector extends AbstractFunction {

		public void evaluate(float[] input, float[] output) throws IllegalArgumentException {
			Plane3D.this.projectToPlane(input, output);
		}

		public int getInputDimension() {
			return DATA_DIM;
		}

		public int getOutputDimension() {
			return PLANE_DIM;
		}
	}

	private class PlanarSurface extends AbstractFunction {

		public void evaluate(float[] input, float[] output) throws IllegalArgumentException {
			Plane3D.this.mapTo3D(input, output);
		}

		public int getInputDimension() {
			return PLANE_DIM;
		}

		public int getOutputDimension() {
			return DATA_DIM;
		}
	}

	private class Distance extends AbstractFunction {

		public void evaluate(float[] input, float[] output) throws IllegalArgumentException {

			// Only the output length is checked here; the input length is checked inside
			// computeDistance.
			if (output.length != SCALAR_DIM) {
				throw new IllegalArgumentException("The output point was expected to have dimension " + DATA_DIM);
			}

			output[0] = Plane3D.this.computeDistance(input);
		}

		public int getInputDimension() {
			return DATA_DIM;
		}

		public int getOutputDimension() {
			return SCALAR_DIM;
		}
	}
}
