package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.measurements.GeometryMeasurements;
import edu.ucla.loni.ccb.shape.math.CalculationException;
import edu.ucla.loni.ccb.shape.math.SplineInterpolation;
import edu.ucla.loni.ccb.shape.math.ThreadedSplineInterpolation;
import edu.ucla.loni.ccb.shape.util.ShapeExamples;

import java.util.Vector;

/**
 * Resamples a polyline by splines over cumulative arc length.
 */
public class PolylineInterpolator {

    /**
     * Returns a Shape whose Polyline has been interpolated by polynomial
     * splines over its cumulative arc-length parametrization.
     *
     * @param shape A Shape whose Polyline is to be interpolated.
     * @param numInterpolatedVertices The number of points in the
     *                                interpolated Shape.
     * @param splineOrder The order of the interpolating splines.
     * @return A Shape whose Polyline has been interpolated.
     */
    public static Shape InterpolateBySpline(
        final Shape shape, final int numInterpolatedVertices,
        final int splineOrder) throws InappropriateGeometryException,
                                      CalculationException {

        if (!GeometryMeasurements.isPolyline(shape)) {
            throw new InappropriateGeometryException(
                "Shape: " + shape.getId() + " is not a polyline");
        }

        if (shape.getVertices().size() == 1) {
            throw new InappropriateGeometryException(
                "Shape: " + shape.getId() +
                " Cannot interpolate a shape with only one point.");
        }

        return _interpolatePolyline(shape, numInterpolatedVertices, splineOrder,
                                    false);
    }

    /**
     * Same checks as the three-argument form; concurrent selects the threaded spline routine.
     */
    public static Shape InterpolateBySpline(
        final Shape shape, final int numInterpolatedVertices,
        final int splineOrder, boolean concurrent)
        throws InappropriateGeometryException,
               CalculationException {

        if (!GeometryMeasurements.isPolyline(shape)) {
            throw new InappropriateGeometryException(
                "Shape: " + shape.getId() + " is not a polyline");
        }

        if (shape.getVertices().size() == 1) {
            throw new InappropriateGeometryException(
                "Shape: " + shape.getId() +
                " Cannot interpolate a shape with only one point.");
        }

        return _interpolatePolyline(shape, numInterpolatedVertices, splineOrder,
                                    concurrent);
    }


    /**
     * Returns an interpolated Shape whose Polyline has been interpolated by
     * polynomial splines over its cumulative arc-length parametrization.
     * Float array attributes of the vertices are interpolated along with
     * the coordinates.
     *
     * @param shape A Shape whose Polyline is to be interpolated.
     * @param numInterpolatedVertices The number of points in the
     *                                interpolated Shape.
     * @param splineOrder The order of the interpolating splines.
     * @return The interpolated Shape.
     */
    protected static Shape _interpolatePolyline(final Shape shape, final
                                                int numInterpolatedVertices,
                                                final int splineOrder,
                                                boolean concurrent) throws
        CalculationException,
        InappropriateGeometryException {

        // Rows are dimensions and columns are vertices, so coords.length is the dimension count.
        float[][] coords = shape.getVertices().getPoints();

        final int numDimensions = coords.length;
        final float[] cumulativeArcLength =
            GeometryMeasurements.getCumulativeLengthParametrization(shape.
            getVertices());
        // Without float array attributes, the coordinate rows are interpolated alone.
        float[][] dependentVariables = coords;

        final AttributeSet attrs = shape.getVertices().getAttributeSet();

        final Vector arrayAttrVector =
            attrs.getIdsAsVector(FloatArrayAttribute.class);

        final int numAttributes = arrayAttrVector.size();

        // Attribute arrays are stacked as extra rows after the coordinates so one spline call
        // gives both the same parameter. Three dimensions and two attributes give five rows, the
        // attributes in rows 3 and 4 in arrayAttrVector order. Each attribute needs one value per
        // vertex. Rows are referenced, not copied.
        if (numAttributes > 0) {
            float[][] tmpDependentVariables =
                new float[numDimensions + numAttributes][];

            for (int dataDim = 0; dataDim < numDimensions; dataDim++) {
                tmpDependentVariables[dataDim] = coords[dataDim];
            }

            for (int attrIndex = 0; attrIndex < numAttributes; attrIndex++) {
                String id = (String) arrayAttrVector.elementAt(attrIndex);
                final FloatArrayAttribute fAttr =
                    (FloatArrayAttribute) attrs.getAttribute(id);
                tmpDependentVariables[numDimensions + attrIndex] =
                    fAttr.get();
            }
            dependentVariables = tmpDependentVariables;
        }

        // The numInterpolatedVertices parameter values at which the splines are evaluated.
        float[] newIndependentVariable =
            GeometryMeasurements.getCumulativeLengthParametrization(shape.
            getVertices(), numInterpolatedVertices);

        // do the interpolation
        float[][] interpolatedDependentVariables = (float[][]) null;

        if (concurrent) {
            interpolatedDependentVariables = ThreadedSplineInterpolation.
                InterpolateBySplines(cumulativeArcLength, dependentVariables,
                                     newIndependentVariable, splineOrder);
        } else {
            interpolatedDependentVariables = SplineInterpolation.
                InterpolateBySplines(cumulativeArcLength, dependentVariables,
                                     newIndependentVariable, splineOrder);
        }

        // only take the coordinate rows from the full result; the remaining
        // rows are the interpolated attributes
        final float[][] new_coords = new float[numDimensions][];

        for (int dim = 0; dim < numDimensions; dim++) {
            new_coords[dim] = interpolatedDependentVariables[dim];
        }

        Shape interpolatedPolyline = ShapeExamples.polyline(new_coords);

        // Unpacked by the same arrayAttrVector index used to stack them. Attributes that are not
        // float arrays do not reach the result.
        if (numAttributes > 0) {
            AttributeSet newAttrs = new AttributeSet();

            for (int attrIndex = 0; attrIndex < numAttributes; attrIndex++) {
                String id = (String) arrayAttrVector.elementAt(attrIndex);
                FloatArrayAttribute fAttr = new FloatArrayAttribute(id,
                    interpolatedDependentVariables[numDimensions +
                    attrIndex]);

                newAttrs.addAttribute(fAttr);
            }

            interpolatedPolyline.getVertices().setAttributeSet(newAttrs);
        }

        return interpolatedPolyline;

    }
}
