package edu.ucla.loni.ucf;

import java.awt.image.DataBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

/**
 * <p>Ucf - the description for UCF.  A UCF contains
 * a header and a list of contour sets.</p>
 */

public class Ucf {

	// constants
    public static final String WIDTH = "<width=>";
	public static final String HEIGHT = "<height=>";
	public static final String LEVELS = "<levels>";	
	public static final String XRANGE = "<xrange=>";
	public static final String YRANGE = "<yrange=>";
	public static final String ZRANGE = "<zrange=>";
	public static final String LEVEL_NUMBER = "<level number=>";
	public static final String POINT_NUMBER = "<point_num=>";
	public static final String CONTOUR_DATA = "<contour_data=>";
	public static final String END_OF_LEVEL = "<end of level>";
	public static final String END = "<end>";
	public static final String COMMENT = "#";
	public static final String DELIMITER = " ";
	/**
	 * Shared by every Ucf and changed through setTupleSize, so a change affects all instances,
	 * including ones already built.
	 */
	public static int TUPLE_SIZE = 3;
	
	// member variables
	protected int width = 0;
	protected int height = 0;
	protected int levels = 0;        //   number of contour sets

	protected float xmin = (float)0.0;
	protected float ymin = (float)0.0;
	protected float zmin = (float)0.0;
	//maximum range values
	protected float xmax = (float)0.0;
	protected float ymax = (float)0.0;
	protected float zmax = (float)0.0; 
	
	// The contours vector will contain a sequence of contour sets. 
	// A contour set contains all the contours for a particular level number. 
	
	protected Vector _contours = null;

	//element containing the comments read from the file.
	protected StringBuffer _comments;

	/**
	 * Platform line separator, used between header tags and their values and to end each stored
	 * comment.
	 */
	private static String _nl = System.getProperty("line.separator");
	//this can be changed by the user
	protected static DecimalFormat _formatter;

	
	public Ucf() {
		_contours = new Vector();
        // Keeps a formatter already set by setFormatter or by an earlier construction.
        if (_formatter == null) {
            _formatter = (DecimalFormat)NumberFormat.getNumberInstance();
        }
	}
	
	//create a new ucf and populate the header with data
	public Ucf(int width, int height, int levels, 
			   float xmin, float xmax, float ymin, float ymax, 
			   float zmin, float zmax ) {
	   this.width = width;
	   this.height = height;
	   this.levels = levels;
	   this.xmin = xmin;
	   this.xmax = xmax;
	   this.ymin = ymin;
	   this.ymax = ymax;
	   this.zmin = zmin;
	   this.zmax = zmax;
	   _contours = new Vector();
	   // Keeps a formatter already set by setFormatter or by an earlier construction.
	   if (_formatter == null) {
		   _formatter = (DecimalFormat)NumberFormat.getNumberInstance();
	   }
	}
	
	//set the number format used when writing the header values
	public void setFormatter( DecimalFormat formatter ) {
		// Stored in a static field, so this changes the header output of every Ucf.
		_formatter = formatter;
	}

	//set the size of the ucf (number of values in the tuple values that define the points. )
	//default size = 3
	public static void setTupleSize( int tupleSize ) {
		TUPLE_SIZE = tupleSize;
	}

	public static int getTupleSize() {
		return TUPLE_SIZE;
	}

	
	//get/set methods for the data in this object
	public int getWidth() {
	    return width;
	}

	public void setWidth(int w) {
		width = w;
	}

	public int getHeight() {
	    return height;
	}

	public void setHeight(int h) {
		height = h;
	}

	public int getLevels() {
	    return levels;
	}

	public void setLevels(int l) {
		levels = l;
	}

	public float getXmin() {
	    return xmin;
	}

	public float getYmin() {
	    return ymin;
	}

	public float getZmin() {
	    return zmin;
	}

	public float getXmax() {
	    return xmax;
	}

	public float getYmax() {
		return ymax;
	}

	public float getZmax() {
		return zmax;
	}

	public void setXmax(float x) {
		xmax = x;
	}

	public void setYmax(float y) {
		ymax = y;
	}

	public void setZmax(float z) {
		zmax = z;
	}

	public void setXmin(float x) {
		xmin = x;
	}

	public void setYmin(float y) {
		ymin = y;
	}

	public void setZmin(float z) {
		zmin = z;
	}

