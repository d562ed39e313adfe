/*
 * Holds the parts of a VTK file header and renders version, format and geometry as one summary
 * string.
 */
package edu.ucla.loni.ccb.shapeio.vtk.plugin;

import edu.ucla.loni.ccb.shape.data.util.DataStreamType;

public class VtkHeader {
	
	private String _versionAndId;
	private String _header;
	private String _format;
	private String _geometryType;
	
	public VtkHeader(String version, String header, String geometryType, DataStreamType format)
	{
		_versionAndId = version;
		_header = header;
		
		/* set format string based on type of DataStream */
		if(format == DataStreamType.ASCII)
			_format = "ASCII";
		else if(format == DataStreamType.BIG_ENDIAN_BINARY){
			// Big-endian and little-endian binary streams both map to the same BINARY label, so
			// the byte order is not kept here.
			_format = "BINARY";
		}else if(format == DataStreamType.LITTLE_ENDIAN_BINARY){
			_format = "BINARY";
		}
		
		// Only POLYDATA and UNSTRUCTURED_GRID are accepted. The check is case-sensitive, and a
		// null geometryType throws NullPointerException.
		if(!geometryType.equals("POLYDATA") && !geometryType.equals("UNSTRUCTURED_GRID"))
			throw new IllegalArgumentException("Unsuported vtk heaer geometry type" +geometryType);	
		
		_geometryType = geometryType;
	}
	
	public String getFormat(){return _format;}
    public String getType(){return _geometryType;}
    @Override
    public String toString(){
		StringBuffer buf = new StringBuffer();
		
		buf.append("Version:" + _versionAndId);
		buf.append(" Format: " + _format);
		buf.append(" Geometry: " + _geometryType);
		
		return buf.toString();
	}
}
