/*
 * Holds one contour level: a float level number plus an ordered Vector of DataBuffer loops. Loops
 * are added by addElement or the array constructor and read back by index through size and
 * elementAt. toString lists the loops in tags, while toHeaderString writes the level-number header
 * using either a caller's DecimalFormat or the set's own formatter.
 */
package edu.ucla.loni.ucf;

import java.awt.image.DataBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

public class UcfContourSet { 

    /**
     * Read only by the one-argument constructor, so a change affects only sets built afterwards.
     */
    public static int Precision = 6;
    private DecimalFormat _fmt = (DecimalFormat)NumberFormat.getNumberInstance();

	private float levelNumber;
	Vector loops=null;

	public UcfContourSet( float levelNum) {
		this.levelNumber = levelNum;
		loops = new Vector();
		_fmt.setMinimumFractionDigits(Precision);
	}

	public UcfContourSet( float levelNum, DataBuffer [] dataBufferArray) {
		this.levelNumber = levelNum;
		this.loops = new Vector();
		int index=0;
		// The array must not be null; loops keep the array's order.
		for (index = 0; index<dataBufferArray.length; index++) {
		    addElement(dataBufferArray[index]);
		}
	}

	public void setLevelNumber(float levelNum) {
		levelNumber = levelNum;
	}

	public float getLevelNumber() {
		return levelNumber;
	}

	public int size() {
		return loops.size();
	}

	public Object elementAt(int elementIndex) {
		return loops.elementAt(elementIndex);
	}

	public void addElement(DataBuffer contour) {
		loops.addElement(contour);	
	}

	public String toString() {
		String s = "<contour_set>";
		s +="\n<level_number>" + levelNumber + "</level_number>";
		int index=0;
		for(index=0; index<loops.size(); index++) {
			s += "\n  <loops>" + loops.elementAt(index) + "</loops>";
		}
		s += "\n</contour_set>";
		return s;
	}



	public String toHeaderString(DecimalFormat formatter) {
	   StringBuffer s  = new StringBuffer();
	   // Writes newline, tag, newline, then the number, with no trailing newline.
	   s.append( "\n" + Ucf.LEVEL_NUMBER + "\n" + formatter.format(levelNumber));
	   return s.toString();
	}

	public String toHeaderString() {
	   StringBuffer s  = new StringBuffer();
	   s.append( "\n" + Ucf.LEVEL_NUMBER + "\n" + _fmt.format(levelNumber));
	   return s.toString();
	}
}
