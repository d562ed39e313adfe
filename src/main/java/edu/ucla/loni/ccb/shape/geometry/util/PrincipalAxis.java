package edu.ucla.loni.ccb.shape.geometry.util;

import Jama.Matrix;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.measurements.Distance;
import edu.ucla.loni.ccb.shape.geometry.measurements.EuclideanDistance;
import edu.ucla.loni.ccb.shape.geometry.measurements.LineToShape;
import edu.ucla.loni.ccb.shape.geometry.transformations.MeshTriangulation;
import edu.ucla.loni.ccb.shape.math.CalculationException;
import edu.ucla.loni.ccb.shape.math.MatrixPrincipalAxis;
import edu.ucla.loni.ccb.shape.math.VectorMath;

import java.util.ArrayList;

/**
 * The PrincipalAxis class's primary purpose is to calculate the principal axes of a 
 * shape.  Since the class uses the matrix of the given coordinates, it does not 
 * require the shape to be triangular.  However, when the shape is not a triangular mesh, 
 * it will be resampled.  Since the class currently does NOT check if the shape is 
 * correctly represented, it is the users responsibility to ensure that the shape is 
 * correctly represented.
 */
public class PrincipalAxis 
{
    private float[][] _majorPrincipalIntersectionPoint = null;
    private float[][] _minorPrincipalIntersectionPoint = null;
    private float[][] _middlePrincipalIntersectionPoint = null;
    /**
     * Each of these arrays has two entries, one per end of the axis chord. Entries at the same
     * index match the intersection points at that index.
     */
    private int[] _majorPrincipalVertex, _minorPrincipalVertex, _middlePrincipalVertex;
    private int[] _majorPrincipalFace, _minorPrincipalFace, _middlePrincipalFace;
    private float[] _majorPrincipalUnitDirection, _minorPrincipalUnitDirection, 
        _middlePrincipalUnitDirection;
    private float[] _centerOfMass;
    
    /**
     * Constructor.
     * 
     * @param shape
     *      The shape of interest.
     *      
     * @throws NullPointerException
     *      The shape cannot be null.
     * 
     * @throws CalculationException 
     *      The principal axes could not be calculated.
     */
    public PrincipalAxis( Shape shape )
        throws NullPointerException, CalculationException
    {
        _init( shape );
    }
    
    /**
     * @param index
     *          specifies the intersecting point of major principal.
     * @return The 3 coordinates of the intersection of the major principal.
     */
    public float[] getMajorPrincipalIntersectingPoint( int index )
    {
        // Index 0 or 1 picks an end of the chord. The stored array itself is returned, not a copy.
        return _majorPrincipalIntersectionPoint[index];
    }
    
    /**
     * @param index
     *          specifies which vertex of the major principal
     * @return The vertex index of the major principal
     */
    public int getMajorPrincipalVertex( int index )
    {
        return _majorPrincipalVertex[index];
    }
    
    /**
     * @param index
     *          specifies which face of the major principal
     * @return The face index of the major principal
     */
    public int getMajorPrincipalFace( int index )
    {
        return _majorPrincipalFace[index];
    }
    
    /**
     * @param index
     *          specifies the intersecting point of minor principal.
     * @return The 3 coordinates of the intersection of minor principal
     */
    public float[] getMinorPrincipalIntersectingPoint( int index )
    {
        return _minorPrincipalIntersectionPoint[index];
    }
    
    /**
     * @param index
     *          specifies which vertex of the minor principal
     * @return The vertex index of the minor principal
     */
    public int getMinorPrincipalVertex( int index )
    {
        return _minorPrincipalVertex[index];
    }
    
    /**
     * @param index
     *          specifies which face of the minor principal
     * @return The face index of the minor principal
     */
    public int getMinorPrincipalFace( int index )
    {
        return _minorPrincipalFace[index];
    }
    
