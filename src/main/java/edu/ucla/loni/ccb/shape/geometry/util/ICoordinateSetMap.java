package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.geometry.ICoordinateSet;
import edu.ucla.loni.ccb.shape.geometry.IPoint;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;

/** Defines a context-reliant mapping of coordinate sets onto themselves. */
public interface ICoordinateSetMap {
	/**
	 * Using the specified coordinates as inputs, static geometric properties
	 * are computed and the results are placed in the specified output set.
	 * @param inputs the coordinates used as input parameters.
	 * @param outputs the set where the results are placed.
	 * @throws InappropriateGeometryException if the inappropriate set of
	 * coordinates are provided. See the implementing class for an exact
	 * definition of what is considered inappropriate.
	 */
	void evaluate( ICoordinateSet inputs, ICoordinateSet outputs )
										throws InappropriateGeometryException;


	/**
	 * Using the specified coordinates as inputs, static geometric properties
	 * are computed and placed into a new set created for the output.
	 * @param inputs the coordinates used as input parameters.
	 * @return the set where the results are placed.
	 * @throws InappropriateGeometryException if the inappropriate set of
	 * coordinates are provided. See the implementing class for an exact
	 * definition of what is considered inappropriate.
	 */
	ICoordinateSet evaluate( ICoordinateSet inputs )
										throws InappropriateGeometryException;


	/**
	 * Using the specified vertices as an input, static geometric properties
	 * are computed and placed in the specified output array.
	 * @param inputs array that contains the coordinates as input parameters.
	 * @param outputs array where the results of the computation are placed.
	 * @throws InappropriateGeometryException if the inappropriate set of
	 * coordinates are provided. See the implementing class for an exact
	 * definition of what is considered inappropriate.
	 */
	void evaluate( IPoint[] inputs, IPoint[] outputs )
										throws InappropriateGeometryException;


	/**
	 * Using the specified vertices as an input, static geometric properties
	 * are computed and placed into a new array created for the output.
	 * @param inputs array that contains the coordinates as input parameters.
	 * @return output array where the results are placed.
	 * @throws InappropriateGeometryException if the inappropriate set of
	 * coordinates are provided. See the implementing class for an exact
	 * definition of what is considered inappropriate.
	 */
	IPoint[] evaluate( IPoint[] inputs ) throws InappropriateGeometryException;


	/**
	 * Using the specified point set as an input, static geometric properties
	 * are computed and placed in the specified output using the same number
	 * of points as the input point set.
	 * @param inputs input point set
	 * @param outputs output point set.
	 * @throws InappropriateGeometryException if the inappropriate set of
	 * coordinates are provided. See the implementing class for an exact
	 * definition of what is considered inappropriate.
	 */
	void evaluate( IPointSet inputs, IPointSet outputs )
										throws InappropriateGeometryException;


	/**
	 * Using the specified point set as an input, static geometric properties
	 * are computed and placed in an output point set.
	 * @param inputs input point set
	 * @return output point set.
	 * @throws InappropriateGeometryException if the inappropriate set of 
	 * vertices are provided. See the implementing class for an exact
	 * definition of what is considered inappropriate.
	 */
	IPointSet evaluate( IPointSet inputs ) throws InappropriateGeometryException;


	/**
	 * Using the specified collection of point sets as an input, static geometric 
	 * properties are computed and placed in the specified output using the same 
     * number of point sets as the input.
	 * @param inputs input point sets
	 * @param outputs output point sets.
	 * @throws InappropriateGeometryException if the inappropriate set of
	 * point sets are provided. See the implementing class for an exact
	 * definition of what is considered inappropriate.
	 */
	void evaluate( IPointSet[] inputs, IPointSet[] outputs )
										throws InappropriateGeometryException;


	/**
	 * Using the specified collection of point sets as an input, static geometric 
	 * properties are computed and placed in an output collection of point sets.
	 * @param inputs input point sets
	 * @return output point sets.
	 * @throws InappropriateGeometryException if the inappropriate set of 
	 * point sets are provided. See the implementing class for an exact
	 * definition of what is considered inappropriate.
	 */
	IPointSet[] evaluate( IPointSet[] inputs )
										throws InappropriateGeometryException;
}
