package edu.ucla.loni.ccb.shape.math.functions;

import edu.ucla.loni.ccb.shape.geometry.IPoint;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;

/**
 * Applies one function to many points at once: to the points of an array
 * stored dimension by dimension (<code>[dimension][point]</code>), to an
 * array of points, to a point set, or to several point sets.
 * <p>
 * The two-argument forms write into the given destination, which must hold
 * as many points as the source; the one-argument forms return a new destination.
 */
public interface IMap
{
    /**
     * Maps the points of <code>pointsSource</code> into <code>pointsDest</code>.
     * @param pointsSource the input points, as <code>[dimension][point]</code>.
     * @param pointsDest receives the output points, as <code>[dimension][point]</code>.
     * @throws IllegalArgumentException if a dimension or the number of points does not match.
     */
    void evaluate( float[][] pointsSource, float[][] pointsDest )
    throws IllegalArgumentException;

    /**
     * Returns the images of the points.
     * @param points the input points, as <code>[dimension][point]</code>.
     * @return the output points, as <code>[dimension][point]</code>.
     * @throws IllegalArgumentException if the dimension does not match.
     */
    float[][] evaluate( float[][] points )
    throws IllegalArgumentException;

    /**
     * Maps each point of <code>pointsSource</code> into the point of <code>pointsDest</code> at the same index.
     * @param pointsSource the input points.
     * @param pointsDest receives the output points.
     * @throws IllegalArgumentException if a dimension or the number of points does not match.
     */
    void evaluate( IPoint[] pointsSource, IPoint[] pointsDest )
    throws IllegalArgumentException;

    /**
     * Returns the images of the points, as new points.
     * @param points the input points.
     * @return the output points.
     * @throws IllegalArgumentException if the dimension does not match.
     */
    IPoint[] evaluate( IPoint[] points )
    throws IllegalArgumentException;

    /**
     * Maps the points of one point set into another.
     * @param pointsSource the input points.
     * @param pointsDest receives the output points.
     * @throws IllegalArgumentException if a dimension or the number of points does not match.
     */
    void evaluate( IPointSet pointsSource, IPointSet pointsDest )
    throws IllegalArgumentException;

    /**
     * Returns the images of the points, as a new point set.
     * @param points the input points.
     * @return the output points.
     * @throws IllegalArgumentException if the dimension does not match.
     */
    IPointSet evaluate( IPointSet points )
    throws IllegalArgumentException;

    /**
     * Maps each point set of <code>pointsetsSource</code> into the point set of <code>pointsetsDest</code> at the same index.
     * @param pointsetsSource the input point sets.
     * @param pointsetsDest receives the output point sets.
     * @throws IllegalArgumentException if a dimension or a number of points does not match.
     */
    void evaluate( IPointSet[] pointsetsSource, IPointSet[] pointsetsDest )
    throws IllegalArgumentException;

    /**
     * Returns the images of the point sets, as new point sets.
     * @param pointsets the input point sets.
     * @return the output point sets.
     * @throws IllegalArgumentException if a dimension does not match.
     */
    IPointSet[] evaluate( IPointSet[] pointsets )
    throws IllegalArgumentException;
}
