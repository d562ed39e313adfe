package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.util.GeometryUtility;

import java.util.ArrayList;

public class LineToShape
{
    
    
    /**
     * Checks if the line that containes the point, "point" and has the direction of "dirVector"
     * intersects the triangles of the IFaceSet faceSet.
     * 
     * @param faceSet The triangle mesh that is being checked
     * @param dirVector Direction of the line
     * @param point the point that is used to create the line segment
     * @return an array holding up to two intersection points.
     * @throws NullPointerException if faceSet, point or dirVector are null
     * @throws InappropriateGeometryException if faceSet is not a triangle mesh
     */    
    public static float[][] intersectionPoint(IFaceSet faceSet, float[] point, float[] dirVector)
        throws NullPointerException, InappropriateGeometryException
    {
        if (point == null)
            throw new NullPointerException("Coordinates of the vertex to test must not be null.");
        if (dirVector == null)
            throw new NullPointerException("The directional vector of the line must not be null.");
        
        int size = faceSet.size();
        IPointSet pointSet = faceSet.getEdges().getPoints();
        int count = 0;
        // The result always has two rows sized to the point dimension. How many rows hold hits is
        // not returned.
        float[][] intersection = new float[2][pointSet.getPointDimensions()] ;
                
        for (int faceIndex = 0; faceIndex < size; faceIndex++)
        {
            int[] vertexIndices = faceSet.getVertexIndices(faceIndex);

            // Any non-triangle face aborts the whole search, even after hits were found.
            if (vertexIndices.length != 3)
                throw new InappropriateGeometryException("IFaceSet includes non triange mesh.");
            

            float[] p1 = pointSet.getPoint(vertexIndices[0]);
            float[] p2 = pointSet.getPoint(vertexIndices[1]);
            float[] p3 = pointSet.getPoint(vertexIndices[2]);
               
            float[] triangleNormal = GeometryUtility.normal(p1, p2, p3);
            // The callee writes into its output whenever the line is not parallel to the triangle,
            // even on a miss, so a scratch array is used and copied into a row only on a hit.
            float[] hit = new float[intersection[count].length];
            if (LineToTriangle.isLineIntersectTriangle(p1, p2, p3, triangleNormal, point, dirVector, hit))
            {
                System.arraycopy(hit, 0, intersection[count], 0, hit.length);
                count++;
                // The search stops after two hits, so later faces are never tested.
                if (count == 2) break;
            }
        }
        return intersection;
    }

     /**
     * Checks if the line that containes the point, "point" and has the direction of "dirVector"
     * intersects the triangles of the IFaceSet faceSet.
     * 
     * @param faceSet The triangle mesh that is being checked
     * @param dirVector Direction of the line
     * @param point the point that is used to create the line segment
     * @param intersection array of array of float that stores the two intersection points. If there is no intersection points this array will 
     * not be accaptable.
     * @return true if the line intersects the faceSet mesh, otherwise false.
     * @throws NullPointerException if two dimension array of float is null.
     * @throws NullPointerException if faceSet, point or dirVector are null
     * @throws InappropriateGeometryException if faceSet is not a triangle mesh
     */    
    public static boolean intersectionPoint(IFaceSet faceSet, float[] point, float[] dirVector, float[][] intersection)
        throws NullPointerException, InappropriateGeometryException
    {
        if (intersection == null)
            throw new NullPointerException("Two dimensional array of float will store intersection point and should not be null.");
            
        if (point == null)
            throw new NullPointerException("Coordinates of the vertex to test must not be null.");
        if (dirVector == null)
            throw new NullPointerException("The directional vector of the line must not be null.");
        
        int size = faceSet.size();
        IPointSet pointSet = faceSet.getEdges().getPoints();
        int count = 0;
                
        for (int faceIndex = 0; faceIndex < size; faceIndex++)
        {
            int[] vertexIndices = faceSet.getVertexIndices(faceIndex);

            if (vertexIndices.length != 3)
                throw new InappropriateGeometryException("IFaceSet includes non triange mesh.");
            

            float[] p1 = pointSet.getPoint(vertexIndices[0]);
            float[] p2 = pointSet.getPoint(vertexIndices[1]);
            float[] p3 = pointSet.getPoint(vertexIndices[2]);
               
            float[] triangleNormal = GeometryUtility.normal(p1, p2, p3);
            // The callee writes into its output whenever the line is not parallel to the triangle,
            // even on a miss, so a scratch array is used and copied into a row only on a hit.
            // intersection must have at least two rows of point dimension.
            float[] hit = new float[intersection[count].length];
            if (LineToTriangle.isLineIntersectTriangle(p1, p2, p3, triangleNormal, point, dirVector, hit))
            {
                System.arraycopy(hit, 0, intersection[count], 0, hit.length);
                count++;
                if (count == 2) 
                {
                    // Both rows are filled, so the search stops.
                    break;
                }
            }
        }
        return count > 0;
    }

   /**
     * Checks if the line that containes the point, "point" and has the direction of "dirVector"
     * intersects the triangles of the IFaceSet faceSet.
     * 
     * @param faceSet The triangle mesh that is being checked
     * @param dirVector Direction of the line
     * @param point the point that is used to create the line segment
     * @param intersection arraylist of float[] that will store the intersection points. If there is no intersection points this array will 
     * not be accaptable.
     * @param faceIndices arraylist that will store the indices of the intersected faces
     * @return true if the line intersects the faceSet mesh, otherwise false.
     * @throws NullPointerException if intersection or faceIndices is null.
     * @throws NullPointerException if faceSet, point or dirVector are null
     * @throws InappropriateGeometryException if faceSet is not a triangle mesh
     */    
    public static boolean intersectionPoint(IFaceSet faceSet, float[] point, float[] dirVector, ArrayList<float[]> intersection, ArrayList<Integer> faceIndices)
        throws NullPointerException, InappropriateGeometryException
    {
        boolean areThereIntersectionPoints = false;
        
        if (intersection == null)
            throw new NullPointerException("Two dimensional array of float will store intersection point and should not be null.");

        if (faceIndices == null)
            throw new NullPointerException("Array of intersger that will store indexes of faces where"
                    + "intersection points should not be null.");
            
        if (point == null)
            throw new NullPointerException("Coordinates of the vertex to test must not be null.");
        if (dirVector == null)
            throw new NullPointerException("The directional vector of the line must not be null.");
        
        int size = faceSet.size();
        IPointSet pointSet = faceSet.getEdges().getPoints();
        int dimension = pointSet.getPointDimensions();
                
        for (int faceIndex = 0; faceIndex < size; faceIndex++)
        {
            int[] vertexIndices = faceSet.getVertexIndices(faceIndex);

            if (vertexIndices.length != 3)
                throw new InappropriateGeometryException("IFaceSet includes non triange mesh.");
            

            float[] p1 = pointSet.getPoint(vertexIndices[0]);
            float[] p2 = pointSet.getPoint(vertexIndices[1]);
            float[] p3 = pointSet.getPoint(vertexIndices[2]);
               
            float[] triangleNormal = GeometryUtility.normal(p1, p2, p3);
            // A new array is made for every face because the list keeps the reference. Reusing one
            // array would make every entry alias the last hit.
            float[] tempCoord = new float[dimension];

            // Unlike the overloads above, every hit is collected with its face index, with no
            // limit of two.
            if (LineToTriangle.isLineIntersectTriangle(p1, p2, p3, triangleNormal, point, dirVector, tempCoord))
            {
                areThereIntersectionPoints = true;
                intersection.add(tempCoord);
                faceIndices.add(faceIndex);
            }
        }
        return areThereIntersectionPoints;
    }
    
}
