package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.Point3D;

/** ArrayOctahedronFactory is a geometric object factory class that
  * generates a spherical shape by mapping from a square array onto
  * the faces of an octahedron.
  */

public class ArrayOctahedronFactory
{
  /**
   * Edge length in pixels of the square parameter array; always odd, so (_arrayDimension - 1) / 2
   * is an exact centre index.
   */
  private float _radius;
  private int _arrayDimension;
  /**
   * Heights per pixel, indexed [i][j]. getCoordinate reads them, but getShape never does.
   */
  private float[][] _zCoord;

  /** Constructs a factory with radius 1 and a 257 x 257 array.
    */
  public ArrayOctahedronFactory()
  {
    _radius = 1;
    // 257 is odd, so the centre pixel is 128 and each half of the array spans 128 pixels.
    _arrayDimension = 257;

    _zCoord = new float[_arrayDimension][_arrayDimension];
  }

  /** Constructs a parameterizing map handler for Octohadron
    * parameterizing map.

    * @param radius the radius of the Octohadron.
    * @param dimension the dimension of the square parameterizing array.
    */
  public ArrayOctahedronFactory(float radius, int dimension)
    throws IllegalArgumentException
  {
    // An odd dimension gives a centre row and column that the face boundaries and folds rely on. A
    // negative odd value passes this check and then fails when the array is allocated.
    if(dimension % 2 == 0)
    {
      throw new IllegalArgumentException("The array dimension (" +
                                          dimension +
                                          ") must be odd.");
    }
    _arrayDimension = dimension;
    _radius = radius;

    _zCoord = new float[_arrayDimension][_arrayDimension];
  }

  /** Constructs a parameterizing map handler for Octohadron
    * parameterizing map.  zValues must be square with an odd
    * dimension.  The radius is set to 1; the given radius is not used.

    * @param radius the radius of the Octohadron.
    * @param zValues the z-values of the square parameterizing array.
    */
  public ArrayOctahedronFactory(float radius, float[][] zValues)
    throws IllegalArgumentException
  {
    int rowDim = zValues.length;
    // An empty zValues fails here with ArrayIndexOutOfBoundsException before any dimension check.
    // Only the first row's length is compared.
    int colDim = zValues[0].length;
    if(rowDim != colDim)
    {
      throw new IllegalArgumentException("The row dimension of " +
                                         "zValues array (" +
                                         rowDim +
                                         ") is diffrent from column" +
                                         " dimension (" +
                                         colDim +
                                         ").");
    }
    else if(rowDim % 2 == 0)
    {
      throw new IllegalArgumentException("The array dimension must be odd.");
    }

    _arrayDimension = rowDim;
    _radius = 1;
    // The caller's array is kept, not copied, so setZ writes into it and outside changes show up
    // here.
    _zCoord = zValues;
  }

  /** Returns a coordinate of the given pixel pair.

    * @param i the % x-coordinate % of the pixel.
    * @param j the % y-coordinate % of the pixel.
    *
    * @return the coordinate of the pixel.
    *
    * @throws IllegalArgumentException thrown when i or j is outside
    *                                  {0 <= index < _arrayDimension}
    *
    * @see IPoint
    */
  public Point3D getCoordinate(int i, int j)
    throws IllegalArgumentException
  {
    if(!_checkBoundary(i, j))
    {
      throw new IllegalArgumentException("Pixel pair (" + i + ", " + j +
                                         ") is out of bounds.");
    }

    float[] coord;
    coord = _translateToCoord(i, j);
    // The octahedron z computed by _translateToCoord is replaced by the stored height for this
    // pixel.
    coord[2] = _zCoord[i][j];

    return new Point3D(coord[0], coord[1], coord[2]);
  }

  /** Sets the z-coordinate of the given pixel pair.  In other words, it
    * changes the height of the point corresponding to the given pixel
    * pair.
    *
    * Note: the method does not set the x-y coordinate.
    *
    * @param i is the % x-coordinate % of the pixel.
    * @param j is the % y-coordinate % of the pixel.
    * @param z is the new z-coordinate of the pixel.
    *
    * @throws IllegalArgumentException thrown when i or j is outside
    *                                  {0 <= index < _arrayDimension}
    */
  public void setZ(int i, int j, float z)
    throws IllegalArgumentException
  {
    if(!_checkBoundary(i, j))
    {
      throw new IllegalArgumentException("Pixel pair (" + i + ", " + j +
                                         ") is out of boundary.");
    }
    _zCoord[i][j] = z;
  }