    /**
     * @param index
     *          specifies the intersecting point of middle principal
     * @return The 3 coordinates of the intersection of middle principal
     */
    public float[] getMiddlePrincipalIntersectingPoint( int index )
    {
        return _middlePrincipalIntersectionPoint[index];
    }
    
    /**
     * @param index
     *          specifies which vertex of the middle principal
     * @return The vertex index of the middle principal
     */
    public int getMiddlePrincipalVertex( int index )
    {
        return _middlePrincipalVertex[index];
    }
    
    /**
     * @param index
     *          specifies which face of the middle principal
     * @return The face index of the middle principal
     */
    public int getMiddlePrincipalFace( int index )
    {
        return _middlePrincipalFace[index];
    }
    
    /**
     * @return A float array of length 3 containing the eigen vector of the major
     *         principal
     */
    public float[] getMajorPrincipalEigenVecotr()
    {
        // The stored array itself is returned, so changes made by the caller are seen by this
        // object.
        return _majorPrincipalUnitDirection;
    }
    
    /**
     * @return A float array of length 3 containing the eigen vector of the minor 
     *         principal
     */
    public float[] getMinorPrincipalEigenVecotr()
    {
        return _minorPrincipalUnitDirection;
    }
    
    /**
     * @return A float array of length 3 containing the eigen vector of the middle 
     *         principal
     */
    public float[] getMiddlePrincipalEigenVecotr()
    {
        return _middlePrincipalUnitDirection;
    }
    
    /**
     * @return A float array of length 3 containing the coordinates of the center
     *         of mass of the given shape.
     */
    public float[] getCenterOfMass()
    {
        return _centerOfMass;
    }
    
