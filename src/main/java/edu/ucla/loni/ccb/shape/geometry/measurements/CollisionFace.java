/*
 * Finds intersecting triangles in a triangle mesh. Construction reads every face once and rejects
 * any face without exactly three vertices. For each face it stores a TriangleMesh of the corner
 * coordinates plus coordinate ranges per axis. Both queries compare every pair of faces, lower
 * index first, use the z ranges as a cheap filter, and call TriangleToTriangle for the exact test.
 * listCollideFaceIndex reports every face involved and keeps a bitset of flagged faces, while
 * doesCollisionExist stops at the first intersecting pair.
 */
package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.util.TriangleMesh;
import edu.ucla.loni.ccb.shape.geometry.util.TriangleToTriangle;

import java.io.IOException;
import java.util.BitSet;
import java.util.Vector;

/**
 * The <code>CollisionFace</code> class represents a face collision in a 3D mesh.
 * Only triangle meshes are acceptable.
 */
public class CollisionFace
{
    /**
     * One TriangleMesh per face, indexed by face number and built during preprocessing.
     */
    private TriangleMesh[] _triangle = null;
    /**
     * Indexed as [face][axis][slot], with axis 0 x, 1 y and 2 z, slot 0 for the minimum and slot 1
     * for the maximum; the queries read only the z entries.
     */
    private float[][][] _faceRange = null;
    private boolean _verbose = false;
    /**
     * Bit i is set once face i has been added to the list built by listCollideFaceIndex;
     * doesCollisionExist does not read it.
     */
    private BitSet _collisionFaces = null;

    
    
    /**
     * Constructs a <code>CollisionFace</code> object and initializes
     * it with a <code>Shape</code> object.
     * @param shape the <code>Shape</code> object from which the 
     *              <code>CollisionFace</code> object will be preprocessed.  
     */
    public CollisionFace(Shape shape) 
            throws IOException, InappropriateGeometryException 
    {
        // Throws InappropriateGeometryException at the first face that is not a triangle, so no
        // object is produced for such a mesh.
        _preprocess(shape);
    }

    
    
