import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IntArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.IContourEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.PolylineEdgeSet;
import edu.ucla.loni.ccb.shape.image.uif.UVLFileContent;
import edu.ucla.loni.ccb.shape.util.ClosestNumber;
import edu.ucla.loni.ccb.shapeio.ucf.UcfIO;
import edu.ucla.loni.ccb.shapeio.util.ShapeToolsFileFilter;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.plugin.PlugIn;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * <p>
 * Menu loading UIFs and UCFs to display UCF components on each UIF.
 * </p>
 * 
 * <p>
 * Reads LONI Contour File (UCF) file and UIF images, then displays output as an
 * image.
 * </p>
 * 
 */
public class UCF_Reader implements PlugIn {

	/** File suffix of UVL file. */
	private static final String UVL = "uvl";

	/** File suffix of UCF file. */
	private static final String UCF = "ucf";

	/** File suffix of UIF file. */
	public static final String UIF = "uif";

	/** number of pixels in X axis. This is set in the UIF reading process. */
	private static int _numOfXDirPixel = 256;

	/** number of pixels in Y axis. This is set in the UIF reading process. */
	private static int _numOfYDirPixel = 256;

	/** find ucf contour in UIF slide. */
	private ClosestNumber _closestNumber;

	/**
	 * Runs the plugin. This is where UCF_Reader program starts to execute.
	 * 
	 * Extract UIF (or UVL) file extension, select UIF (or UVL) and UCF files,
	 * load each file, and superimpose UCF on each UIF (or UVL) image.
	 * 
	 * @param arg
	 *            empty
	 */
	@Override
	public void run(String arg) {

		// LOAD UIF (OR UVL) FILE
		String[] uifAndUvlFileExt = { UIF, UVL };
		// Only the first chosen image file is used. A cancelled dialog yields null and ends the
		// plugin.
		File[] imageFile = _openFiles(uifAndUvlFileExt,
				"Select a LONI Uif or UVL file",
				"LONI UIF and UVL Files (*.uif, *.uvl)");
		if (imageFile == null) {
			return;
		}

		String imageDir = imageFile[0].getParent() + "/";
		String imageName = imageFile[0].getName();

		// LOAD UCF FILE
		String[] ucfFileExt = { UCF };
		File[] ucfFiles = _openFiles(ucfFileExt, "Select a LONI UCF file",
				"LONI UCF (*.ucf)");
		// A cancelled dialog or an empty selection ends the plugin before anything is loaded.
		if (ucfFiles == null || ucfFiles.length == 0) {
			return;
		}

		// LOAD EACH FILE
		ImagePlus imagePlus = null;
		// The suffix alone picks the loader. Any name not ending in "uvl" is treated as UIF.
		boolean isUVL = imageName.endsWith(UVL);
		if (isUVL) {
			imagePlus = _loadUVL(imageDir, imageName);
		} else {
			imagePlus = _loadUIF(imageDir, imageName);
		}

		// Loading the image first also sets _closestNumber, which the drawing step needs. A slot
		// stays null for each UCF file that failed to read.
		Shape[] shapes = _loadUCFS(ucfFiles);

		// _closestNumber is set only by a successful image load, so drawing happens only when an
		// image was loaded.
		if (imagePlus != null) {
			_superimposeUcfsOnUif(imagePlus, shapes);
		}
	}

	/**
	 * Opens a file dialog to select the specified type of files.
	 * 
	 * @param fileExtensions
	 *            specified file type
	 * @param title
	 *            The title of the dialog
	 * @param description
	 *            The description of the acceptable filenames
	 * @return An array of the chosen filenames
	 */
	private File[] _openFiles(String[] fileExtensions, String title,
			String description) {
		JFileChooser fileChooser = new JFileChooser(".");
		fileChooser.setDialogTitle(title);
		ShapeToolsFileFilter filter = new ShapeToolsFileFilter();
		for (int i = 0; i < fileExtensions.length; i++) {
			filter.addExtension(fileExtensions[i]);
		}
		filter.setDescription(description);
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setMultiSelectionEnabled(true);

		int stateFileChooser = fileChooser.showOpenDialog(IJ.getInstance());
		if (stateFileChooser != JFileChooser.APPROVE_OPTION) {
			return null;
		}

		return fileChooser.getSelectedFiles();
	}