    /**
     * Does all the work for the constructor.
     * 
     * @throws NullPointerException
     *         The given shape cannot have null vertices iPointSet or faceSet.
     * 
     * @throws CalculationException
     *         The principal axes could not be calculated.
     */
    private void _init( Shape shape ) throws CalculationException
    {
    /* Part I: construct the coordinate matrix, triangulating the shape if needed */
        float[][] coord = shape.getVertices().getPoints();
        // coord is indexed [dimension][vertex], so size is the vertex count.
        int size = coord[0].length;
        int dim = coord.length;
        double[][] coordinates = new double[dim][size];
        IFaceSet faceSet = shape.getFaces();
        int faceSize = faceSet.size();
        for ( int faceIndex = 0; faceIndex < faceSize; faceIndex++ )
        {
            int[] faceVertices = faceSet.getVertexIndices( faceIndex );
            // A single face that is not a triangle causes the whole shape to be triangulated once.
            // From here on, shape refers to the triangulated mesh.
            if ( faceVertices.length != 3 )
            {
                MeshTriangulation resampler = new MeshTriangulation( shape );
                shape = resampler.resample();
                break;
            }
        }

        /* loading the matrix with coordinates */
        for ( int i = 0; i < size; i++ )
        {
            for ( int j = 0; j < dim; j++ )
            {
                coordinates[j][i] = coord[j][i];
            }
        }
        Matrix matrix = new Matrix( coordinates );
        
    /* Part II: calculate the major, middle and minor principal axis in terms of 
     * eigen vectors.
     */
        double[] centerOfMass = new double[dim];
        // centerOfMass is passed in to be filled and is read back below.
        double[][] eigenVectorsDouble = MatrixPrincipalAxis.principalAxis
            ( matrix , centerOfMass ).getArray();
        float[][] eigenVectorsFloat = new float[dim][dim];
        // The eigen vectors are columns of the result; store them as rows, indexed
        // first by axis and then by dimension.
        for ( int axis = 0; axis < dim; axis++ )
        {
            for ( int i = 0; i < dim; i++ )
            {
                // Transposes the result: each column axis becomes a row.
                eigenVectorsFloat[axis][i] = (float) eigenVectorsDouble[i][axis];
            }
        }
        _centerOfMass = new float[dim];
        for ( int i = 0; i < dim; i++ )
        {
            _centerOfMass[i] = (float) centerOfMass[i];
        }
        
        // Sized for three axes, and the selection loops below also run to 3, so the shape must be
        // three-dimensional.
        IntersectionInfo[] interesctionInfo = new IntersectionInfo[3];
        
        /* for each of the three different axes, we find the intersection information 
         * of each.
         */        
        for ( int axis = 0; axis < dim; axis++ )
        {
            float[] dirVector = eigenVectorsFloat[axis];
            dirVector = VectorMath.difference( dirVector, _centerOfMass );

            ArrayList<float[]> intersection = new ArrayList<float[]>();
            ArrayList<Integer> faceIndices = new ArrayList<Integer>();
            
            try
            {
                // intersection and faceIndices are filled in parallel, so entry i of each belongs
                // to the same hit.
                LineToShape.intersectionPoint( shape.getFaces(), _centerOfMass, 
                    dirVector, intersection, faceIndices );
            }
            catch ( InappropriateGeometryException ige ) 
            {
                // ignored; no intersections are collected for this axis
            }
            int intersectionPtSize = intersection.size();

            // Float.MIN_VALUE is the smallest positive float, so any pair with a nonzero distance
            // replaces it.
            float maxDist = Float.MIN_VALUE;
            int[] farthestPair = new int[2];
            Distance euclidean = new EuclideanDistance();
            // The two intersections farthest apart are taken as the ends of the axis chord. With
            // fewer than two intersections, farthestPair stays {0, 0}.
            for ( int i = 0; i < intersectionPtSize; i++ )
            {
                for ( int j = i + 1; j < intersectionPtSize; j++ )
                {
                    float[] pt1 = intersection.get( i );
                    float[] pt2 = intersection.get( j );
                    float dist = euclidean.distance( pt1, pt2 );
                    if ( dist > maxDist )
                    {
                        maxDist = dist;
                        farthestPair[0] = i;
                        farthestPair[1] = j;
                    }
                }
            }
            
            int[] vertexIndices = new int[2];
            for ( int index = 0; index < 2; index++ )
            {
                // For each chord end, the nearest vertex of the face it hit is chosen. The strict
                // comparison keeps the first of equally near vertices.
                int[] closestVertexCandidate = shape.getFaces().getVertexIndices
                                    ( faceIndices.get( farthestPair[index] ).intValue() );
                int numOfCandidate = closestVertexCandidate.length;
                float minDist = Float.MAX_VALUE;
                for ( int m = 0; m < numOfCandidate; m++ )
                {
                    float[] coordOfVertex = new float[dim];
                    for ( int k = 0; k < dim; k++ )
                    {
                        coordOfVertex[k] = coord[k][closestVertexCandidate[m]];
                    }
                    float tempMinDist = euclidean.distance( coordOfVertex, intersection
                                          .get( farthestPair[index] ) );
                    if ( tempMinDist < minDist )
                    {
                        vertexIndices[index] = closestVertexCandidate[m];
                        minDist = tempMinDist; 
                    }
                }
            }
            
            int[] intersectingFaces = new int[2];
            intersectingFaces[0] = faceIndices.get( farthestPair[0] ).intValue();
            intersectingFaces[1] = faceIndices.get( farthestPair[1] ).intValue();
            
            float[][] coordOfIntersections = new float[2][dim];
            coordOfIntersections[0] = intersection.get( farthestPair[0] );
            coordOfIntersections[1] = intersection.get( farthestPair[1] );
            
            // The stored direction is dirVector, the eigen vector without the center of mass.
            // maxDist is the chord length used to rank the axes.
            interesctionInfo[axis] = new IntersectionInfo( dirVector, 
                intersectingFaces, vertexIndices, coordOfIntersections, maxDist );
        }
        
        /* after we get all the intersection information, we set a major, middle and 
         * minor principal axes appropriately.
         */
        
        /* index of the given axis (0, 1, or 2) */
        int majorAxis = -1;     
        int minorAxis = -1;
        int middleAxis = -1;
        // Set the maximum to a length smaller than any realistic length to ensure all 
        // items are bigger than it.
        float maxLength = -Float.MAX_VALUE;
        // Set the minimum to a length larger than any realistic length.
        float minLength = Float.MAX_VALUE;  
        // The longest chord becomes the major axis and the shortest the minor. Strict comparisons
        // keep the first axis on ties.
        for ( int axis = 0; axis < 3; axis++ )
        {
            float axisLength = interesctionInfo[axis].
                getDistanceBetweenIntersectionPoints(); 
            if ( axisLength > maxLength ) 
            {
                maxLength = axisLength;
                majorAxis = axis;
            }
            if ( axisLength < minLength ) 
            {
                minLength = axisLength;
                minorAxis = axis;
            }
        }
        // Middle is the first axis that is neither major nor minor. If all three chords are equal,
        // major and minor are both 0 and middle is 1.
        for ( int axis = 0; axis < 3; axis++ )
        {
            if ( majorAxis != axis && minorAxis != axis )
            {
                middleAxis = axis;
                break;
            }
        }
        
        // These arrays are shared with IntersectionInfo, not copied.
        _majorPrincipalIntersectionPoint = interesctionInfo[majorAxis].getIntersectionCoordinate();
        _minorPrincipalIntersectionPoint = interesctionInfo[minorAxis].getIntersectionCoordinate();
        _middlePrincipalIntersectionPoint = interesctionInfo[middleAxis].getIntersectionCoordinate();
        
        // The vertex indices
        _majorPrincipalVertex = interesctionInfo[majorAxis].getVertexIndex();
        _minorPrincipalVertex = interesctionInfo[minorAxis].getVertexIndex();
        _middlePrincipalVertex = interesctionInfo[middleAxis].getVertexIndex();
        
        // The face indices
        _majorPrincipalFace = interesctionInfo[majorAxis].getFaceIndex();
        _minorPrincipalFace = interesctionInfo[minorAxis].getFaceIndex();
        _middlePrincipalFace = interesctionInfo[middleAxis].getFaceIndex();
        
        _majorPrincipalUnitDirection = interesctionInfo[majorAxis].getEigenVector();
        _minorPrincipalUnitDirection = interesctionInfo[minorAxis].getEigenVector();
        _middlePrincipalUnitDirection = interesctionInfo[middleAxis].getEigenVector();

    }

