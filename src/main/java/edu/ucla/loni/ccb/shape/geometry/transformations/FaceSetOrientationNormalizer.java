package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.util.NeighboringFacesCatalog;
import edu.ucla.loni.ccb.shape.math.CalculationException;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A class to make face set orientation normalized such that, faces are
 * either (1) consistently oriented so consistent face normals point outward,
 * or (2) consistently oriented so consistent face normals point inward.
 */

public class FaceSetOrientationNormalizer implements Resampler
{
  /**
   * Face 0 defines TYPE1, and TYPE2 is the opposite orientation. NOTKNOWN is 0, which is also the
   * default value of a new byte array.
   */
  public static final byte ORIENTATION_NOTKNOWN = 0;
  public static final byte ORIENTATION_TYPE1    = 1;
  public static final byte ORIENTATION_TYPE2    = 2;


  /**
   * Indexed by face. Each face leaves NOTKNOWN at most once, the first time propagation reaches
   * it.
   */
  private byte[]  _faceOrientation;
  /** Normal faces */
  private Vector  _type1Orientation;
  /** Inverted faces */
  private Vector  _type2Orientation;

  private Shape   _shape;
  private IFaceSet  _face;
  private IEdgeSet  _edge;
  private IPointSet _point;
  private int     _numOfFaces;
  protected Hashtable _neighbors;


  /**
   * Constructs a new <code>FaceSetOrientationNormalizer</code>
   *
   * @param shape - Shape to resample.
   */
  public FaceSetOrientationNormalizer(Shape shape)
  {
    _setUp(shape);
  }

  /**
   * Constructs a new <code>FaceSetOrientationNormalizer</code>
   *
   * @param face - Face set to resample.
   */
  public FaceSetOrientationNormalizer(IFaceSet face)
  {
    _setUp(face);
  }

  /**
   * Requires every face to have as many vertices as face 0. The first face that differs is printed
   * to stderr and the method returns false.
   */
  public boolean canResample()
  {
    //First, check whether this face set is valid for this function
    /**
     * @todo The mesh is assumed to be consistent so that every face has the same
     * number of vertices. This might not be the case. A better approach is to
     * derive how many vertices are in the biggest facet for each mesh.
     */

    int meshStyle = _face.getVertexIndices(0).length;

    int size = _face.size();
    for (int faceIndex=0; faceIndex<size; faceIndex++)
    {
      int[] vertexIndice = _face.getVertexIndices(faceIndex);
      int edgesInFace    = vertexIndice.length;
      if (edgesInFace != meshStyle)
      {
        System.err.println("Face "+faceIndex+" has "+vertexIndice.length+" vertices");
        return false;
      }
    }
    return true;
  }

  /**
   * Depends on _assignOrientation having run, for example through areFacesConsistentlyOriented.
   * Otherwise both lists are empty and no face is reversed. The smaller orientation class is the
   * one flipped. The result is a new shape that shares _point with the original.
   */
  public Shape resample()
    throws CalculationException
  {
    /**
     * @todo Clean up several loops that are needed in this function
     * such that the number of iterations are O(n).
     */

    Vector problemFaceSet = new Vector();
    // On a tie the type 2 faces are reversed, which keeps face 0's orientation.
    if (_type1Orientation.size() >= _type2Orientation.size())
    {
      problemFaceSet.addAll(_type2Orientation);
    }
    else
    {
      problemFaceSet.addAll(_type1Orientation);
    }
    IFaceSet newFaceSet = null;

    // check to see if the original _face is a CGALFaceSet
    if (_face instanceof CGALFaceSet)
    {// it is of CGALFaceSet type. we will create a new shape that relies on this face and edge
      // nothing extra has to be done
    }
    else
    {// it is NOT of CGALFaceSet type. we need to create one which needs to be passed on
      // to the new shape that will be created. Do it.
      _face = _convertToCGAL(_face);
    }

    // Now reverse the problem faces
    int[][] faceVertices = new int[_numOfFaces][];
    // Vector.contains is a linear scan, so this loop costs faces times problem faces.
    for (int faceIndex=0; faceIndex<_numOfFaces; faceIndex++)
    {
      // if this face is a problem face then reverse it
      if (problemFaceSet.contains(new Integer(faceIndex)))
      {
        int[] vertexIndice = _face.getVertexIndices(faceIndex);
        int[] newVertexIndice = new int[vertexIndice.length];
        // Reversing the vertex order flips the winding and therefore the normal. For example,
        // [a,b,c] becomes [c,b,a].
        for (int vertexIndex=0,index=vertexIndice.length-1; vertexIndex<vertexIndice.length; vertexIndex++,index--)
        {
          newVertexIndice[vertexIndex] = vertexIndice[index];
        }
        faceVertices[faceIndex] = newVertexIndice;
      }
      else
      {
        faceVertices[faceIndex] = _face.getVertexIndices(faceIndex);
      }
    }
    // _face has been replaced by its CGAL copy, and that replacement stays in effect for later
    // calls.
    newFaceSet = new CGALFaceSet(_point, faceVertices);

    // construct the new shape
    Shape newShape = new ShapeImpl();
    newShape.setVertices((_point));
    IEdgeSet newEdges = newFaceSet.getEdges();
    newShape.setEdges(newEdges);
    newShape.setFaces(newFaceSet);

    return newShape;
  }


  /**
   * True when no reached face ended up opposite to face 0. Faces not connected to face 0 stay
   * NOTKNOWN and appear in neither list.
   */
  public boolean areFacesConsistentlyOriented()
  {
    boolean consistentOrientation = true;
    // Assign the face orientation to it
    _assignOrientation();

    if (_type2Orientation.size() != 0)
    {// there exists a face in _shape that is type 2
      consistentOrientation = false;
    }
    return consistentOrientation;
  }

