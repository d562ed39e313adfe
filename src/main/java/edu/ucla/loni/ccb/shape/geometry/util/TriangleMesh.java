/*
 * Holds one triangle as three vertex indexes and three 3D points, and the constructor derives its
 * plane coefficients, edge vectors and normal once. The caller's arrays are kept and returned as
 * they are, so editing one afterwards leaves the derived values out of step. TriangleToTriangle
 * uses the plane to place edge crossings and the indexes to spot shared corners.
 */
package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.math.VectorMathDouble;

public class TriangleMesh
{
    private int[]    _vertexIndexes = null;
    private double[][] _coordinates = null;
    /**
     * Holds a, b, c, d of the plane a*x + b*y + c*z + d = 0 through the three points.
     */
    private double[] _planeConstant = null;
    private double[] _normal = null;
    private double[][] _vectors = null;
    
    public TriangleMesh(int[] vertexIndexes, double[][] coordinates) throws InappropriateGeometryException
    {
        if((vertexIndexes.length == 3) && (coordinates.length == 3))
        {
            _vertexIndexes = vertexIndexes;
            _coordinates = coordinates;
            // The edge vectors must exist before the normal, which is built from them.
            _constructPlane();
            _calculateVectors();
            _calculateNormal();
        }
        else
            throw new InappropriateGeometryException("The number of vertexes must be three.");
            
    }//end-constructor
    
    
    public double[][] getCoordinates()
    {
        return _coordinates;
    }//end-getCoordinates
    
    
    public int[] getVertexIndexes()
    {
        return _vertexIndexes;
    }//end-getVertexIndexes
    
    public double[] getNormal()
    {
        return _normal;
    }//end-getNormal 
    
    
    public double[][] getVectors()
    {
        return _vectors;
    }//end-getVectors
    
    
    
    public double[] getPlaneConstant()
    {
        return _planeConstant;
    }//end-getPlaneConstant
    

    
    /**
     * Returns the index of the normal component with the largest absolute value, and the later
     * axis wins ties: (3, -5, 1) gives 1 and (0, 0, 1) gives 2.
     */
    public int findNonDominantAxis()
    {
        int dominantAxis = 0;
        
        if(Math.abs(_normal[0]) > Math.abs(_normal[1]))
        {
            if(Math.abs(_normal[0]) > Math.abs(_normal[2]))
                dominantAxis = 0;
            else
                dominantAxis = 2;
        }
        else
        {
            if(Math.abs(_normal[1]) > Math.abs(_normal[2]))
                dominantAxis = 1;
            else
                dominantAxis = 2;
        }
        
        return dominantAxis;
        
    }//end-findNonDominantAxis
    
    
    private void _calculateVectors()
    {
        _vectors = new double[3][3];
        
        // Edges run around the triangle 0 to 1, 1 to 2 and 2 to 0, each as difference(end, start),
        // so the three close the loop.
        _vectors[0] = VectorMathDouble.difference(_coordinates[1], _coordinates[0]);
        _vectors[1] = VectorMathDouble.difference(_coordinates[2], _coordinates[1]);
        _vectors[2] = VectorMathDouble.difference(_coordinates[0], _coordinates[2]);
        
    }//end-_calculateVectors
    
    
    private void _calculateNormal()
    {
        // Negating the closing edge makes both factors leave vertex 0, and collinear points give a
        // zero normal.
        _normal = VectorMathDouble.cross(_vectors[0], VectorMathDouble.multiply(_vectors[2], -1.0));
        
    }//end-_calculateNormal
    
    
    
    private void _constructPlane()
    {
        double x1 = _coordinates[0][0];
        double x2 = _coordinates[1][0];
        double x3 = _coordinates[2][0];
        
        double y1 = _coordinates[0][1];
        double y2 = _coordinates[1][1];
        double y3 = _coordinates[2][1];
        
        double z1 = _coordinates[0][2];
        double z2 = _coordinates[1][2];
        double z3 = _coordinates[2][2];
        
        // For points (0,0,0), (1,0,0), (0,1,0) these give a = 0, b = 0, c = 1.
        double a = y1*(z2-z3) + y2*(z3-z1) + y3*(z1-z2);
        
        double b = z1*(x2-x3) + z2*(x3-x1) + z3*(x1-x2);
        
        double c = x1*(y2-y3) + x2*(y3-y1) + x3*(y1-y2);
        
        // d is minus the determinant of the three points, so each vertex satisfies the equation;
        // the example above gives d = 0, which is the plane z = 0.
        double d = -x1*(y2*z3-y3*z2)-x2*(y3*z1-y1*z3)-x3*(y1*z2-y2*z1);
        
        _planeConstant = new double[4];
        _planeConstant[0] = a;
        _planeConstant[1] = b;
        _planeConstant[2] = c;
        _planeConstant[3] = d;
        
    }//end-_constructPlane
    


}//end-class