    /**
     * A class used to bind the intersection coordinates with other parameters
     * in order to allow easy element qualification.
     */
    private class IntersectionInfo
    {
        /**
         * Two-entry arrays indexed by chord end; index i refers to the same end in each.
         */
        private int[]   _faceIndices;
        private int[]   _vertexIndices;
        private float[][] _coordOfIntersections;
        private float   _distance;
        private float[] _eigenVector;
        
        public IntersectionInfo( float[] eigenVector, int[] faceIndices, int[] vertexIndices, 
            float[][] coordOfIntersections, float dist )
        {
            _eigenVector = eigenVector;
            _faceIndices = faceIndices;
            _vertexIndices = vertexIndices;
            _coordOfIntersections = coordOfIntersections;
            _distance = dist;
        }
        
        public int[] getFaceIndex()
        {
            return _faceIndices;
        }
        
        public int[] getVertexIndex()
        {
            return _vertexIndices;
        }
        
        public float[][] getIntersectionCoordinate()
        {
            return _coordOfIntersections;
        }
        
        public float[] getEigenVector()
        {
            return _eigenVector;
        }
        
        public int getFaceIndex( int i )
        {
            return _faceIndices[i];
        }
        
        public int getVertexIndex( int i )
        {
            return _vertexIndices[i];
        }
        
        public float[] getIntersectionCoordinate( int i )
        {
            return _coordOfIntersections[i];
        }
        
        /**
         * Length of the chord between the two farthest intersections, used to rank the axes.
         */
        public float getDistanceBetweenIntersectionPoints()
        {
            return _distance;
        }
    }
}