  /** Gets the z-coordinate of the given pixel.
    *
    * @param i is the % x-coordinate % of the pixel.
    * @param j is the % y-coordinate % of the pixel.
    *
    * @throws IllegalArgumentException thrown when i or j is outside
    *                                  {0 <= index < _arrayDimension}
    *
    * @see setZ()
    */
  public float getZ(int i, int j)
    throws IllegalArgumentException
  {
    if(!_checkBoundary(i, j))
    {
      throw new IllegalArgumentException("Pixel pair (" + i + ", " + j +
                                         ") is out of boundary.");
    }

    return _zCoord[i][j];
  }

  /** Gets the geometric object, square mesh.

    * @return shape.
    */
  public Shape getShape()
  {
    float[][] coord;
    // Coordinates are stored coordinate-major, [x|y|z][vertex]. Pixel (i, j) is vertex i *
    // _arrayDimension + j.
    coord = new float[3][_arrayDimension * _arrayDimension];

    int[][] faces;
    // Every cell between four neighbouring pixels gives two triangles. For dimension 257 that is
    // 256 * 256 * 2 = 131072 faces.
    faces =
      new int[(_arrayDimension - 1) * (_arrayDimension - 1) * 2][3];

    int index = 0;
    float[] point;
    for(int i = 0; i < _arrayDimension; ++i)
    {
      for(int j = 0; j < _arrayDimension; ++j)
      {
        // The z used here comes from the octahedron face plane, not from _zCoord, so setZ has no
        // effect on the mesh.
        point = _translateToCoord(i, j);
        coord[0][i * _arrayDimension + j] = point[0];
        coord[1][i * _arrayDimension + j] = point[1];
        coord[2][i * _arrayDimension + j] = point[2];

        if(i < _arrayDimension - 1 && j < _arrayDimension - 1)
        {
          // In the lower-left and upper-right cell quadrants, cells are split along the (i,
          // j+1)-(i+1, j) diagonal. In the other two quadrants they are split along (i, j)-(i+1,
          // j+1). This matches the direction of the face boundaries tested in
          // _getOctahedronFaceIndex, so no triangle has its vertices on two non-adjacent faces.
          if((i < (_arrayDimension - 1) / 2 &&
              j < (_arrayDimension - 1) / 2) ||
             (i >= (_arrayDimension - 1) / 2 &&
              j >= (_arrayDimension - 1) / 2))
          {
            faces[index][0] = i * _arrayDimension + j;
            faces[index][1] = i * _arrayDimension + j + 1;
            faces[index++][2] = (i + 1) * _arrayDimension + j;

            faces[index][0] = (i + 1) * _arrayDimension + j;
            faces[index][1] = i * _arrayDimension + j + 1;
            faces[index++][2] = (i + 1) * _arrayDimension + j + 1;
          }
          else
          {
            faces[index][0] = i * _arrayDimension + j;
            faces[index][1] = i * _arrayDimension + j + 1;
            faces[index++][2] = (i + 1) * _arrayDimension + j + 1;

            faces[index][0] = i * _arrayDimension + j;
            faces[index][1] = (i + 1) * _arrayDimension + j + 1;
            faces[index++][2] = (i + 1) * _arrayDimension + j;
          }
        }
      }
    }

    // The edges are taken from the face set, so they always agree with the triangles above.
    IrregularPointSet pointSet = new IrregularPointSet(coord);

    CGALFaceSet cGALFaceSet = new CGALFaceSet(pointSet, faces);

    Shape shape = new ShapeImpl();

    shape.setVertices(pointSet);

    IEdgeSet newEdges = cGALFaceSet.getEdges();
    shape.setEdges(newEdges);

    shape.setFaces(cGALFaceSet);

    return shape;
  }

