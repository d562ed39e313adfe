package edu.ucla.loni.ccb.shapeio.uif;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.data.DataReader;
import edu.ucla.loni.ccb.shape.util.IProgressNotifier;
import edu.ucla.loni.ccb.shapeio.ShapeIO;
import edu.ucla.loni.ccb.shapeio.uif.plugin.RGBUIFShapeReader;
import edu.ucla.loni.ccb.shapeio.uif.plugin.RGBUIFShapeReaderSpi;

import java.io.IOException;

/**
 * UifIO was developed to abstract the process of reading UIF files. The majority
 * of the work is accomplished by RGBUIFShapeReader and RGBUIFShapeReaderSpi.
 * <P>
 * This object is optimized for reading RGB UIF images.
 */
public class UifIO {

	/**
	 * This method will read the UIF images given in the objects provided.
	 * 
	 * @param integerUif	represents the main image of the UIF.
	 * @param notifier allows progress notification while the shape is created
	 * @return Shape the new instance
	 * @throws IOException if an error reading the images occurs
	 */
	public static Shape read(Object integerUif, IProgressNotifier notifier)
																		throws IOException {
		// Without a fractional image, coordinates come from the integer image alone.
		return read (integerUif, null, notifier);
	}
	
	/**
	 * This method will read the UIF images given in the objects provided.
	 * 
	 * @param object integerUif represents the main image of the UIF.
	 * @param object fractionalUif represents the floating point fractional 
	 *                              images of the UIF.
	 * @param notifier allows progress notification for the potentially lengthy 
	 *                  process of creating a shape
	 * @return Shape the new instance if all provided files are of the same
	 *                   type.
	 *               
	 * @throws IOException if an error reading the images occurs or the
	 *				       file types end up being mismatched.
	 */
	public static Shape read(Object integerUif, Object fractionalUif, IProgressNotifier notifier)
																		throws IOException {
		DataReader iReader = ShapeIO.getDataReader(integerUif);
		DataReader iFraction = ShapeIO.getDataReader(fractionalUif);
		
		// use the plug-ins for actual processing
		RGBUIFShapeReaderSpi spi = new RGBUIFShapeReaderSpi();
		RGBUIFShapeReader reader = 
			(RGBUIFShapeReader) spi.createReaderInstance();
		reader.setInput(iReader, iFraction);
		// A notifier is set only when one is given, so the reader keeps its own default otherwise.
		if(notifier != null){
			reader.setProgressNotifier(notifier);
		}
		// The reader decodes the image data and builds the shape in this call.
		return reader.getShape();
	}
	
	/**
	 * This method will read the UIF images given in the objects provided.
	 * 
	 * @param integerUif	represents the main image of the UIF.
	 * @return Shape the new instance
	 * @throws IOException if an error reading the images occurs
	 */
	public static Shape read(Object integerUif) throws IOException {
		// This reads the integer image only, without progress notification.
		return read(integerUif, null, null);
	}
	
	/**
	 * This method will read the UIF images given in the objects provided.
	 * 
	 * @param object integerUif represents the main image of the UIF.
	 * @param object fractionalUif represents the floating point fractional 
	 *                              images of the UIF.
	 * @return Shape the new instance if all provided files are of the same
	 *                   type.
	 *               
	 * @throws IOException if an error reading the images occurs or the
	 *				       file types end up being mismatched.
	 */
	public static Shape read(Object integerUif, Object fractionalUif)
																		throws IOException {
		IProgressNotifier notifier = null;
		Shape shape = null;
		// A notifier in the second position is used as the notifier, not as a fractional image.
		// This lets read(image, notifier) resolve here when the notifier is typed as Object.
		if (fractionalUif instanceof IProgressNotifier) {
			shape = read(integerUif, null, (IProgressNotifier)fractionalUif);
		} else {
			shape = read(integerUif, fractionalUif, null);
		}
		return shape;
	}
}