	public void setComments( StringBuffer comments ) {
	   _comments = comments;		
	}

	public StringBuffer getComments() {
	   return _comments;		
	}

	public void addComment(String comment) {
		if (_comments == null) {
			_comments = new StringBuffer();
		}
		// The comment must be non-null and non-empty, since substring(0, 1) throws on an empty
		// string. A '#' is added only when the comment does not start with one, so "note" is
		// stored as "#note" followed by the line separator.
		String commentBegin = comment.substring(0, 1);
		if (!commentBegin.equals(COMMENT)) {
			_comments.append(COMMENT);
		}
		_comments.append(comment);
		// A separator is appended unless the last character already equals it, so each stored
		// comment ends on its own line.
		int lastCharIndex = comment.length() - 1;
		String commentEnd = comment.substring(lastCharIndex);
		if (!commentEnd.equals(_nl)) {
			_comments.append(_nl);
		}
	}

	//returns the number contour sets
	public int getNumberOfContourSets() {
		// Returns the header count. addContourSet keeps it equal to the number of added sets, but
		// the constructor and setLevels can set any value.
		return levels;
	}

	//get the contour set level numbers
	public float [] getLevelNumbers() {
		// Expects levels to be no more than the number of added sets. Otherwise the vector lookup
		// throws at the first missing index.
		float[] levelNumbers=new float[levels];
		UcfContourSet contourSet=null;
		for(int i=0; i<levels; i++) {
			contourSet = this.getUcfContourSet(i);	
			levelNumbers[i] = contourSet.getLevelNumber();
		} 
		return levelNumbers;
	}

	// Returns the number of contour loops for a particular set.
	public int getNumberOfContours(int setIndex) {
		UcfContourSet contourSet = getUcfContourSet(setIndex);
		return contourSet.size();
	}

	/**
	 *    Returns or throws an error if the requested UcfContourSet does not exist.
	 */
	public UcfContourSet getUcfContourSet(int setIndex) {
	
		UcfContourSet contourSet = null;
		// Bounded by levels, not by the vector size.
		if (setIndex < levels && setIndex >= 0)
			contourSet = (UcfContourSet)_contours.elementAt(setIndex);
		else
		    throw new IndexOutOfBoundsException( "SetIndex out of bounds in getContour[" + setIndex + "/" + levels);
			
		return contourSet ;
	}

	/**
	 *    Returns or throws an error if the requested data does not exist.
	 */
	public DataBuffer getContour(int setIndex, int contourIndex) {

		DataBuffer loopBuffer = null;
		// getUcfContourSet applies the strict bound again. An out-of-range contourIndex throws
		// from the vector lookup.
		if (setIndex <= levels && setIndex >= 0) {
			UcfContourSet contourSet = getUcfContourSet(setIndex);
			loopBuffer = (DataBuffer)contourSet.elementAt(contourIndex);
		}
		else
		    throw new IndexOutOfBoundsException( "SetIndex out of bounds in getContour[" + setIndex + "/" + levels);
			
	
		return loopBuffer;
	}

    public String toString() {
       return toHeaderString();
    }

	/**
	 * Writes the comments first, then each tag on its own line followed by its value. Ranges print
	 * min then max, separated by a space. With width 256 this gives "<width=>", a separator,
	 * "256", a separator.
	 */
	public String toHeaderString() {
	   StringBuffer s = new StringBuffer();
	   if (_comments != null && _comments.length() > 0) {
		   s.append (getComments() );
	   }
	   s.append(WIDTH + _nl + width + _nl);
	   s.append(HEIGHT + _nl + height + _nl);
	   s.append(XRANGE + _nl + _formatter.format(xmin)+" " + _formatter.format(xmax)+_nl);
	   s.append(YRANGE + _nl + _formatter.format(ymin)+" " + _formatter.format(ymax)+_nl);
	   s.append(ZRANGE + _nl + _formatter.format(zmin)+" "+ _formatter.format(zmax)+_nl);
	   // No separator follows the level count. UcfContourSet.toHeaderString starts with "\n", so
	   // its output can be appended directly.
	   s.append(LEVELS + _nl+ levels);
	   return s.toString() ;
    }

	public void addContourSet(UcfContourSet contourSet) {
	   _contours.addElement(contourSet);
	   // Resynced to the vector size on every add, which replaces any count given to the
	   // constructor or setLevels.
	   levels = _contours.size();
	}
}
