/*
 * Stores directed edges between indices of a point set in two hash maps kept in step: one maps
 * each edge to its number and the other maps each number back to its edge. Lookups by endpoints
 * scan every stored edge, while lookups by number are direct. addEdge takes numbers from a running
 * counter and returns the existing number for a repeated (start, end) pair. Removal by number or
 * by endpoints drops the entry from both maps. Neighbour queries ignore direction and build a
 * fresh map of adjacent vertices on each call.
 */
package edu.ucla.loni.ccb.shape.geometry;

import edu.ucla.loni.ccb.shape.attribute.AttributeSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SlowIrregularEdgeSet extends EdgeSet implements IEdgeSet 
{
    /**
     * Maps each Edge to its Integer edge number, and _edgeNumbers holds the reverse; every add or
     * removal must touch both maps so they keep the same entries.
     */
    private HashMap _edges = new HashMap();
    private HashMap _edgeNumbers = new HashMap();

    public SlowIrregularEdgeSet(IPointSet vertices) 
    {
        setPoints(vertices);
        // The maps are replaced after setPoints, so a new set starts with no edges whatever that
        // call left behind.
        _edges= new HashMap();
        _edgeNumbers = new HashMap();
    }
    
    public SlowIrregularEdgeSet(IPointSet vertices, int size)
    {
        // Both maps get the given initial capacity, and a null point set throws
        // IllegalArgumentException.
        setPoints(vertices, size);
    }

    public AttributeSet getAttributeSet() 
    {
        return _attributes;    
    }
    
    public void setAttributeSet(AttributeSet attributes) 
    {
        _attributes = attributes;
        _attributes.setComponent(this);
    }
    
    public int addEdge(int start, int end)
    throws IllegalArgumentException 
    {
        _validateTwoPointIndices(start, end);
        int index = -1;
        // Direction matters here: (1, 2) and (2, 1) are separate edges with separate numbers.
        Edge edge = _getEdge(start, end);
        if (edge == null)
        {
            // A new edge takes the current counter value. With the counter at 5, adding (1, 2)
            // returns 5 and leaves the counter at 6, and adding (1, 2) again returns 5 from the
            // else branch. Nothing in this class lowers the counter.
            Integer edgeNumber = new Integer(_nextEdgeNumber);
            edge = new Edge(start, end);
            _edges.put(edge,  edgeNumber);
            _edgeNumbers.put(edgeNumber,  edge);
            index = _nextEdgeNumber;
            _nextEdgeNumber++;
        }
        else
        {
            index = _getIntValue(edge, _edges);
        }

        return index;
    }
    
    public void removeEdge(int edgeIndex)
    {
        Integer index = new Integer(edgeIndex);
        // An unknown number yields null here, and removing null from both maps changes nothing, so
        // such a call is silently ignored.
        Edge edge = (Edge) _edgeNumbers.get(index);
        _edges.remove(edge);
        _edgeNumbers.remove(index);
    }
    
    
    public int[] getEdgeVertices(int edgeIndex) 
    {
        Integer index = new Integer(edgeIndex);
        // Unlike removeEdge, this method rejects an unknown number with an exception.
        if (!_edgeNumbers.containsKey(index))
        {
            throw new IllegalArgumentException("Invalid edge index " + 
                edgeIndex);
        }
        Edge edge = (Edge) _edgeNumbers.get(index);
        int[] edgeVertices = new int[2];
        edgeVertices[0] = edge.getStart();
        edgeVertices[1] = edge.getEnd();
        return edgeVertices;
    }
    
    public IPointSet getPoints() 
    {
        return _vertices;
    }
    
    public void setPoints(IPointSet vertices, boolean reset)
    {
        if (vertices == null)
        {
            throw new IllegalArgumentException ("Edge vertices may not be null.");
        }
        _vertices = vertices;
        // Without reset, the existing edges stay and are not checked against the size of the new
        // point set.
        if (reset)
        {
            _edges= new HashMap ();
            _edgeNumbers= new HashMap ();
        }
    }
    
    public void setPoints(IPointSet vertices, int size)
    {
        if (vertices == null)
        {
            throw new IllegalArgumentException ("Edge vertices may not be null.");
        }
        _vertices = vertices;
        _edges= new HashMap (size);
        _edgeNumbers= new HashMap (size);
    }
    
    public int countEdges()
    {
        // Counts stored edges, so (1, 2) and (2, 1) count as two.
        return size();
    }
    
    public int size()
    {
        return _edges.size();
    }
    
    public int getEdge(int start, int end)
    {
        // Only an edge from start to end matches; if just the reverse edge exists, the result
        // stays UNCONNECTED.
        int edgeIndex = IEdgeSet.UNCONNECTED;
        Edge edge = _getEdge(start,  end);
        if (edge != null)
        {
            edgeIndex = _getIntValue(edge, _edges);
        }
        return edgeIndex;
    }
    
    public int countEdges(int index) 
    {
        return countEdges(index, false);        
    }
    
    /**
     * Counts distinct neighbours, not edges: with edges (1, 2) and (2, 1), vertex 1 has one
     * neighbour. A self-loop (1, 1) is counted only when self is true.
     */
    public int countEdges(int index, boolean self) 
    {
        HashMap connectedVertices = _getConnectedVertices(index);
        if (!self)
        {
            Integer key = new Integer(index);
            if (connectedVertices.containsKey(key))
            {
                connectedVertices.remove(key);
            }
        }
        return connectedVertices.size();
        
    }

    public int[] getConnectedPoints(int index)
        throws IllegalArgumentException 
    {
        return getConnectedPoints(index, false);
    }
    
    public int[] getConnectedPoints(int index, boolean self)
        throws IllegalArgumentException 
    {
        // Stays null, not an empty array, when the vertex has no neighbours left after the self
        // filter.
        int[] connections = null;
        HashMap connectedVertices = _getConnectedVertices(index);
        if (!self)
        {
            Integer key = new Integer(index);
            if (connectedVertices.containsKey(key))
            {
                connectedVertices.remove(key);
            }
        }
        if (connectedVertices.size() > 0 )
        {
            int i = 0;
            connections = new int[connectedVertices.size()];
            // The order follows the HashMap's key iteration, not vertex or edge numbers.
            Set connectedVerticesKeySet = connectedVertices.keySet();
            Iterator connectedVerticesIterator = 
                connectedVerticesKeySet.iterator();
            while (connectedVerticesIterator.hasNext())
            {
                Integer ix = (Integer) connectedVerticesIterator.next();
                connections[i++] = ix.intValue();
            }
        }
        return connections;
      
    }
    
    public boolean areConnected(int index1, int index2) 
    {   
        return areConnected(index1, index2, false);
    }
    
    public boolean areConnected(int index1, int index2, 
        boolean directional) 
    {
        // Both indices are validated first, so an out-of-range index fails even for a plain
        // connection test.
        _validateTwoPointIndices(index1, index2); 
        boolean connected = false;
        if (directional)
        {
            if (_getEdge(index1, index2) != null)
            {
                connected = true;
            }
        }
        else
        {
            if (_getEdge(index1, index2) != null || 
                _getEdge(index2, index1) != null)
            {
                connected = true;
            }
        }       
        return connected;
    }

    public void connect(int index1, int index2) 
    {
        addEdge(index1, index2);
    }

    public void disconnect(int index1, int index2) 
    {
        // Only the directed edge from index1 to index2 is removed; if only (index2, index1)
        // exists, this throws.
        Edge edge = _getEdge(index1, index2);
        if (edge == null)
        {
            throw new IllegalArgumentException ("Invalid Vertex at either " +
            index1 + " or " + index2);
        }
        Integer edgeNumber = (Integer) _edges.get(edge);
        _edges.remove(edge);
        _edgeNumbers.remove(edgeNumber);
    }
    
    public boolean validPointIndex(int index)
    {
        // Valid indices run from 0 to one less than the point set's size.
        if (index < 0 || index >= _vertices.size())
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        Set edgeKeySet = _edges.keySet();
        Iterator edgeKeyIterator = edgeKeySet.iterator();
        Edge edge = null;
        while (edgeKeyIterator.hasNext())
        {
            edge = (Edge) edgeKeyIterator.next();
            // Each edge appends " # number start:end" in hash order; for example, edge 3 from 1 to
            // 2 gives " # 3 1:2".
            buffer.append(" # " + _getIntValue(edge,  _edges) +
                " " + edge.getStart() + ":" + edge.getEnd());
        }
        return buffer.toString();
    }
    
    /**
     * Scans every stored edge and compares both endpoints, so each lookup by endpoints costs time
     * in proportion to the edge count; returns null when nothing matches.
     */
    private Edge _getEdge(int start, int end)
    {
        Edge edge = null;
        Set keySet = _edges.keySet();
        Iterator keyIterator = keySet.iterator();
        while (keyIterator.hasNext())
        {
            Edge anEdge = (Edge) keyIterator.next();
            if (anEdge.getStart() == start && anEdge.getEnd() == end)
            {
                edge = anEdge;
                break;
            }
        }
        return edge;
    }

    /**
     * Throws for an index outside the point set, then collects every vertex joined to index by an
     * edge in either direction. Keying by vertex merges a neighbour reached by several edges into
     * one entry. A self-loop puts index under its own key, and callers drop that key unless self
     * is true.
     */
    private HashMap _getConnectedVertices(int index)
    {
        if (validPointIndex(index) == false)
        {
            throw new IllegalArgumentException("Invalid vertices index: " + index);
        }
        HashMap connectedVertices = new HashMap();
        Set keySet = _edges.keySet();
        Iterator edgesIterator = keySet.iterator();
        Edge edge = null;
        while (edgesIterator.hasNext())
        {
            edge =  (Edge) edgesIterator.next();
            int start = edge.getStart();
            int end = edge.getEnd();
            if (start == index)
            {
                connectedVertices.put(new Integer(end), edge);
            }
            if (end == index)
            {
                connectedVertices.put(new Integer(start), edge);
            }
        }

        return connectedVertices;
    }

    private int _getIntValue(Object key, HashMap hash)
    {
        // Gives -1 when the key is missing, because get returns null and the NullPointerException
        // from intValue is caught.
        int intValue = -1;
        try
        {
            Integer value = (Integer) hash.get(key);
            intValue = value.intValue();
        }
        catch (Exception e)
        {
        }
        return intValue;
    }
    
}