    /**
     * Constructs a <code>CollisionFace</code> object and initializes it 
     * with an <code>IFaceSet</code> object and an array of vertices.
     * @param faceSet the <code>IFaceSet</code> object from which the 
     *                <code>CollisionFace</code> object will be preprocessed.
     * @param coordinates the coordinates of vertices.
     * @throws InappropriateGeometryException if the faceSet is not a triangular mesh
     */
    public CollisionFace (IFaceSet faceSet, float[][] coordinates) 
        throws IOException, InappropriateGeometryException
    {
        _preprocess(faceSet, coordinates);
    }


    
    /**
     * Lists the indices of all faces whose integrity conflicts with the others
     * @return <code>Vector</code> containing the indices of faces in conflict. Returns an 
     *         empty <code>Vector</code> if no conflict exists.
     */
    public Vector<Integer> listCollideFaceIndex()
    {
        long s = System.currentTimeMillis();
        int size = _faceRange.length;
        Vector<Integer> collisionList = new Vector<Integer> ();
        // Cleared so that flags from an earlier call do not suppress tests in this one.
        _collisionFaces.clear();
        for (int faceIndex = 0; faceIndex < size; faceIndex++)
        {
            if (_verbose && faceIndex % 1000 == 0)
            {                
                System.out.println("Face index: " + faceIndex + " | time : " +
                                (System.currentTimeMillis() - s));
            }
            int numOfPivotFaceIntersection = 0;
            // The last face has no later partner, so it can enter the list only as the partner of
            // an earlier face.
            if (faceIndex < size - 1)
            {
                for (int index = faceIndex + 1; index < size; index++)
                {
                    // Pairs whose z ranges do not overlap skip the exact test. With ranges [0, 1]
                    // and [2, 3], 0 <= 3 holds but 1 >= 2 fails, so that pair is never tested.
                    if (_faceRange[faceIndex][2][0] <= _faceRange[index][2][1] && 
                    		_faceRange[faceIndex][2][1] >= _faceRange[index][2][0])
                    {
                    	// A pair whose faces are both already flagged in _collisionFaces skips the
                    	// exact test. The bitset is cleared at the start of each call.
                    	if (_collisionFaces.get(index) == false || _collisionFaces.get(faceIndex) == false)
                    	{
	                        if (TriangleToTriangle.doTheseTrianglesIntersect(
	                            _triangle[faceIndex], _triangle[index]))
	                        {
	                            // A partner is added only once; a later pivot that also hits it
	                            // only raises that pivot's own count.
	                            if (_collisionFaces.get(index) == false)
	                            {
	                                collisionList.add(index);
	                                _collisionFaces.set(index);
	                            }
	                            ++numOfPivotFaceIntersection;
	                        }
                    	}
                    }
                }
                // The pivot is appended after its partners, so faces 0 and 1 intersecting give the
                // list [1, 0]. The contains check also catches a pivot that an earlier pivot
                // already added as a partner.
                if (numOfPivotFaceIntersection > 0 && 
                		collisionList.contains(faceIndex) == false)
                {
                	collisionList.add(faceIndex);
                	_collisionFaces.set(faceIndex);
                }
            }
        }
        
        if (_verbose)
        {
            System.out.println("Total detection time: " + 
                (System.currentTimeMillis() - s));
            System.out.println("Number of collision faces: " + 
            		collisionList.size());
        }
        return collisionList;
    }


    
    /** 
     * Detects whether or not collisions exist.
     */
    public boolean doesCollisionExist()
    {
        long s = System.currentTimeMillis();
        boolean isCollision = false;
        int size = _faceRange.length;
        for (int faceIndex = 0; faceIndex < size; faceIndex++)
        {
            if (_verbose && faceIndex % 1000 == 0)
            {                
                System.out.println("Face index: " + faceIndex + " | time : " +
                                (System.currentTimeMillis() - s));
            }
            if (faceIndex < size - 1)
            {
                for (int index = faceIndex + 1; index < size; index++)
                {
                    // Same z-range filter as listCollideFaceIndex, but no bitset is consulted, so
                    // every overlapping pair is tested until one intersects.
                    if (_faceRange[faceIndex][2][0] <= _faceRange[index][2][1] &&
                        _faceRange[faceIndex][2][1] >= _faceRange[index][2][0])
                    {
                        if (TriangleToTriangle.doTheseTrianglesIntersect(
                            _triangle[faceIndex], _triangle[index]))
                        {
                            isCollision = true;
                            if (_verbose)
                            {
                            	System.out.println("collision between face index: " +
                            		faceIndex + " and " + index);
                            }
                            faceIndex = size; // jumps out of the outer for loop
                            break;
                        }
                    }
                }
            }
        }
        if (_verbose)
        {
        	if (!isCollision)
        	{
	            System.out.println("No collision was detected.");
        	}
        }
        return isCollision;
    }

    /**
     * Only controls progress and summary printing to standard output; the results do not change.
     */
    public void setVerbose(boolean verbose)
    {
        _verbose = verbose;
    }
    
