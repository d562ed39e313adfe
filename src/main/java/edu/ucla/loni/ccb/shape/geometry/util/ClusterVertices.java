package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** This class is a simple clustering algorithm for vertices.  It uses <br>
  * the edgeset to jump from vertice to vertice from a starting seed<br>
  * point, removing each reached vertex from the list of unvisited<br>
  * vertices.  When no more vertices can be reached, a new region is<br>
  * started from the next unvisited vertex.<br>
  */

public class ClusterVertices
{

  //--DATA MEMBERS--------------------------------------------------------------

   // constant
   private static final int FIRST_ELEMENT = 0;

  //--CONSTRUCTOR---------------------------------------------------------------
  //--PUBLIC--------------------------------------------------------------------

  /**
   * @param edgeset an edgeset to principly cluster
   * @return a list of arrays in which each array lists the vertices of a
   *         single disconnected region based on the list of edges.
   */
  public static List<int[]> compute(IEdgeSet edgeset)
  {
    try
    {
      IPointSet pointset = edgeset.getPoints();

      // Every vertex is a candidate, so _errorCheck cannot fail for these indices, and the checked
      // exception is turned into a RuntimeException.
      int[] indices = new int[pointset.size()];

      for (int i = 0; i < pointset.size(); i++)
      {
        indices[i] = i;
      }//==end of for

      List<List<Integer>> clusters = _computeMain(edgeset, indices);

      ArrayList<int[]> output = new ArrayList<int[]>();

      for (int i = 0; i < clusters.size(); i++)
      {
        List<Integer> cluster = clusters.get(i);
        int[] array = new int[cluster.size()];

        for (int j = 0; j < cluster.size(); j++)
          array[j] = cluster.get(j).intValue();

        output.add(array);
      }//==end of for

      return output;
    }
    catch (InappropriateGeometryException e)
    {
      throw new RuntimeException("Bug: Unexpected geometry exception " + e);
    }//==end of try-catch
  }//==end of compute


  /** This variant of compute clusters only the listed indices.
    *
    * @throws InappropriateGeometryException if an index in the list of<br>
    *         indices does not correspond to a vertex in the edgeset
    *
    */
  public static List<int[]> compute(IEdgeSet edgeset, int[] indices)
    throws InappropriateGeometryException
  {
     List<List<Integer>> clusters = _computeMain(edgeset, indices);

    ArrayList<int[]> output = new ArrayList<int[]>();

    for (int i = 0; i < clusters.size(); i++)
    {
      List<Integer> cluster = clusters.get(i);
      int[] array = new int[cluster.size()];

      for (int j = 0; j < cluster.size(); j++)
        array[j] = cluster.get(j).intValue();

      output.add(array);
    }//==end of for

    return output;
  }//==end of compute


  //--PRIVATE-------------------------------------------------------------------

  /** The main computing function for cluster
    * @param edgeset  input edgeset
    * @param indices  all candidate points will be check
    * @return clusters[candidate][i0, i1, ...]
    * @throws InappropriateGeometryException if an index in the list of indices
    *         does not correspond to a vertex in the edgeset.
    */
  private static List<List<Integer>> _computeMain(IEdgeSet edgeset, int[] indices)
    throws InappropriateGeometryException
  {
    // All indices are validated before any clustering, so a bad index throws before any work is
    // done.
    _errorCheck(edgeset, indices);

    // source holds candidates not yet reached, current the frontier being expanded, and next the
    // vertices reached from it. This gives a breadth-first walk over the edges.
    List<Integer> source               = new LinkedList<Integer>();
    LinkedList<List<Integer>> clusters = new LinkedList<List<Integer>>();
    List<Integer> current              = new LinkedList<Integer>();
    List<Integer> next                 = new LinkedList<Integer>();
    List<Integer> neighbors            = new LinkedList<Integer>();
    Integer buffer;

    // transfer the index array to a list
    for (int i = 0; i < indices.length; ++i)
    {
      // Indices are boxed so that source.remove(Integer) removes by value. With an int argument,
      // List.remove would remove by position instead.
      source.add(new Integer(indices[i]));
    }//==end of for

    while (true)
    {
      // An empty frontier means the previous region has no more reachable candidates, so a new
      // cluster is seeded from the first unvisited candidate. With no indices at all, source.get
      // throws IndexOutOfBoundsException.
      if (current.size() == 0) // first time in or new region
      {
        clusters.add(new LinkedList<Integer>());

         // pop off the first entry
        buffer = source.get(FIRST_ELEMENT);
        current.add(buffer);
        source.remove(buffer);
      }//==end of if

      // for every node being checked, check its neighbors
         for (int i = 0; i < current.size(); i++)
      {
        buffer = current.get(i);
        getNeighbors(edgeset, buffer, neighbors);

        for (int j = 0; j < neighbors.size(); j++)
        {
          // if the neighbor isn't in the source list, we've already
          // visited it
          if(source.contains(neighbors.get(j)) == true)
          {
            source.remove(neighbors.get(j));
            next.add(neighbors.get(j));
          }//==end of if
        }//==end of for
      }//==end of for

      clusters.getLast().addAll(current);
      current.clear();

      // Once every candidate is reached, the last frontier has not been expanded yet, but all of
      // it belongs to the current cluster.
      if(source.size() <= 0)
      {
        // append the remaining into current cluster
        clusters.getLast().addAll(next);

        break; // we are done
      }//==end of if
      current.addAll(next);
      next.clear();
    }//==end of while
    return clusters;
  }//==end of _computeMain


  private static void getNeighbors(IEdgeSet edgeset, Integer index, List<Integer> output)
  {
    // The output list is cleared, so it can be reused between calls. A null neighbour array is
    // treated as no neighbours.
    output.clear();

    int[] neighbors = edgeset.getConnectedPoints(index);

    if (neighbors != null)
    {
      for (int i = 0; i < neighbors.length; i++)
        output.add(new Integer(neighbors[i]));
    }//==end of if
  }//==end of getNeighbors


  private static void _errorCheck(IEdgeSet edgeset, int[] indices)
    throws InappropriateGeometryException
  {
     IPointSet pointset = edgeset.getPoints();

    int numPoints = pointset.size();

    for (int i = 0; i < indices.length; ++i)
    {
      // Valid indices lie in [0, numPoints).
      if(indices[i] < 0)
      {
        throw new InappropriateGeometryException("Index " + indices[i] +
                                                 " may not be < 0.");
      }//==end of if
      if (indices[i] >= numPoints) {
        throw new InappropriateGeometryException("Index " + indices[i] + " refers to a non-existent vertex (" + indices[i] + ").");
      }//==end of if
    }//==end of for
  }//==end of _errorCheck

}//==end of class
