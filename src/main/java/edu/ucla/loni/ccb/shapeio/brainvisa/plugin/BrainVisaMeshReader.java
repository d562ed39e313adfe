/*
 * Abstract base for BrainVisa mesh readers: subclasses report whether input is ASCII and how many
 * shapes it holds, and setTimeStep tags a shape with its time step.
 */
package edu.ucla.loni.ccb.shapeio.brainvisa.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.IntAttribute;
import edu.ucla.loni.ccb.shapeio.ShapeReader;
import edu.ucla.loni.ccb.shapeio.spi.ShapeReaderSpi;

import java.io.IOException;

public abstract class BrainVisaMeshReader extends ShapeReader {
	
	public BrainVisaMeshReader(ShapeReaderSpi originatingProvider) {
		super(originatingProvider);
	}

	public abstract boolean isAscii();

	public abstract int getNumberOfShapes(boolean allowSearch)
			throws IOException;

	protected void setTimeStep(Shape shape, int timeStep) {
		// Each call creates a new IntAttribute keyed "TimeStamp" that holds the given step.
		IntAttribute timeStampAttr = new IntAttribute(BrainVisaCommon.TIME_STEP_ATTRIBUTE_ID,timeStep);
		shape.getAttributeSet().addAttribute(timeStampAttr,true);
	}
}
