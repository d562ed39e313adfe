package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.CoordinateDimensionArray;
import edu.ucla.loni.ccb.shape.geometry.IContourEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.measurements.Distance;
import edu.ucla.loni.ccb.shape.geometry.measurements.EuclideanDistance;

import java.util.ArrayList;
import java.util.HashSet;

/** This a generic utility functions for geometric entity which contains contours.
  */

public class ContourUtil
{

  //*--------------------------------------------------------------------------*
  //|                                                                          |
  //|   CONSTANT DATA MEMBERS                                                  |
  //|                                                                          |
  //*--------------------------------------------------------------------------*

  //the least dist to catch duplicity
  public final static float LEAST_DISTANCE = 0.000001f;


  //*--------------------------------------------------------------------------*
  //|                                                                          |
  //|   DATA MEMBERS                                                           |
  //|                                                                          |
  //*--------------------------------------------------------------------------*

  protected CoordinateDimensionArray[] _contourCoordiantes;
  /**
   * Used by the no-argument hasDuplicatePoint.
   */
  protected Distance _distanceMetric = new EuclideanDistance();

  //*--------------------------------------------------------------------------*
  //|                                                                          |
  //|   CONSTRUCTOR                                                            |
  //|                                                                          |
  //*--------------------------------------------------------------------------*

  public ContourUtil(Shape shape) throws InappropriateGeometryException
  {
    // The contour coordinates are copied once here, so later changes to the shape's vertices are
    // not seen by this object.
    _contourCoordiantes = getAllContours(shape);
  }

  //*--------------------------------------------------------------------------*
  //|                                                                          |
  //|   PUBLIC INTERFACE                                                       |
  //|     static  checking methods                                             |
  //|     instance methods                                                     |
  //|                                                                          |
  //*--------------------------------------------------------------------------*

  // return true if a shape has contour
  public static boolean hasContours(Shape shape)
  {
    boolean hasContour = true;
    // Shapes with null edges also give false, because instanceof is false for null.
    if (!(shape.getEdges() instanceof IContourEdgeSet))
    {
      hasContour = false;
    }
    return hasContour;
  }//==end

  /** get contour
    * @param shape geometric description to be operated on
    * @return all contours of a shape
    * @throws InappropriateGeometryException if shape doesn't contain contours
    */
  public static CoordinateDimensionArray[] getAllContours(Shape shape)
    throws InappropriateGeometryException
  {
     // first, check a shape to operate
    if (!(shape.getEdges() instanceof IContourEdgeSet))
    {
      throw new InappropriateGeometryException
         ("The given shape does not contain contours.");
    }


    int [][]verticeIndices = _getContourIndices(shape);
    CoordinateDimensionArray vertices = shape.getVertices().getCoordinateArray();

    // use the indices to find all coordinates
    return  _getContourCoordinates(vertices, verticeIndices);
  }//==end of method getAllContours


  //*--------------------------------------------------------------------------*
  //|                                                                          |
  //|   INSTANCE METHODS                                                       |
  //|                                                                          |
  //*--------------------------------------------------------------------------*

  /** @return true if there is one or more pairs of contour points at<br>
    *         the same position. The program use combinational method<br>
    *         to test pair wise points.<br>
    */
  public boolean hasDuplicatePoint()
  {
    // Points are compared only within the same contour, never across contours, and each pair is
    // checked once: n points take n * (n - 1) / 2 distance calls. Contours with fewer than two
    // points are skipped by the loop bounds.
    boolean hasDuplicate = false;

    int size = _contourCoordiantes.length;

    // as contours
    for(int contourIndex = 0; contourIndex < size; contourIndex++)
    {
      int numOfPoints = _contourCoordiantes[contourIndex].size();
      int dim = _contourCoordiantes[contourIndex].getDimensions();

      // points
      for(int index = 0; index < numOfPoints - 1; index++)
      {
        float []pivotCoord = new float[dim];
        _contourCoordiantes[contourIndex].getCoordinate(index, pivotCoord);

        for(int checkIndex = index + 1; checkIndex < numOfPoints; checkIndex++)
        {
          float []testCoord = new float[dim];
          _contourCoordiantes[contourIndex].getCoordinate(checkIndex, testCoord);

          float dist = _distanceMetric.distance(pivotCoord, testCoord);

          if(dist <= LEAST_DISTANCE) // we found one
          {
            hasDuplicate = true;
            // This break leaves only the inner loop. The remaining loops still run, but the result
            // stays true.
            break;
          }
        }
      }
    }


    return hasDuplicate;
  }//==end


