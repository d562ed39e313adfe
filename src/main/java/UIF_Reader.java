import edu.ucla.loni.ccb.shape.image.ShapeToolsImagePluginIO;
import edu.ucla.loni.ccb.shape.image.ShapeToolsImageReader;

import ij.IJ;
import ij.ImagePlus;
import ij.io.OpenDialog;
import ij.plugin.PlugIn;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

/**
 * <p>
 * Menu for loading a UIF image file selected by the user and showing it in
 * ImageJ.
 * </p>
 */
public class UIF_Reader implements PlugIn {

	/**
	 * Runs the plugin. This is where UIF_Reader program starts to execute.
	 * 
	 * @param arg
	 *            the default path passed to the open dialog
	 */
	@Override
	public void run(String arg) {

		OpenDialog od = new OpenDialog("Open LONI UIF...", arg);
		String directory = od.getDirectory();
		String name = od.getFileName();
		// ImageJ's OpenDialog returns a null file name when the user cancels.
		if (name == null) {
			return;
		}

		// open image
		IJ.showStatus("Opening: " + directory + "*" + name);
		ImagePlus imp = load(directory + name);
		if (imp != null) {
			imp.show();
		}
	}

	/**
	 * Load the specified input file as a ImagePlus.
	 * 
	 * @param inputFileName
	 *            the file to load
	 * @return the ImagePlus loaded from the input, or null if the file cannot
	 *         be found or decoded
	 */
	public ImagePlus load(String inputFileName) {
		InputStream inputStream = null;

		// load and decode
		try {
			inputStream = new FileInputStream(new File(inputFileName));

		} catch (FileNotFoundException e) {
			IJ.showMessage("Cannot find input file " + inputFileName);
			return null;
		}

		BufferedInputStream bufferStream = new BufferedInputStream(inputStream);
		// The buffered stream is handed to the plugin registry, and the first reader it offers is
		// used.
		Iterator<ShapeToolsImageReader> readers = ShapeToolsImagePluginIO
				.getShapeImageReaders(bufferStream);

		ShapeToolsImageReader reader = null;
		// When no reader claims the stream, the method returns null after a message.
		if (readers.hasNext()) {
			reader = readers.next();
		} else {
			IJ.showMessage("Can't decode file: " + inputFileName);
			return null;
		}

		BufferedImage bi = null;
		try {
			// Decode errors are reported using only the exception message.
			bi = reader.read();
		} catch (IOException e) {
			IJ.showMessage(e.getMessage());
		} catch (IllegalStateException e) {
			IJ.showMessage(e.getMessage());
		}
		if (bi == null) {
			return null;
		}

		ImagePlus imp = null;
		// extract image to imageplus
		File file = new File(inputFileName);
		// The image title is the file name without its directory.
		String name = file.getName();
		imp = new ImagePlus(name, bi);

		return imp;
	}
}
