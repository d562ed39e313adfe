package edu.ucla.loni.ccb.shape.geometry.transformations;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;

public class ContourCorrector
{
  /**
   * coords is indexed [dimension][point], and every row must have the same length. The array is
   * changed in place and returned. Only points that are exactly equal to their predecessor are
   * moved.
   */
  public static float[][] adjustAdjacentDuplicatedValues(float[][] coords)
    throws InappropriateGeometryException
  {
    /*
     * step 1: Determine dimension (column of vector)
     * step 2: Look for duplicated points (if sequence occurs) some cases:
     *    a. sequence occurs in the middle x 1,2,3,x
     *    b. sequence occurs at end
     */
    int dimSize = coords.length;
    int size = coords[0].length;
    
    for (int index=1; index<size; index++)
    {
      float[] p1 = new float[dimSize];
      float[] p2 = new float[dimSize];
      for (int i=0; i<dimSize; i++)
      {
        p1[i] = coords[i][index-1];
        p2[i] = coords[i][index];
      }
      
      // A duplicate in the middle is replaced by the midpoint of its predecessor and the next
      // distinct point. For example, (0,0),(0,0),(2,4) turns the middle point into (1,2).
      if (_equal(p1, p2))
      {
        /* Handle Duplicate points */
        /* If Not the end */
        if (index!=size-1)
        {
          /* In the mid-portion of the list. The following assumes that any
           * duplication is always less than three points. Otherwise modified.
           */
          int pointer = index+1;
          float[] p3;
          // find the first point that's not duplicated
          do
          {
            p3 = new float[dimSize];
            for (int i=0; i<dimSize; i++)
              p3[i] = coords[i][pointer];
            
            if (!_equal(p3, p2))
            {
              /* Correctable */
              for (int dim=0; dim<dimSize; dim++)
                coords[dim][index] = (p1[dim] + p3[dim])/2;
              
              // break out of the inner loop and find the next duplicate point
              break;
            }
          } while (++pointer != size);

          /* hit the end w/o finding a point that wasn't unique */
          if (pointer == size)
          {
            /* the rest are duplicated points */
            if (index < 2)
              throw new InappropriateGeometryException("All points of the contour are equal.");
            for (int i=0; i<dimSize; i++)
              p3[i] = coords[i][index-2];
            /* in this case, adjust the previous point with the next */
            
            for (int dim=0; dim<dimSize; dim++)
              coords[dim][index-1] = (p1[dim] + p3[dim])/2;
            
            // we're done with the contour as the rest are duplicates  
          }
        }
        else
        {
          /* Hit the end (index == size-1 duplicated points) */
          float[] p3 = new float[dimSize];
          if (index < 2)
            throw new InappropriateGeometryException("All points of the contour are equal.");
          for (int i=0; i<dimSize; i++)
            p3[i] = coords[i][index-2];

          // When the last point repeats the one before it, the second-to-last point moves to the
          // midpoint of the third-to-last point and the last point.
          for (int dim=0; dim<dimSize; dim++)
            coords[dim][index-1] = (p2[dim] + p3[dim])/2;
        }
        /* Not sure if we need to modify index !!!
         * Also, not sure what the problems would be if
         * there were multiple duplicated points in a row.
         * This is only a greedy solution.
         */
      }
    }
    return coords;
  }
  /**
   * The shape is returned as given. Nothing here writes the corrected array back into it.
   */
  public static Shape adjustAdjacentDuplicateValues(Shape shape)
    throws InappropriateGeometryException
  {
    float[][] coords = shape.getVertices().getPoints();
    coords = adjustAdjacentDuplicatedValues(coords);
    
    /**
     * @todo set the changed values in the shape
     */
    return shape;
  }

  /**
   * Uses exact float equality on every coordinate, so near-duplicates count as different. Points
   * with different lengths throw.
   */
  private static boolean _equal(float[] p1, float[] p2)
    throws InappropriateGeometryException
  {
    int dim = p1.length;
    if (dim != p2.length)
    {
      throw new InappropriateGeometryException("Dimension of points are different.");
    }
    int count = 0;
    for (int i=0; i<dim; i++)
    {
      if (p1[i] == p2[i]) count++;
      else break;
    }
    if (count == dim) return true;
    else return false;
  }
}