	/**
	 * Loads UVL file.
	 * 
	 * @param uvlDir
	 *            file path
	 * @param uvlName
	 *            file name
	 * @return ImagePlus in UVL file
	 */
	private ImagePlus _loadUVL(String uvlDir, String uvlName) {

		if (uvlDir != null && uvlName != "") {
			UVL_Reader reader = null;
			reader = new UVL_Reader();
			ImagePlus imagePlus = reader.load(uvlDir, uvlName);
			UVLFileContent uvlFileContent = reader.getUVLFileContent();

			// set height and width of a UIF image on this object
			_numOfYDirPixel = uvlFileContent.getHeight();
			// These counts are static, so every instance shares them and the last loaded image
			// wins.
			_numOfXDirPixel = uvlFileContent.getWidth();

			// set file names (contour numbers) in a UVL file
			Vector<String> fileNames = uvlFileContent.getFileList();
			int numOfFiles = fileNames.size();
			float[] fileNumbers = new float[numOfFiles];
			for (int fileIndex = 0; fileIndex < numOfFiles; fileIndex++) {
				// Each entry needs at least two space-separated tokens. A missing token throws
				// NoSuchElementException; a non-numeric second token throws NumberFormatException.
				StringTokenizer token = new StringTokenizer(
						fileNames.elementAt(fileIndex), " ");
				// first element (fileIndex) is not written in arrays
				token.nextToken();

				// second element is just file number
				fileNumbers[fileIndex] = Float.parseFloat(token.nextToken());
			}
			// The numbers are kept in list order, so an index returned from this lookup is a
			// 0-based slice position in the loaded stack.
			_closestNumber = new ClosestNumber(fileNumbers);

			return imagePlus;
		} else {
			return null;
		}
	}

	/**
	 * Loads a UIF file as ImagePlus object
	 * 
	 * @param uifDir
	 *            file path
	 * @param uifName
	 *            file name
	 * @return ImagePlus of UIF
	 */
	private ImagePlus _loadUIF(String uifDir, String uifName) {
		if (uifDir != null && uifName != null && uifName != "") {
			if (!uifName.endsWith(UIF)) {
				// The suffix check is case-sensitive, and the suffix is appended without a dot,
				// e.g. "scan" becomes "scanuif".
				uifName = uifName + UIF;
			}
			UIF_Reader reader = new UIF_Reader();
			ImagePlus imagePlus = reader.load(uifDir
					+ System.getProperty("file.separator") + uifName);
			if (imagePlus == null) {
				IJ.error("Unable to read UIF. Dir=" + uifDir + " File="
						+ uifName);
				return null;
			}

			// set height and width of a UIF image on this object
			_numOfYDirPixel = imagePlus.getHeight();
			_numOfXDirPixel = imagePlus.getWidth();

			// A single UIF image gets one level value, 0, so every contour is matched against a
			// one-element list.
			float[] fileNumber = { 0 };
			_closestNumber = new ClosestNumber(fileNumber);

			return imagePlus;
		} else {
			return null;
		}
	}

	/**
	 * Loads UCF file and return Shape
	 * 
	 * @param ucfFiles
	 *            UCF file
	 * @return set of shape
	 */
	private Shape[] _loadUCFS(File[] ucfFiles) {

		int numOfUcfFiles = ucfFiles.length;
		Shape[] shapes = new Shape[numOfUcfFiles];
		for (int i = 0; i < numOfUcfFiles; i++) {

			try {
				String ucfDir = ucfFiles[i].getParent();
				if (ucfDir != null) {
					// A forward slash is appended here, not the platform separator, and only when
					// the file has a parent.
					ucfDir = ucfDir + "/";
				}
				String ucfFileName = ucfFiles[i].getName();

				// A FileNotFoundException or IOException from this read leaves the slot null, and
				// the loop continues with the next file.
				shapes[i] = UcfIO.read(ucfDir + ucfFileName);

			} catch (FileNotFoundException e) {
				IJ.error(ucfFiles[i].getPath() + ucfFiles[i].getName()
						+ " is not found.");
			} catch (IOException e) {
				IJ.error("IO Exception with file, " + ucfFiles[i].getName()
						+ ": " + e.getMessage());
			}
		}

		return shapes;
	}

