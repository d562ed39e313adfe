package edu.ucla.loni.ccb.shape.geometry.measurements;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.UndefinedShapeException;
import edu.ucla.loni.ccb.shape.geometry.CoordinateDimensionArray;
import edu.ucla.loni.ccb.shape.geometry.Geometry;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPoint;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.PointND;
import edu.ucla.loni.ccb.shape.math.ArithmeticAverage;
import edu.ucla.loni.ccb.shape.math.VectorMath;

public class GeometryMeasurements
{


    /**
     * The characteristic V - E + F is computed from the shape's face set alone.
     */
    public static int getEulerCharacteristic(Shape shape)
    {
        IFaceSet faces = shape.getFaces();


        return getEulerCharacteristic(faces);
    }

    public static int getEulerCharacteristic(IFaceSet faces)
    {
        int[] eulerNumbers = getEulerCharacteristicNumbers(faces);

        // V - E + F. For a tetrahedron this is 4 - 6 + 4 = 2.
        return (eulerNumbers[0] - eulerNumbers[1] + eulerNumbers[2]);
    }

    public static int[] getEulerCharacteristicNumbers(Shape shape)
    {

        return getEulerCharacteristicNumbers(shape.getFaces());
    }

    // returns {vertices, undirected edges, faces}
    public static int[] getEulerCharacteristicNumbers(IFaceSet faces)

    {
        // Both null and empty face sets are rejected, so the result always describes at least one
        // face.
        if (faces == null)
        {
            throw new IllegalArgumentException
                    ("No faces found.");

        }
        int numFaces = faces.size();

        if (numFaces == 0)
        {
            throw new IllegalArgumentException
                    ("No faces defined.");

        }

        // Edges are counted undirected, so an edge shared by two faces counts once.
        int numEdges = faces.getEdges().countUndirectedEdges();


        // The vertex count is taken from the edge set's point set, not from the face indices.
        int numVertices = faces.getEdges().getPoints().size();


        int[] eulerNumbers = new int[3];
        eulerNumbers[0] = numVertices;
        eulerNumbers[1] = numEdges;
        eulerNumbers[2] = faces.size();




        return eulerNumbers;
    }


    public static boolean equivalentGridGeometry(Shape[] shapes)
    {
        Geometry[] geometries = new Geometry[shapes.length];

        for (int i = 0; i < shapes.length; i++)
        {
            geometries[i] = shapes[i].getGeometry();
        }

        return haveEquivalentGeometry(geometries);
    }

    // check that the geometries have the same
    //   dimension
    //   and number of voxels per dimension
    public static boolean haveEquivalentGeometry(Geometry[] geometries)
    {
        // Index 0 is the reference, so the array must hold at least one geometry.
        Geometry referenceGeometry = geometries[0];

        for (int i = 0; i < geometries.length; i++)
        {
            //--- check dimensions
            if (geometries[i].getDimensions() !=
                    referenceGeometry.getDimensions())
            {
                return false;
            }
        }

        // check number of voxels per dimension
        int[] refCounts = referenceGeometry.getCounts();

        // Every dimension is checked before any counts are read, so this loop only sees geometries
        // with the reference dimension. Counts are compared over the reference's count length.
        for (int i = 0; i < geometries.length; i++)
        {
            int[] counts = geometries[i].getCounts();

            for (int dim = 0; dim < refCounts.length; dim++)
            {
                if (counts[dim] != refCounts[dim])
                {
                    return false;
                }
            }
        }


        return true;
    }

    /**
     * Finds the arithmetic centroid coordinates for a Shape.
     *
     * @param shape the shape on which to find a centroid
     * @return the coordinates of the shape's centroid
     * @throws UndefinedShapeException if the shape has no points.
     */
    public static IPoint computeCentroid(Shape shape)
            throws UndefinedShapeException
    {

        IPointSet points = shape.getVertices();

        if (points.size() < 1)
        {
            throw new UndefinedShapeException("Shape " + shape.getId() +
                    " has no points.");
        }

        CoordinateDimensionArray cda = points.getCoordinateArray();


        return computeCentroid(cda);
    }

    /**
     * Finds the arithmetic centroid coordinates for a CoordinateDimensionArray.
     *
     * @param dimensionArray the array on which to find a centroid
     * @return the centroid point
     * @throws IllegalArgumentException if the array has no points
     */
    public static IPoint computeCentroid(CoordinateDimensionArray dimensionArray)
            throws IllegalArgumentException
    {

        if (dimensionArray.size() < 1)
        {
            throw new IllegalArgumentException("CoordinateDimensionArray has "
                    + "no points.");
        }

        // The layout is [dimension][point], so each row holds one axis for all points. For
        // example, (0,0) and (2,4) give rows {0,2} and {0,4}, and averaging each row gives (1,2).
        float[][] coordinates = dimensionArray.getAsDimArray();


        //--- compute the centroid
        // the spatial dimension of the CDA
        float[] centroid = new float[coordinates.length];

        ArithmeticAverage averager = new ArithmeticAverage();

        for (int dim = 0; dim < coordinates.length; dim++)
        {
            centroid[dim] = averager.average(coordinates[dim]);
        }


        return new PointND(centroid);
    }

    /**
     * Determine whether a shape is a polyline.
     */
    public static boolean isPolyline(Shape shape)
    {
        // This relies on vertices being indexed in path order, so vertex i neighbours i-1 and i+1.
        IEdgeSet edges = shape.getEdges();
        IPointSet vertices = edges.getPoints();

        // single vertex
        if (vertices.size() == 1)
        {
            return true;
        }

        // does the first vertex connect to the second
        if (!edges.areConnected(0, 1))
            return false;

        // does the last vertex connect to the previous vertex
        if (!edges.areConnected(vertices.size() - 2, vertices.size() - 1))
        {
            return false;
        }

        // does each vertex connect to exactly two other vertices
        for (int i = 1; i < (vertices.size() - 1); i++)
        {
            if (edges.countEdges(i) != 2)
            {
                return false;
            }
        }

        // we made through all of the tests
        return true;
    }