  /* Translates a pixel pair to 3D coordinates.
     @param i is the % x-coordinate % of the pixel.
     @param j is the % y-coordinate % of the pixel.

     @see getCoordinate()
     @see translateToOctahedron()

     @return an array of size 3, indicating x, y, z, in order started at index 0.
   */
  /* private helper method:

    This private helper method translates pixel pair to positions on the
    octahedron.  It is the most important core algorithm in this class.
  */
  private float[] _translateToCoord(int i, int j)
  {
    // Inner faces 0-3 map pixels straight to x-y. Outer faces 4-7 are folded onto the inner
    // triangle of their quadrant first, so the array corners meet at the centre x-y point. There,
    // faces 4-7 give z = -_radius and faces 0-3 give z = +_radius.
    float[] coord = new float[3];
    int faceNumber = _getOctahedronFaceIndex(i, j);

    int[] newij;

    if(faceNumber == 0 || faceNumber == 1 ||
       faceNumber == 2 || faceNumber == 3)
    {
      coord[0] = _translateToOctahedron(i);
      coord[1] = _translateToOctahedron(j);
    }
    else
    {
      newij = _foldPixel(i,j);

      coord[0] = _translateToOctahedron(newij[0]);
      coord[1] = _translateToOctahedron(newij[1]);
    }

    coord[2] = _zCoord(faceNumber, coord[0], coord[1]);

    return coord;
  }

  /* This private helper translates a pixel dimension to a Octahedron
     dimension based upon the internales of _arrayDimension and _radius.

     @param pixel the pixel index.

     @return an float, for Octahedron representation.
  */
  private float _translateToOctahedron(int pixel)
  {
    float pixelSt = 0;
    float pixelEnd = _arrayDimension - 1;
    float coordSt = -_radius;
    float coordEnd = _radius;

    // Linear map from pixel range [0, _arrayDimension - 1] to [-_radius, _radius]. For dimension
    // 257 and radius 1: pixel 0 gives -1, pixel 128 gives 0, pixel 256 gives 1.
    return coordSt + (coordEnd - coordSt) * (pixel - pixelSt) /
           (pixelEnd - pixelSt);
  }