  /**
   * Returns the internal list of Integer face indices. Changes made by the caller affect resample.
   */
  public Vector getType1Faces()
  {
    return _type1Orientation;
  }

  public Vector getType2Faces()
  {
    return _type2Orientation;
  }


  /** assign the face orientation: Type1 (consistent) or
   *  Type2 (Inverted) to each face. The orientation is
   *  stored in _faceOrientation and _type1Orientation and
   *  _type2Orientation.
   */
  private void _assignOrientation()
  {
    // Breadth-first propagation outward from face 0, one ring of neighbours per pass of the while
    // loop.
    NeighboringFacesCatalog searcher = new NeighboringFacesCatalog(_face); // neighbors for every face
    Vector currentList = new Vector(); // list of faces to examine

    // initialize the face orientation and the exemplar
    _faceOrientation[0] = ORIENTATION_TYPE1; // face 0 to be type 1
    _type1Orientation.add(new Integer(0));
    currentList.add(new Integer(0));
    // till there are no more faces to be added to the currentList
    // get the faces connected to all the currentList through one edge
    // Find out their orientation and place them in corresponding list
    while(currentList.size() != 0)
    {
      int numOfCurrentList = currentList.size();
      Vector nextList = new Vector();

      for (int i=0; i<numOfCurrentList; i++)
      {
        int pivotFace = ((Integer)currentList.elementAt(i)).intValue();

        int numNeighbors = searcher.getNumberOfNeighbors(pivotFace);
        int[][] neighbors = new int[numNeighbors][2];
        for (int n=0; n<numNeighbors; n++)
        {
          neighbors[n][0] = searcher.getNeighboringFace(pivotFace, n);
          neighbors[n][1] = searcher.getNeighboringFaceSharedEdgeCount(pivotFace, n);
        }

        // faces neighboring the pivot face
        for (int j=0; j<neighbors.length; j++)
        {
          // check whether the neighbors orientation is already known
          // if unknown, get it
          if (_faceOrientation[neighbors[j][0]] == ORIENTATION_NOTKNOWN)
          {
            // if the neighbor shares only one vertex edge
            if (neighbors[j][1] == NeighboringFacesCatalog.EDGE_SHARED)
            {
              // Reached for a shared-edge count of 1. The neighbour gets the type opposite to the
              // pivot's type.
              if (_faceOrientation[pivotFace] == ORIENTATION_TYPE1)
              {
                _faceOrientation[neighbors[j][0]] = ORIENTATION_TYPE2;
                _type2Orientation.add(new Integer(neighbors[j][0]));
                nextList.add(new Integer(neighbors[j][0]));
              }
              else // if (_faceOrientation[pivotFace] == ORIENTATION_TYPE2)
              {
                _faceOrientation[neighbors[j][0]] = ORIENTATION_TYPE1;
                _type1Orientation.add(new Integer(neighbors[j][0]));
                nextList.add(new Integer(neighbors[j][0]));
              }
            }
            else // if the neighbor shares two vertex edges
            {
              // Any other shared-edge count gives the neighbour the pivot's own type.
              _faceOrientation[neighbors[j][0]] = _faceOrientation[pivotFace];
              if (_faceOrientation[pivotFace] == ORIENTATION_TYPE1)
              {
                _type1Orientation.add(new Integer(neighbors[j][0]));
              }
              else // if (_faceOrientation[pivotFace] == ORIENTATION_TYPE2)
              {
                _type2Orientation.add(new Integer(neighbors[j][0]));
              }
              nextList.add(new Integer(neighbors[j][0]));
            }
          } // if
        } // for j
      } // for i
      // The next ring becomes the current one. The loop ends once a pass finds no unassigned
      // neighbours.
      currentList.clear(); // get in preparation to collect more
      currentList.addAll(nextList);
      nextList.clear(); // get in preparation to collect more
    } // while
  }

  private void _setUp(Shape shape)
  {
    _shape = shape;
    _setUp(_shape.getFaces());
  }
  /**
   * Resets all orientation state. _shape is set only when the normalizer is built from a Shape.
   */
  private void _setUp(IFaceSet faceSet)
  {
    _face       = faceSet;
    _edge       = _face.getEdges();
    _point      = _edge.getPoints();
    _numOfFaces = _face.size();

    _faceOrientation = new byte[_numOfFaces];
    for (int i=0; i<_numOfFaces; i++) _faceOrientation[i] = ORIENTATION_NOTKNOWN;
    _type1Orientation = new Vector();
    _type2Orientation = new Vector();
  }
  /**
   * Converts a <code>IFaceSet</code> to a <code> CGALFaceSet</code>.
   * A new <code>CGALFaceSet</code> is created and returned if the <code>
   * faceSet</code> is not a <code>CGALFaceSet</code>. If the <code>
   * faceSet</code> is already a <code>CGALFaceSet</code>, null is returned.
   */
  private CGALFaceSet _convertToCGAL(IFaceSet faceSet)
  {
    // Returns null for a CGALFaceSet input. resample calls this only for other face sets.
    CGALFaceSet cGalFaceSet = null;
    if (!(faceSet instanceof CGALFaceSet))
    {
      // it is an IFaceSet object which needs to be converted. Do it
      int numOfFaces = faceSet.size();
      IPointSet pointSet = faceSet.getEdges().getPoints();
      int[][] faceVertices = new int[numOfFaces][];
      for (int faceIndex=0;  faceIndex<numOfFaces; faceIndex++)
      {
        faceVertices[faceIndex] = faceSet.getVertexIndices(faceIndex);
      }
      cGalFaceSet = new CGALFaceSet(pointSet, faceVertices);

    }
    return cGalFaceSet;
  }
}