    /**
     * Reads coordinates as [axis][vertex], so coordinates[0] holds the x values and each of a
     * face's vertex indices selects a column. A non-triangular face throws partway through, and
     * the exception propagates out of the constructor.
     */
    private void _preprocess(IFaceSet faceSet, float[][] coordinates) throws InappropriateGeometryException
    {
        int size = faceSet.size();
        _triangle = new TriangleMesh[size];
        _faceRange = new float[size][3][2]; //interval of x,y,z coordinates
        _collisionFaces = new BitSet();
        for (int faceIndex = 0; faceIndex < size; faceIndex++)
        {
            int[] vertexIndices = faceSet.getVertexIndices(faceIndex);
            int numOfVertices = vertexIndices.length;
            if (numOfVertices != 3)
            {
                throw new InappropriateGeometryException("The face at index " + 
                	faceIndex + " is not triangular mesh. This inspection requires " +
                "triangluated meshes.");
            }
            float xMin, xMax, yMin, yMax, zMin, zMax;
            xMin = yMin = zMin = Float.MAX_VALUE;
            xMax = yMax = zMax = Float.MIN_VALUE ;

            double[][] triangle = new double[3][3];
            for (int index = 0; index < numOfVertices; index++)
            {
                // Float coordinates are widened to double for the TriangleMesh, and the range
                // values are cast back to float, which loses nothing because they came from
                // floats.
                double[] coord = {coordinates[0][vertexIndices[index]], 
                    coordinates[1][vertexIndices[index]],
                    coordinates[2][vertexIndices[index]]};
                triangle[index] = coord;
                if (coord[0] < xMin)
                {
                    xMin = (float) coord[0];
                }
                if (coord[0] > xMax)
                {
                    xMax = (float) coord[0];
                }
                if (coord[1] < yMin)
                {
                    yMin = (float) coord[1];
                }
                if (coord[1] > yMax)
                {
                    yMax = (float) coord[1];
                }
                if (coord[2] < zMin)
                {
                    zMin = (float) coord[2];
                }
                if (coord[2] > zMax)
                {
                    zMax = (float) coord[2];
                }
            }
            // The face's own vertex index array is stored together with its corner coordinates.
            _triangle[faceIndex] = new TriangleMesh(vertexIndices, triangle);
            _faceRange[faceIndex][0][0] = xMin;
            _faceRange[faceIndex][0][1] = xMax;
            _faceRange[faceIndex][1][0] = yMin;
            _faceRange[faceIndex][1][1] = yMax;
            _faceRange[faceIndex][2][0] = zMin;
            _faceRange[faceIndex][2][1] = zMax;
            _collisionFaces.set(faceIndex, false);
        }
    }
    
    /**
     * Repeats the steps of the other _preprocess, taking coordinates from the Shape's vertices and
     * faces from its face set; it indexes the coordinate array the same [axis][vertex] way.
     */
    private void _preprocess(Shape shape) throws InappropriateGeometryException
    {
        float[][] coordinates = (shape.getVertices()).getPoints();
        IFaceSet faceSet = shape.getFaces();
        int size = faceSet.size();
        _triangle = new TriangleMesh[size];
        _faceRange = new float[size][3][2];
        _collisionFaces = new BitSet();
        for (int faceIndex = 0; faceIndex < size; faceIndex++)
        {
            int[] vertexIndices = faceSet.getVertexIndices(faceIndex);
            int numOfVertices = vertexIndices.length;
            if (numOfVertices != 3)
            {
                throw new InappropriateGeometryException("The face at index " +
                    faceIndex + " is not triangular mesh.");
            }
            float xMin, xMax, yMin, yMax, zMin, zMax;
            xMin = yMin = zMin = Float.MAX_VALUE;
            xMax = yMax = zMax = Float.MIN_VALUE ;

            double[][] tri = new double[3][3];
            for (int index = 0; index < numOfVertices; index++)
            {
                double[] coord = {coordinates[0][vertexIndices[index]],
                    coordinates[1][vertexIndices[index]],
                    coordinates[2][vertexIndices[index]]};
                tri[index] = coord;
                if (coord[0] < xMin)
                {
                    xMin = (float) coord[0];
                }
                if (coord[0] > xMax)
                {
                    xMax = (float) coord[0];
                }
                if (coord[1] < yMin)
                {
                    yMin = (float) coord[1];
                }
                if (coord[1] > yMax)
                {
                    yMax = (float) coord[1];
                }
                if (coord[2] < zMin)
                {
                    zMin = (float) coord[2];
                }
                if (coord[2] > zMax)
                {
                    zMax = (float) coord[2];
                }
            }
            _triangle[faceIndex] = new TriangleMesh(vertexIndices, tri);
            _faceRange[faceIndex][0][0] = xMin;
            _faceRange[faceIndex][0][1] = xMax;
            _faceRange[faceIndex][1][0] = yMin;
            _faceRange[faceIndex][1][1] = yMax;
            _faceRange[faceIndex][2][0] = zMin;
            _faceRange[faceIndex][2][1] = zMax;
            _collisionFaces.set(faceIndex, false);
        }
    }
}