    /**
     * Tests if shape is a minimal surface
     *
     * @param shape the shape to test
     * @return true if the geometry has at least two dimensions, and every vertex
     * has at least two edges and is not connected to itself; otherwise false.
     */
    public static boolean isSurface(Shape shape)
    {
        final int MIN_DIM = 2;
        final int MIN_CONNS = 2;

        // check for non-trivial geometry
        Geometry geometry = shape.getGeometry();

        if (geometry.getDimensions() < MIN_DIM)
        {
            return false;
        }

        // check connectedness of each vertex
        IEdgeSet edges = shape.getEdges();
        IPointSet vertices = edges.getPoints();

        // A vertex fails if it has fewer than two edges or an edge to itself.
        for (int i = 0; i < vertices.size(); i++)
        {
             if (edges.countEdges(i) < MIN_CONNS || edges.areConnected(i,i))
            {
                return false;
            }

        }

        // we made through all of the tests
        return true;
    }






    public static float[] getCumulativeLengthParametrization(
            IPointSet points, int numParameterValues)
    {

        CoordinateDimensionArray coords = points.getCoordinateArray();

        return getCumulativeLengthParametrization(coords, numParameterValues);
    }


    public static float[] getCumulativeLengthParametrization(
            CoordinateDimensionArray cda, int numParameterValues)
    {
        //=== compute arc length per original vertex

        int numOriginalVertices = cda.size();

        // the bend length from a reference vertex. reference is vertex 0.
        float[] cumulativeArcLength = new float[numOriginalVertices];

        float cumulativeLength = 0;
        // Vertex 0 is the reference at length 0, so an empty array fails here with
        // ArrayIndexOutOfBoundsException.
        cumulativeArcLength[0] = cumulativeLength;

        // Compute Euclidean distance from previous vertex as
        // as accumulate arc length
        for (int i = 1; i < numOriginalVertices; i++)
        {
            cumulativeLength += EuclideanDistance(cda, i - 1, i);
            cumulativeArcLength[i] = cumulativeLength;
        }

        //=== compute per-new-vertex arc length

        // the constant per-vertex distance for the new parametrization
        // numParameterValues - 1 is used because a vertex must be
        //  placed at s=0 and another vertex placed at s=1
        float arcLengthPerNewVertex =
                cumulativeLength / (numParameterValues - 1);

        //=== compute new positions

        float[] new_values = new float[numParameterValues];

        // The counter is reset so it can be reused for the evenly spaced values.
        cumulativeLength = 0;
        for (int newIndex = 0; newIndex < numParameterValues; newIndex++)
        {
            new_values[newIndex] = cumulativeLength;
            cumulativeLength += arcLengthPerNewVertex;
        }


        return new_values;
    }

    public static float[] getCumulativeLengthParametrization(IPointSet points)
    {

        CoordinateDimensionArray cda = points.getCoordinateArray();

        return getCumulativeLengthParametrization(cda);
    }


    public static float[] getCumulativeLengthParametrization(CoordinateDimensionArray cda)
    {
        //=== compute arc length per original vertex

        // access the coordinates array as new float[spatial dims][num original
        //   points]
        float[][] coordinates = cda.getAsDimArray();
        // Each entry is the polyline length from vertex 0 up to that vertex. For (0,0), (3,4),
        // (3,10) the result is {0, 5, 11}.
        int numOriginalVertices = cda.size();

        // the bend length from a reference vertex. reference is vertex 0.
        float[] cumulativeArcLength = new float[numOriginalVertices];

        float cumulativeLength = 0;
        cumulativeArcLength[0] = cumulativeLength;

        // Compute Euclidean distance from previous vertex as
        // as accumulate arc length
        for (int i = 1; i < numOriginalVertices; i++)
        {
            cumulativeLength += EuclideanDistance(cda, i - 1, i);
            cumulativeArcLength[i] = cumulativeLength;
        }

        return cumulativeArcLength;
    }



    public static float EuclideanDistance(CoordinateDimensionArray cda, int index0, int index1)
    {

         float[] start = _point(cda, index0);
         float[] end = _point(cda, index1);

        // The distance is the length of end - start.
        return VectorMath.magnitude(
                VectorMath.difference(end, start));
    }



    /**
     * Gives the same cumulative lengths as the static overload above, for example {0, 5, 11}.
     */
    public float[] arcLength(CoordinateDimensionArray cda)
    {

        int numOriginalVertices = cda.size();

        // the bend length from a reference vertex. reference is vertex 0.
        float[] cumulativeArcLength = new float[numOriginalVertices];

        float cumulativeLength = 0;
        cumulativeArcLength[0] = cumulativeLength;

        // Compute Euclidean distance from previous vertex as
        // as accumulate arc length
        for (int i = 1; i < numOriginalVertices; i++)
        {
            cumulativeLength += EuclideanDistance(cda, i - 1, i);
            cumulativeArcLength[i] = cumulativeLength;
        }

        return cumulativeArcLength;
    }

    // Converts a point in a dimensional array form into a point.
    public static float[] _point(CoordinateDimensionArray cda, int index)
    {
        float[][] coords = cda.getAsDimArray();
        int numDimensions = coords.length;

        float[] point = new float[numDimensions];
        for (int i = 0; i < numDimensions; i++)
        {
            point[i] = coords[i][index];
        }
        return point;
    }

}
