/*
 * Applies one IFunction point by point to coordinates held as dimension-major float arrays, IPoint
 * arrays, point sets or arrays of point sets. Each variant that returns a result allocates a
 * zero-filled destination of the function's output dimension and hands it to the matching
 * two-argument variant. That variant checks input dimension, output dimension and point counts
 * before it loops. The float-array path gathers each point into one shared input buffer and reads
 * one shared output buffer, so a single instance cannot serve overlapping calls.
 */
package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.geometry.IPoint;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.PointND;
import edu.ucla.loni.ccb.shape.math.functions.IFunction;
import edu.ucla.loni.ccb.shape.math.functions.IMap;

public class CoordinateSetMapLoop
  implements IMap
{
  private IFunction _function;
  private int _inputDim;
  private int _outputDim;
  /**
   * Both buffers are sized once from the function and are overwritten for every point, on every
   * call.
   */
  private float[] _inputBuffer;
  private float[] _outputBuffer;

  public CoordinateSetMapLoop(IFunction function)
  {
    _function = function;

    _inputDim = function.getInputDimension();
    _outputDim = function.getOutputDimension();

    _inputBuffer = new float[function.getInputDimension()];
    _outputBuffer = new float[function.getOutputDimension()];
  }

  public void evaluate(float[][] pointsSource, float[][] pointsDest)
    throws IllegalArgumentException
  {
    // Arrays are dimension-major: pointsSource[d][i] is coordinate d of point i, so three 2D
    // points arrive as float[2][3]; an empty outer array throws ArrayIndexOutOfBoundsException
    // here.
    int dim = pointsSource.length;
    int num = pointsSource[0].length;

    _checkInputDimension(dim);
    _checkOutputDimension(pointsDest.length);

    _checkNum(num, pointsDest[0].length);

    // The outer loop walks points and the inner loops walk dimensions; the input loop uses dim,
    // which was already checked to equal _inputDim.
    for(int i = 0; i < num; ++i)
    {
      for(int j = 0; j < dim; ++j)
      {
        // Gathers column i, one coordinate from each dimension row, into a contiguous point for
        // the function.
        _inputBuffer[j] = pointsSource[j][i];
      }
      _function.evaluate(_inputBuffer, _outputBuffer);
      for(int j = 0; j < _outputDim; ++j)
      {
        pointsDest[j][i] = _outputBuffer[j];
      }
    }
  }

  public float[][] evaluate(float[][] points)
    throws IllegalArgumentException
  {
    float[][] output = new float[_outputDim][points[0].length];
    evaluate(points, output);
    return output;
  }

  public void evaluate(IPoint[] pointsSource, IPoint[] pointsDest)
    throws IllegalArgumentException
  {
    // Dimensions are read from the first source and destination point only; later points are not
    // checked against them.
    int dim = pointsSource[0].getNumDimensions();
    int num = pointsSource.length;

    _checkInputDimension(dim);
    _checkOutputDimension(pointsDest[0].getNumDimensions());

    _checkNum(num, pointsDest.length);

    for(int i = 0; i < num; ++i)
    {
      // The function receives the arrays returned by getCoordinates() directly, without the shared
      // buffers.
      _function.evaluate(pointsSource[i].getCoordinates(),
                         pointsDest[i].getCoordinates());
    }
  }

  public IPoint[] evaluate(IPoint[] points)
    throws IllegalArgumentException
  {
    IPoint[] output = new IPoint[points.length];
    for(int i = 0; i < output.length; ++i)
    {
      // Each destination point starts as zeros with the function's output dimension.
      output[i] = new PointND(new float[_outputDim]);
    }
    evaluate(points, output);
    return output;
  }

  public void evaluate(IPointSet pointsSource, IPointSet pointsDest)
    throws IllegalArgumentException
  {
    evaluate(pointsSource.getPoints(), pointsDest.getPoints());
  }

  public IPointSet evaluate(IPointSet points)
    throws IllegalArgumentException
  {
    // The destination is zero-filled, with the function's output dimension and the input's point count.
    IPointSet output = new IrregularPointSet(new float[_outputDim][points.size()]);
    evaluate(points, output);
    return output;
  }

  public void evaluate(IPointSet[] pointsetsSource,
                       IPointSet[] pointsetsDest)
    throws IllegalArgumentException
  {
    int num = pointsetsSource.length;

    // Every count is checked before any set is evaluated, so a mismatch in a later pair throws
    // before earlier destinations are written.
    _checkNum(num, pointsetsDest.length);

    for(int i = 0; i < num; ++i)
    {
      _checkNum(pointsetsSource[i].size(), pointsetsDest[i].size());
    }

    for(int i = 0; i < num; ++i)
    {
      evaluate(pointsetsSource[i], pointsetsDest[i]);
    }
  }

  public IPointSet[] evaluate(IPointSet[] pointsets)
    throws IllegalArgumentException
  {
    IPointSet[] output = new IPointSet[pointsets.length];
    for(int i = 0; i < output.length; ++i)
    {
      output[i] = new IrregularPointSet(new float[_outputDim][pointsets[i].size()]);
    }
    evaluate(pointsets, output);
    return output;
  }

  private void _checkInputDimension(int dim)
    throws IllegalArgumentException
  {
    if(dim != _inputDim)
    {
      throw new IllegalArgumentException("Input argument must match input" +
                                         " dimension of the function used." +
                                         "  Input argument dimension = " +
                                         dim +
                                         ", function input dimension = " +
                                         _inputDim);
    }
  }

  private void _checkOutputDimension(int dim)
    throws IllegalArgumentException
  {
    if(dim != _outputDim)
    {
      throw new IllegalArgumentException("Output argument must match output" +
                                         " dimension of the function used." +
                                         "  Output argument dimension = " +
                                         dim +
                                         ", function output dimension = " +
                                         _outputDim);
    }
  }

  /**
   * Compares point counts only; dimensions are checked separately by the two methods above.
   */
  private void _checkNum(int input, int output)
    throws IllegalArgumentException
  {
    if(input != output)
    {
      throw new IllegalArgumentException("Number of points in input must" +
                                         " match the number of available" +
                                         " points in the output.  Number" +
                                         " in input = " + input +
                                         ", number " +
                                         "in output = " + output);
    }
  }
}
