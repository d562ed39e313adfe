import edu.ucla.loni.ccb.discretedata.io.DiscreteDataIO;
import edu.ucla.loni.ccb.discretedata.models.IDiscreteData;
import edu.ucla.loni.ccb.discretedata.util.ImageDiscreteDataOperations;
import edu.ucla.loni.ccb.shapeio.util.ShapeToolsFileFilter;

import ij.IJ;
import ij.ImagePlus;
import ij.plugin.PlugIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * A class which opens an RDD images into ImageJ. Extracts source data (image),
 * and create an ImagePlus object.
 * 
 */
public class RDD_Reader implements PlugIn {

	/** RDD data file extension. */
	private static final String RDD = "rdd";

	/**
	 * Runs the plugin. This is where RDD_Reader program starts to execute.
	 * Select an RDD file, load it as an image and show it.
	 * 
	 * @param arg
	 *            empty
	 */
	@Override
	public void run(String arg) {

		// LOAD RDD FILE
		String[] RDDFileExt = { RDD };
		// No dialog title is set. Several files can be chosen, but only the first is loaded, and a
		// cancelled dialog gives null.
		File[] imageFile = _openFiles(RDDFileExt, "LONI RDD Files (*.rdd)");
		if (imageFile != null) {
			String imageDir = imageFile[0].getParent()
					+ System.getProperty("file.separator");
			String imageName = imageFile[0].getName();

			// Open RDD file
			ImagePlus imagePlus = load(imageDir + imageName);
			if (imagePlus != null) {
				imagePlus.show();
			}
		}
	}

	/**
	 * Loads a RDD Data file as ImagePlus object.
	 * 
	 * @param fileName
	 *            Name of the RDD file.
	 * @return The imported image stored in an ImagePlus, or null if it could
	 *         not be read.
	 */
	public ImagePlus load(String fileName) {
		boolean normalize = true;
		// get discrete Data
		IDiscreteData data = null;
		try {
			// A missing or unreadable file is reported in a message and leaves data null, so the
			// method returns null.
			data = DiscreteDataIO.read(new FileInputStream(fileName));
		} catch (FileNotFoundException e) {
			IJ.showMessage("Input RDD file " + fileName + " is not found.");
		} catch (IOException e) {
			IJ.showMessage("Unable to read the image from " + fileName);
		}

		ImagePlus imp = null;
		if (data != null) {
			// extract image from Data
			BufferedImage bi = ImageDiscreteDataOperations
					.createBufferedImage(data, normalize);
			File file = new File(fileName);
			String name = file.getName();
			// The image title is the file name without its directory.
			imp = new ImagePlus(name, bi);
		}

		return imp;
	}

	/**
	 * Opens a file dialog to select the specified type of files.
	 * 
	 * @param fileExtensions
	 *            specified file type
	 * @param description
	 *            The description of the acceptable filenames
	 * @return An array of the chosen filenames
	 */
	private File[] _openFiles(String[] fileExtensions, String description) {
		JFileChooser fileChooser = new JFileChooser(".");
		ShapeToolsFileFilter filter = new ShapeToolsFileFilter();
		for (int i = 0; i < fileExtensions.length; i++) {
			filter.addExtension(fileExtensions[i]);
		}
		filter.setDescription(description);
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setMultiSelectionEnabled(true);

		File[] files = null;
		// Any result other than approval, such as cancel or an error, leaves the result null.
		int stateFileChooser = fileChooser.showOpenDialog(IJ.getInstance());
		if (stateFileChooser == JFileChooser.APPROVE_OPTION) {
			files = fileChooser.getSelectedFiles();
		}

		return files;
	}

}
