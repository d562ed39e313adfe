package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shape.data.util.PrimitiveDataReader;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;

import java.io.IOException;

/**
 * Reads the POLYGONS clause of an ASCII VTK file into a face set over an existing point set.
 */
public class VtkAsciiPolygonsReader {
	
	/**
	 * They underlying PrimitiveDataReader to use for accessing the VTK data
	 * set.
	 */
	private PrimitiveDataReader _reader;
	
	/**
	 * The point set reference that the faces in this clause reference.
	 */
	private IPointSet _points;
	
	/**
	 * VtkAsciiPolygonsReader constructor.
	 * 
	 * @param reader
	 * 					The underlying PrimitiveDataReader to use for accessing
	 * 					the VTK data set.
	 * @param points
	 * 					The IPointSet reference that the faces in this clause
	 * 					reference.
	 */
	public VtkAsciiPolygonsReader(PrimitiveDataReader reader, IPointSet points){
		// Faces hold indices into the point set, so the points must be read first.
		if(points==null)
			throw new IllegalArgumentException("VTK file POINTS clause must preceed POLYGONS clause");	
		_reader = reader;
		_points = points;
	}
	
	/**
	 * Read the faces from the VTK file.
	 * 
	 * @param numFaces
	 * 					The number of faces that will be read.
	 * @param dataSize
	 * 					This parameter will be ignored.
	 * @return IFaceSet
	 * 					The resulting IFaceSet representing the faces read.
	 * @throws IOException
	 */
	public IFaceSet read(int numFaces, int dataSize) throws IOException {
		
		// A negative count throws NegativeArraySizeException; dataSize is never used.
		int faceIndexTuples [][] = new int[numFaces][];
		
		for(int i=0; i<faceIndexTuples.length; i++)
		{
			// Each face is read from one text line of integers.
			faceIndexTuples[i] = VtkCommon.readIntegerTupleLine(_reader);
		}
		
		return new CGALFaceSet(_points, faceIndexTuples);
	}
}