  private boolean _checkBoundary(int i, int j)
  {
        if(i >= 0 && i < _arrayDimension &&
       j >= 0 && j < _arrayDimension)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  // Folds the tranlated pixels
  /* private helper method:

     This method folds the translated pixels when their faceIndex is not [0-3].

     @param i is the % x-coordinate % of the pixel.
     @param j is the % y-coordinate % of the pixel.

     <br>
     <br>
     Pixels folding rule.
      <pre>
         The pixel is mirrored across the line j = m * i + n,
          m:  +/- 1, the line's slope, positive(+) or negative(-);
          n:  the line's intercept.

         Transform old coordinates to new coordinates,
         i' = (2mj - (m*m - 1)i - 2nm)/(m*m + 1);
         j' = (m * j - i' + i) / m ;
      </pre>
     */
  private int[] _foldPixel(int i, int j)
  {
    // Each quadrant's outer corner triangle is mirrored across the diagonal that separates it from
    // that quadrant's inner face.
    int faceNumber = _getOctahedronFaceIndex(i, j);
    int m=1, n=0;
    // With m = 1 the mirror gives (j - n, i + n); with m = -1 it gives (n - j, n - i). Because m *
    // m + 1 = 2 and the numerator is always even, the integer divisions are exact. Example with
    // dimension 5 (n = 2): corner (0, 4) on face 4 folds to centre (2, 2).
    if(faceNumber == 4) // mapto quad d4
    {
      m = 1;
      n = (_arrayDimension - 1)/2;
    }
    else if(faceNumber == 5) // mapto quad d5
    {
      m = -1;
      n = (_arrayDimension - 1)/2;
    }
    else if(faceNumber == 6) // mapto quad d6
    {
      m = 1;
      n = -(_arrayDimension - 1)/2;
    }
    else if(faceNumber == 7) // mapto quad d7
    {
      // The intercept is hfPt + max, the diagonal through the upper-right quadrant. With dimension
      // 5 (n = 6), corner (4, 4) folds to (2, 2).
      m = -1;
      n = (_arrayDimension - 1)/2 + _arrayDimension - 1 ;
    }
    else // mapto quad d0 - d3
    {
      int[] ij = {i, j};
      return ij;
    }

    int ni = (2 * m * j - (m * m - 1) * i - 2 * n*m)/(m * m + 1);
    int nj = (m * j - ni + i ) / m ;
    int[] nij = {ni, nj};
    return nij;
  }

  /** Returns the deiscrite position index of a point (i, j)
    *
    * @param i the % x-coordinate % of the pixel.
    * @param j the % y-coordinate % of the pixel.
    *
    * @return the facet index of the coordinate of the pixel, or -1.
    */
  private int _getOctahedronFaceIndex(int i, int j)
  {
    int faceIndex = -1;
    // hfPt is the centre index. Each quadrant is split by a diagonal into an inner triangle (faces
    // 0-3) touching the centre and an outer corner triangle (faces 4-7). Every in-bounds pixel
    // falls into exactly one branch. -1 is returned only for pixels outside the array.
    int hfPt =  (_arrayDimension - 1)/2;
    int max = _arrayDimension - 1;
    // The centre row j == hfPt belongs to the upper quadrants and the centre column i == hfPt to
    // the left ones, so boundary pixels are never claimed twice. Example with dimension 5: (0, 4)
    // has j - i = 4 > 2 and is face 4, while (2, 2) is face 0.
    if(j >= hfPt && j <= max &&    // y >= hfPt
       i >=  0  && i <= hfPt &&    // x>= 0
       j - i <=  hfPt)             // y - x <= hfPt
    {
      faceIndex = 0;
    }
    else if(j >= hfPt && j <= max &&    // y >= hfPt
            i >=  0  && i <= hfPt &&    // x>= 0
            j - i >  hfPt)              // y - x > hfPt
    {
      faceIndex = 4;
    }
    else if(j >= 0 && j < hfPt && // y < hfPt
            i >= 0 && i <= hfPt &&
            j + i >= hfPt)        // y + x >= hfPt
    {
      faceIndex = 1;
    }
    else if(j >= 0 && j < hfPt && // y < hfPt
            i >= 0 && i <= hfPt &&
            j + i < hfPt)        // y + x < hfPt
    {
      faceIndex = 5;
    }
    else if(j >= 0 && j < hfPt && // y < hfPt
            i <= max && i > hfPt &&        // x > hfPt
            j - i >= -hfPt)      // y - x >= -hfPt
    {
      faceIndex = 2;
    }
    else if(j >= 0 && j < hfPt && // y < hfPt
            i <= max && i > hfPt &&        // x > hfPt
            j - i < -hfPt)       // y - x < -hfPt
    {
      faceIndex = 6;
    }
    else if(j >= hfPt && j <= max && // y>= hfPt, and y <= max
            i >  hfPt && i <=  max && // x > hfPt
            j + i > max + hfPt)       // y + x > max + hfPt
    {
      faceIndex = 7;
    }
    else if(j >= hfPt && j <= max && // y >= hfPt
            i >  hfPt && i <=  max &&
            j + i <= max + hfPt)      // y + x <= max + hfPt
    {
      faceIndex = 3;
    }

    return faceIndex;
  }

 /* This method computes the z-coordinate
  * on the octahedron.
  *
  * @param faceIndex is an integer describing the position/index of x-y
  *        point (x,y) on the octahedron.
  * @param x the x-coordinate of the position of the point.
  * @param y the y-coordinate of the position of the point.
  * @return z
  */
  private float _zCoord(int faceIndex, float x, float y)
  {
    // Each face lies on one plane of |x| + |y| + |z| = _radius: faces 0-3 give z >= 0 and faces
    // 4-7 the mirrored z <= 0, with signs set by the quadrant of (x, y). An unknown face index,
    // such as -1, gives z = 0.
    float z_coord=0;
    if(faceIndex == 3) // quad d3
    {
      z_coord =  _radius - x - y;
    }
    else if(faceIndex == 7) // quad d7
    {
      z_coord = -_radius + x + y;
    }
    else if(faceIndex == 0) // quad d0
    {
      z_coord =  _radius + x - y;
    }
    else if(faceIndex == 4) // quad d4
    {
      z_coord = -_radius - x + y;
    }
    else if(faceIndex == 1) // quad d1
    {
      z_coord =  _radius + x + y;
    }
    else if(faceIndex == 5) // quad d5
    {
      z_coord = -_radius - x - y;
    }
    else if(faceIndex == 2) // quad d2
    {
      z_coord =  _radius - x + y;
    }
    else if(faceIndex == 6) // quad d6
    {
      z_coord = -_radius + x - y;
    }

    return z_coord;
  }//===zCoord()=
}//=end of class