  /** @return true if there is one or more pairs of contour points at<br>
    *         the same position. The program use combinational method<br>
    *         to test pair wise points.<br>
    */
  public boolean hasDuplicatePoint(Distance distanceMetric)
  {
    boolean hasDuplicate = false;

    int size = _contourCoordiantes.length;

    // as contours
    for(int contourIndex = 0; contourIndex < size; contourIndex++)
    {
      int numOfPoints = _contourCoordiantes[contourIndex].size();
      int dim = _contourCoordiantes[contourIndex].getDimensions();

      // points
      for(int index = 0; index < numOfPoints - 1; index++)
      {
        float []pivotCoord = new float[dim];
        _contourCoordiantes[contourIndex].getCoordinate(index, pivotCoord);

        for(int checkIndex = index + 1; checkIndex < numOfPoints; checkIndex++)
        {
          float []testCoord = new float[dim];
          _contourCoordiantes[contourIndex].getCoordinate(checkIndex, testCoord);

          // The metric is supplied by the caller; the LEAST_DISTANCE threshold still applies.
          float dist = distanceMetric.distance(pivotCoord, testCoord);

          if(dist <= LEAST_DISTANCE) // we found one
          {
            hasDuplicate = true;
            break;
          }//endif
        }//end of inner for
      }//end of outer for
    }//end of contour for.


    return hasDuplicate;
  }//==end

  /** listDuplicatePoint : for each contour, move a index point, and<br>
    *                      use all other points to test which point<br>
    *                      is dupplicated with it.<br>
    *                      <br>
    */
  protected ArrayList<HashSet<Integer>> _listDuplicatePointIndex(Distance distanceMetric)
  {
    // One set per contour, in contour order, holding positions within that contour rather than
    // vertex indices. Only the later index of each matching pair is recorded. Example: if
    // positions 0, 3 and 5 coincide, the set is {3, 5}, and position 0 stays as the kept point. A
    // contour with no duplicates gets an empty set.
    int size = _contourCoordiantes.length;
    ArrayList<HashSet<Integer>> duplicatePtList =
      new ArrayList<HashSet<Integer>>();

    // as contours
    for(int contourIndex = 0; contourIndex < size; contourIndex++)
    {
      int numOfPoints = _contourCoordiantes[contourIndex].size();
      int dim = _contourCoordiantes[contourIndex].getDimensions();
      HashSet<Integer> duplicatePoints = new HashSet<Integer>();

      // points
      for(int index = 0; index < numOfPoints - 1; index++)
      {
        float []pivotCoord = new float[dim];
        _contourCoordiantes[contourIndex].getCoordinate(index, pivotCoord);

        for(int checkIndex = index + 1; checkIndex < numOfPoints; checkIndex++)
        {
          float []testCoord = new float[dim];
          _contourCoordiantes[contourIndex].getCoordinate(checkIndex, testCoord);

          float dist = distanceMetric.distance(pivotCoord, testCoord);

          if(dist <= LEAST_DISTANCE) // we found one
          {
            duplicatePoints.add(checkIndex);
          }//endif
        }//end of inner for
      }//end of outer for
      duplicatePtList.add(duplicatePoints);
    }//end of contour for.

    return duplicatePtList;
  }//end of method _listDuplicatePointIndex()

  //*--------------------------------------------------------------------------*
  //|                                                                          |
  //|   PROTECTED METHODS                                                      |
  //|                                                                          |
  //*--------------------------------------------------------------------------*

  // get contour indices of given shape
  protected static int[][] _getContourIndices(Shape shape)
    throws InappropriateGeometryException
  {

     // we check the given shape !
    if (!(shape.getEdges() instanceof IContourEdgeSet))
    {
      throw new InappropriateGeometryException
        ("The given shape does not contain contours.");
    }


    int [][]contourVertices = (int[][]) null;

    // Row k of the result holds the vertex indices of contour k in the order the edge set returns
    // them.
    IContourEdgeSet edges = (IContourEdgeSet) shape.getEdges();

    int numContours = edges.numContours();

    contourVertices = new int[numContours][];

    for (int contourIndex = 0; contourIndex < numContours; contourIndex++)
    {
      contourVertices[contourIndex] =
        edges.getContourVertexIndices(contourIndex);
    }//==end of for
    return contourVertices;
  }

  //==end of _getContourIndices()

  /** This method retrives coordinates of contour vertices from return
    * of method
    * @see ContourUtil#_getContourIndices(Shape shape)
    * @return an array of CoordinateDimensionArray
    */

  protected static CoordinateDimensionArray[] _getContourCoordinates(
                                    CoordinateDimensionArray vertices,
                                    int[][] vertexIndices
                                      )
  {
    // Every contour takes the dimension of the shared vertex array.
    int dimension = vertices.getDimensions();
    int numOfContour = vertexIndices.length;
    CoordinateDimensionArray[] contourCoordinates =
      new CoordinateDimensionArray[numOfContour];

    for (int contour = 0; contour < numOfContour; contour++)
    {
      int numOfPoints = vertexIndices[contour].length;
      contourCoordinates[contour] =
        new CoordinateDimensionArray(dimension, numOfPoints);

      // One buffer serves all points of a contour, because getCoordinate fills all dimension
      // entries each time.
      float[] pointCoord = new float [dimension];

      for(int index = 0; index < numOfPoints; index++)
      {
        vertices.getCoordinate(vertexIndices[contour][index], pointCoord);
        for(int dim = 0; dim < dimension; dim++)
        {
          contourCoordinates[contour].setCoordinate(dim, index, pointCoord[dim]);
        }//==end of inner for
      }//==end of outer for
    }//==end of for

    return contourCoordinates;

  }//==end of _getContourCoordinates



}//==end of class