	/**
	 * Superimpose UCFs on each UIF image
	 * 
	 * @param imagePlus
	 *            ImagePlus loaded from the last UIF file
	 * @param shapes
	 *            Object Shape Components
	 */
	private void _superimposeUcfsOnUif(ImagePlus imagePlus, Shape[] shapes) {

		if (imagePlus == null || shapes == null) {
			IJ.error("ImagePlus was not created or shapes was created.");
		}

		ImageStack imageStack = imagePlus.getStack();
		ImageProcessor processor = null;

		int numOfShape = shapes.length;
		for (int shapeIndex = 0; shapeIndex < numOfShape; shapeIndex++) {
			// get level number, which corresponds to the invoked image file
			// number
			if (shapes[shapeIndex] == null) {
				continue;
			}
			AttributeSet attrSet = shapes[shapeIndex].getAttributeSet();
			// The shape must carry a float array attribute named "levelNumbers". An attribute of
			// another type fails the cast with ClassCastException.
			FloatArrayAttribute levelAttr = (FloatArrayAttribute) attrSet
					.getAttribute("levelNumbers");
			// The contour count comes from the number of level values, not from the edge set. The
			// vertex index array must therefore have at least this many rows.
			int numOfContour = (int) levelAttr.size();
			float[] levelNumber = new float[numOfContour];
			for (int levelIndex = 0; levelIndex < numOfContour; levelIndex++) {
				levelNumber[levelIndex] = levelAttr.getFloat(levelIndex);
			}

			// xyRange and stepsize of shape, which are get from a header of UCF
			// file
			float[] xRange = new float[2];
			// The ranges come from each UCF file's header, so every shape is scaled independently
			// of the others.
			FloatArrayAttribute attr = (FloatArrayAttribute) attrSet
					.getAttribute("xrange");
			xRange[0] = attr.getFloat(0);
			xRange[1] = attr.getFloat(1);
			float[] yRange = new float[2];
			attr = (FloatArrayAttribute) attrSet.getAttribute("yrange");
			yRange[0] = attr.getFloat(0);
			yRange[1] = attr.getFloat(1);
			// Pixels per coordinate unit, e.g. 256 pixels over a range of 0..128 gives 2.0. Equal
			// min and max give an infinite step in float arithmetic.
			float xStepSize = (float) _numOfXDirPixel / (xRange[1] - xRange[0]);
			float yStepSize = (float) _numOfYDirPixel / (yRange[1] - yRange[0]);

			int[][] vertexIndices = null;
			try {
				vertexIndices = _getContourIndices(shapes[shapeIndex]);
			} catch (InappropriateGeometryException e) {
				IJ.error("The shape does not contain contours.");
				continue;
			}

			// get coordinate of vertex for each shape
			IPointSet pointSet = shapes[shapeIndex].getVertices();
			float[][] coords = pointSet.getPoints();

			// level number can matches number of contour to extract a
			// corresponding UIF slide
			for (int contour = 0; contour < numOfContour; contour++) {
				int numOfPointsOnContour = vertexIndices[contour].length;
				// The lookup returns a 0-based position, while ImageStack slice numbers start at
				// 1.
				int fileIndex = _closestNumber
						.searchIndexOfClosestNumber(levelNumber[contour]);
				processor = imageStack.getProcessor(fileIndex + 1);

				// superimposing contour on a slide image
				for (int vertexIndex = 0; vertexIndex < numOfPointsOnContour; vertexIndex++) {
					// transfer from coordinate system to index of image pixel
					int xCoord = _transferCoordToPixel(coords[0][vertexIndices[contour][vertexIndex]],
							xRange, xStepSize);
					int yCoord = _transferCoordToPixel(coords[1][vertexIndices[contour][vertexIndex]],
							yRange, yStepSize);

					// put contour onto image
					processor.putPixel(xCoord, yCoord, Color.WHITE.getRGB());
				}
			}
		}
		imagePlus.setStack("Superimposed Images", imageStack);
		imagePlus.show();
	}

	/**
	 * Transfer coordinate value into pixel position so that UIF image and UCF
	 * vertex coordinates (originally have different resolutions) can
	 * superimpose each other.
	 * 
	 * @param coord
	 *            Vertex coordinate assigned in a UCF file, normally
	 *            corresponding to voxelized pixel position
	 * @param minmax
	 *            minimum and maximum value of vertex coordinate
	 * @param stepSize
	 *            displayed image size per vertex
	 * @return pixel position
	 */
	private int _transferCoordToPixel(float coord, float[] minmax,
			float stepSize) {
		// Shifts by the range minimum, scales, and truncates toward zero, e.g. coord 10.6 with min
		// 0 and step 2 gives 21. Coordinates below the minimum fold to positive, e.g. -5 gives 10.
		return Math.abs((int) ((coord - minmax[0]) * stepSize));
	}

	/**
	 * Returns contours included in a shape
	 * 
	 * @param shape
	 *            shape read from a UCF file
	 * @return contour indices
	 * @throws InappropriateGeometryException
	 *             if shape does not contain contours
	 */
	private static int[][] _getContourIndices(Shape shape)
			throws InappropriateGeometryException {
		// edgeset has all contour line information
		int[][] contourVertices = null;

		AttributeSet shapeAttSet = shape.getAttributeSet();
		// The shape must carry int array attributes "startVertexIndices" and "endVertexIndices".
		// Another attribute type fails the cast.
		IntArrayAttribute startVertexAtt = (IntArrayAttribute) shapeAttSet
				.getAttribute("startVertexIndices");
		int[] startVertex = startVertexAtt.get();
		IntArrayAttribute endVertexAtt = (IntArrayAttribute) shapeAttSet
				.getAttribute("endVertexIndices");
		int[] endVertex = endVertexAtt.get();

		// The existing edge set's points are reused, so the rebuilt edges index the same vertices.
		IPointSet pointSet = shape.getEdges().getPoints();

		// rebuild the edges as polylines from the start/end vertex attributes
		PolylineEdgeSet polylineEdgeSet = new PolylineEdgeSet(pointSet,
				startVertex, endVertex);
		// This replaces the shape's edge set in place, so the caller's shape keeps the polyline
		// edges afterward. The check below tests the new edge set.
		shape.setEdges(polylineEdgeSet);

		if (shape.getEdges() instanceof IContourEdgeSet) {
			IContourEdgeSet edges = (IContourEdgeSet) shape.getEdges();
			int numContours = edges.numContours();

			contourVertices = new int[numContours][];
			for (int contourIndex = 0; contourIndex < numContours; contourIndex++) {
				contourVertices[contourIndex] = edges
						.getContourVertexIndices(contourIndex);
			}

			return contourVertices;
		} else {
			throw new InappropriateGeometryException(
					"Files does not contain contours.");
		}
	}
}
