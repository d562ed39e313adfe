/*
 * Reports whether two triangles intersect. It first evaluates A's plane at B's three corners and
 * gives up when all three lie strictly on one side. Otherwise it tries each edge of A against B,
 * then each edge of B against A, and stops at the first edge whose plane crossing falls inside the
 * other triangle. A crossing at a corner that the two triangles share by vertex index does not
 * count, so neighbours in one mesh do not report each other.
 */
package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.geometry.measurements.PointToTriangle;
import edu.ucla.loni.ccb.shape.math.VectorMathDouble;

public class TriangleToTriangle
{
    public static boolean doTheseTrianglesIntersect(TriangleMesh triangleA, TriangleMesh triangleB)
    {
        double[] planeConstant = triangleA.getPlaneConstant();
        
        double[][] verticesB = triangleB.getCoordinates();
        
        
        //calculate function values for each vertex of triangle B
        double[] functionValue = new double[3];
        
        // Signed plane value of each B corner; zero means the corner lies on A's plane.
        for(int i=0; i<3; i++)
            functionValue[i] = planeConstant[0] * verticesB[i][0] +  
                               planeConstant[1] * verticesB[i][1] + 
                               planeConstant[2] * verticesB[i][2] +
                               planeConstant[3];
        
        //if same sign for all 3
        //simpleTest false (do not go on)
        //true otherwise (go on)
        boolean simpleTest = true;
        
        // Only one strict sign for all three rejects B; any zero value keeps the test going.
        if( (functionValue[0] > 0) && (functionValue[1] > 0) && (functionValue[2] > 0) )
            simpleTest = false;
        else
            if( (functionValue[0] < 0) && (functionValue[1] < 0) && (functionValue[2] < 0) )
                simpleTest = false;
            
     
        boolean isIntersect = false;
        
        if(simpleTest)
        {
            // B's edges are tried only when none of A's edges hit, because an overlap can show up
            // in either direction.
            if(_isAnyEdgesOnFirstIntersectSecondTriangle(triangleA, triangleB) )
                isIntersect = true;
            else
                if(_isAnyEdgesOnFirstIntersectSecondTriangle(triangleB, triangleA))
                    isIntersect = true;
        }
    
        return isIntersect;
    
    }//end-doTheseTrianglesIntersect
    
    
    private static boolean _isAnyEdgesOnFirstIntersectSecondTriangle(TriangleMesh triangleA, TriangleMesh triangleB)
    {
        boolean isAnyLineIntersectPlane = false;
        
        double[] planeConstant = triangleB.getPlaneConstant();
        double[][] verticesA = triangleA.getCoordinates();
        
        for(int i=0; i<3; i++)
        {
            //start and end of the line to be checked for plane-line intersection
            int s = i, e = i+1;
            
            // Wraps the last edge back to vertex 0, giving edges 0-1, 1-2 and 2-0.
            if(e == 3)
                e = 0;
            
            double[] p1 = verticesA[ s ];
            double[] p2 = verticesA[ e ];
            
            double numerator = planeConstant[0] * p1[0] + 
                               planeConstant[1] * p1[1] + 
                               planeConstant[2] * p1[2] + 
                               planeConstant[3];
            
            // Equals f(p1) - f(p2), where f is B's plane expression, because d cancels.
            double denominator = planeConstant[0] * ( p1[0] - p2[0] ) + 
                                 planeConstant[1] * ( p1[1] - p2[1] ) +
                                 planeConstant[2] * ( p1[2] - p2[2] );
            
            // The point p1 + t*(p2 - p1) makes f zero: f(p1) = 2 and f(p2) = -6 give t = 2/8 =
            // 0.25. An edge parallel to the plane but off it gives an infinite t, and none of the
            // range tests below accepts it.
            double parameter = numerator / denominator;
            
            boolean possibleCollision = false;
            boolean isLineInPlane = false;
            
            // 0/0 yields NaN, which also fails every range test below, so this flag alone routes
            // such edges.
            if( Double.isNaN(parameter) && (numerator == 0) && (denominator == 0))
            {
                //the edge lies in the plane
                isLineInPlane = true;
            }
            
            //if parameter is around 0
            if( Math.abs(parameter) < 0.1)
            {
                //if there is not shared vertexes
                int[] vertexIndexesA = triangleA.getVertexIndexes();
                int[] vertexIndexesB = triangleB.getVertexIndexes();
                
                // A t within 0.1 of 0, negative values included, is a crossing near the start
                // corner. It counts only when that corner's index is not one of B's.
                if( (vertexIndexesA[s] != vertexIndexesB[0]) &&
                    (vertexIndexesA[s] != vertexIndexesB[1]) &&
                    (vertexIndexesA[s] != vertexIndexesB[2]))
                    possibleCollision = true;
            }//end-if
            else
                if( Math.abs(parameter - 1) < 0.1)
                {
                    //if there is not shared vertexes
                    int[] vertexIndexesA = triangleA.getVertexIndexes();
                    int[] vertexIndexesB = triangleB.getVertexIndexes();

                    // The same rule applies to a t within 0.1 of 1 and the end corner.
                    if( (vertexIndexesA[e] != vertexIndexesB[0]) &&
                        (vertexIndexesA[e] != vertexIndexesB[1]) &&
                        (vertexIndexesA[e] != vertexIndexesB[2]))
                        possibleCollision = true;
                }//end-else-if
                else
                    if( (parameter > 0) && (parameter < 1))    
                        possibleCollision = true;
            
            // An edge lying in the plane is tested by its two endpoints only.
            if(isLineInPlane)
            {
                double[] intersection = new double[3];
                intersection[0] = p1[0];
                intersection[1] = p1[1];
                intersection[2] = p1[2];
                
                isAnyLineIntersectPlane = PointToTriangle.isPointInsideTriangle(triangleB, intersection);
                
                if(!isAnyLineIntersectPlane)
                {
                    intersection[0] = p2[0];
                    intersection[1] = p2[1];
                    intersection[2] = p2[2];
                    
                    isAnyLineIntersectPlane = PointToTriangle.isPointInsideTriangle(triangleB, intersection);
                }
            }
            else 
                if(possibleCollision)
                {
                    double[] dir = VectorMathDouble.difference(p2, p1);

                    double[] intersection = new double[3];
                    intersection[0] = p1[0] + parameter * dir[0];
                    intersection[1] = p1[1] + parameter * dir[1];
                    intersection[2] = p1[2] + parameter * dir[2];

                    isAnyLineIntersectPlane = PointToTriangle.isPointInsideTriangle(triangleB, intersection);
                }//end-else-if
            
            // The first hit ends the loop, so a later miss cannot overwrite it.
            if(isAnyLineIntersectPlane)
                break;
            
        }//end-for
        
        return isAnyLineIntersectPlane;
        
    }//end-_isAnyEdgesOnFirstIntersectSecondTriangle


}//end-class
