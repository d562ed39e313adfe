import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.IContourEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.image.uif.UVLFileContent;
import edu.ucla.loni.ccb.shape.imagej.util.XYRangeGUI;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincAsciiLineShapeReader;
import edu.ucla.loni.ccb.shapeio.minc.plugin.MincAsciiLineShapeReaderSpi;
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

import javax.imageio.stream.FileImageInputStream;
import javax.swing.JFileChooser;
import javax.swing.WindowConstants;

/**
* <p>Menu loading OBJ file containing shape to display with UIF.</p>
* 
* <p>Reads Minc contour (OBJ) files and UIF images, then displays output as an image.</p>
* 
* The class also requires the XYRangeGUI class to let the user define the vertex range.
*
*/
public class OBJ_Reader implements PlugIn {

	/** File suffix of UVL file.*/
	private static final String UVL = "uvl";
	
	/** File suffix of OBJ file.*/
	private static final String OBJ = "obj";
	
	/** File suffix of UIF file.*/
	public static final String UIF = "uif";
	
	/** number of pixels in X axis. This is set in the UIF reading process.*/
	private static int _numOfXDirPixel = 256;
	
	/** number of pixels in Y axis. This is set in the UIF reading process.*/
	private static int _numOfYDirPixel = 256;
	
	/** The min and max value in the display (i.e. UIF) space of X-axis.*/
	private float[] xRange = new float[2];
	
	/** The min and max value in the display (i.e. UIF) space of Y-axis.*/
	private float[] yRange = new float[2];

	/**
	 * Runs the plugin.
	 * This is where ObjReader program starts to execute.
	 * Extract UIF (or UVL) file extension, select UIF (or UVL) and OBJ files,
	 * load each file and superimpose OBJ on each UIF (or UVL) image. 
	 * 
	 * @param arg empty
	 */
    @Override
    public void run(String arg) {
    	
    	// LOAD UIF (OR UVL) FILE
    	String[] uifAndUvlFileExt = {UIF, UVL};   	
    	// Multi-selection is enabled, but only the first chosen image file is used below. A
    	// cancelled dialog yields null and ends the plugin.
    	File[] imageFile = _openFiles(uifAndUvlFileExt, "Select UIF or UVL file", 
    			"LONI UIF and UVL Files (*.uif, *.uvl)");
    	if (imageFile == null) {
    		return;
    	}
    	
    	String imageDir = imageFile[0].getParent()+"/";
    	String imageName = imageFile[0].getName();
    	
    	// LOAD OBJ FILE	
		String[] objFileExt = {OBJ};
		// A cancelled dialog or an empty selection ends the plugin before any image or OBJ file is
		// read.
		File[] objFiles = _openFiles(objFileExt, "Select Minc Contour Obj", "Snot LONI obj (*.obj)");
    	if (objFiles == null || objFiles.length == 0) {
			return;
		}
    	
    	// LOAD EACH FILE
    	ImagePlus imagePlus = null;
    	// The loader is chosen by the name suffix alone. Any name not ending in "uvl" goes through
    	// the UIF path.
    	boolean isUVL = imageName.endsWith(UVL);
		if (isUVL) {
			imagePlus = _loadUVL(imageDir, imageName);
		} else {
			imagePlus = _loadUIF(imageDir, imageName);
		}
    	
		// The image is loaded before the range dialog because loading sets _numOfXDirPixel and
		// _numOfYDirPixel, which the dialog shows as its initial maximum values. They stay 256
		// each if loading stopped early. A slot in the returned array stays null for each OBJ file
		// that failed to read.
		Shape[] shapes = _loadObjs(objFiles);
		
		// user must define the range of vertices in obj file
		// to superimpose objs on UIF (or UVL)
        XYRangeGUI f = new XYRangeGUI(0,_numOfXDirPixel, 0, _numOfYDirPixel);
        f.setTitle("Contour Vertex Range");
        // Closing this window with the frame's close button disposes only the dialog.
        f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        f.pack();
        f.setVisible(true);
        
        // This thread spins until the dialog reports completion or is closed. The range values
        // below are read only after completion.
        while (!f.isDone() && f.isDisplayable()){
        }
        if (!f.isDone()) {
        	return;
        }
        
        // The ranges are stored in fields because _superimposeObjsOnUif reads them from there.
        // They must be set before that call.
        xRange[0] = f.getXMin();
        xRange[1] = f.getXMax();
        yRange[0] = f.getYMin();
        yRange[1] = f.getYMax();
        f.dispose();
		
		// If the image could not be loaded, the shapes have still been read and the range asked
		// for, but nothing is drawn or shown.
		if (imagePlus != null) {
			_superimposeObjsOnUif(imagePlus, shapes);
		}
    }
	
	/**
	 * Opens a file dialog to select the specified type of files.
	 * 
	 * @param fileExtensions specified file type
	 * @param title The title of the dialog
	 * @param description The description of the acceptable filenames
	 * @return An array of the chosen filenames
	 */
	private File[] _openFiles(String [] fileExtensions, String title, String description) {
		 // The dialog opens in the process's current working directory.
		 JFileChooser fileChooser = new JFileChooser(".");
		 fileChooser.setDialogTitle(title);
         ShapeToolsFileFilter filter = new ShapeToolsFileFilter();
         for (int i = 0; i < fileExtensions.length; i++) {
        	 filter.addExtension(fileExtensions[i]);
         }
         filter.setDescription(description);
         fileChooser.addChoosableFileFilter(filter);
         fileChooser.setMultiSelectionEnabled(true);

         // The dialog's parent is the ImageJ frame. Any result other than approval, such as cancel
         // or an error, returns null.
         int stateFileChooser = fileChooser.showOpenDialog(IJ.getInstance());
         if (stateFileChooser != JFileChooser.APPROVE_OPTION) {
           	return null;
         }
		
		return fileChooser.getSelectedFiles();
	}
	
	/**
	 * Loads UVL file.
	 * 
	 * @param uvlDir file path
	 * @param uvlName file name
	 * @return ImagePlus in UVL file
	 */
	private ImagePlus _loadUVL(String uvlDir, String uvlName) {
		
		if (uvlDir != null && uvlName != "") {
			UVL_Reader reader = null;
			reader = new UVL_Reader();
			// The reader's file content is taken right after load because it supplies the image
			// dimensions below.
			ImagePlus imagePlus = reader.load(uvlDir, uvlName);
			UVLFileContent uvlFileContent = reader.getUVLFileContent();
			
			// set height and width of a UIF image on this object
			_numOfYDirPixel = uvlFileContent.getHeight();
			_numOfXDirPixel = uvlFileContent.getWidth();
			
			// set file names (contour numbers) in a UVL file
			Vector<String> fileNames = uvlFileContent.getFileList();
			int numOfFiles = fileNames.size();
			float[] fileNumbers = new float[numOfFiles];
			for (int fileIndex = 0; fileIndex < numOfFiles; fileIndex++) {
				// Each entry needs at least two space-separated tokens, and the second must parse
				// as a float, e.g. "3 12.5" gives 12.5. Fewer tokens throw NoSuchElementException;
				// a non-numeric second token throws NumberFormatException.
				StringTokenizer token = new StringTokenizer(fileNames.elementAt(fileIndex), " ");
				token.nextToken();
				fileNumbers[fileIndex]= Float.parseFloat(token.nextToken());
			}
			return imagePlus;
		} else {
			return null;
		}
	}

	/**
	 * Loads a UIF file as ImagePlus object
	 * 
	 * @param uifDir file path
	 * @param uifName file name
	 * @return ImagePlus of UIF
	 */
	private ImagePlus _loadUIF(String uifDir, String uifName) {

		if (uifDir != null && uifName != null && uifName != "") {
			// The suffix check is case-sensitive, and the suffix is appended without a dot, e.g.
			// "scan" becomes "scanuif".
			if (!uifName.endsWith(UIF)) {
				uifName = uifName + UIF;
			}
			UIF_Reader reader = new UIF_Reader();
			ImagePlus imagePlus = reader.load(uifDir + System.getProperty("file.separator")+ uifName);
			// UIF_Reader.load returns null when the file cannot be opened or no reader claims it.
			if (imagePlus == null) {
				IJ.error("Unable to read UIF. Dir=" + uifDir + " File=" + uifName);
				return null;
			}

			// set height and width of a UIF image on this object
			_numOfYDirPixel = imagePlus.getHeight();
			_numOfXDirPixel = imagePlus.getWidth();

			return imagePlus;
		} else {
			return null;
		}
	}
	
	/**
	 * Loads a Minc Contour OBJ file and return Shape
	 * 
	 * @param objFiles Minc Contour OBJ file
	 * @return set of shape
	 */
	private Shape[] _loadObjs(File[] objFiles) {
		
     	// There is one slot per selected file, in selection order. Slots for files that throw stay
     	// null.
     	int numOfobjFiles = objFiles.length;
    	Shape[] shapes = new Shape[numOfobjFiles];
    	for (int i = 0; i < numOfobjFiles; i++) {
    		// Obj Shape 	
			MincAsciiLineShapeReaderSpi spi;
			MincAsciiLineShapeReader reader;
    		try {
    			String objDir = objFiles[i].getParent();
    			// The separator is added only when the file has a parent directory.
    			if (objDir != null) {
    				objDir = objDir + System.getProperty("file.separator");
    			}
    			String objFileName = objFiles[i].getName();
				FileImageInputStream fis = new FileImageInputStream(
						new File(objDir + objFileName));
				spi = new MincAsciiLineShapeReaderSpi();
				reader = (MincAsciiLineShapeReader)spi
						.createReaderInstance();
				reader.setInput(fis, false);
				shapes[i] = reader.getShape();
			} catch (FileNotFoundException e) {
				IJ.error(objFiles[i].getPath() + objFiles[i].getName() + " is not found.");
			} catch (IOException e) {
				IJ.error("IO Exception with file, " + objFiles[i].getName() + ": " + e.getMessage());
			}
    	}
    	
    	return shapes;
	}
	
	/**
	 * Superimpose objs on each uif image
	 * 
	 * @param imagePlus ImagePlus loaded from the last UIF file
	 * @param shapes Object Shape Components
	 */
	private void _superimposeObjsOnUif(ImagePlus imagePlus, Shape[] shapes) {	

		if (imagePlus == null || shapes == null) {
			IJ.error("ImagePlus was not created or shapes was created.");
		}

		ImageStack imageStack = imagePlus.getStack();
		ImageProcessor processor = null;

		int numOfShape = shapes.length;
		for (int shapeIndex = 0; shapeIndex < numOfShape; shapeIndex++) {
			// step sizes from the user-defined vertex range
			float xStepSize = (float) _numOfXDirPixel / (xRange[1] - xRange[0]);
			float yStepSize = (float) _numOfYDirPixel / (yRange[1] - yRange[0]);
				
			if (shapes[shapeIndex] == null) {
				continue;
			}
			int[][] vertexIndices = null;
			try {
				vertexIndices = _getContourIndices(shapes[shapeIndex]);
			} catch(InappropriateGeometryException e) {
				IJ.error("The shape does not contain contours.");
				continue;
			}
			
			// get coordinate of vertex for each shape
			IPointSet pointSet = shapes[shapeIndex].getVertices();
			float[][] coords = pointSet.getPoints();
			
			int numOfContour = vertexIndices.length;
			for (int contour = 0; contour < numOfContour; contour++) {
				int numOfPointsOnContour = vertexIndices[contour].length;
				int fileIndex = 0;

				int stackSize = imageStack.getSize();
				// Every contour is drawn on every slice. ImageStack slice numbers start at 1,
				// hence fileIndex + 1.
				for(int i = 0; i < stackSize; i++) {
					fileIndex = i;
					processor = imageStack.getProcessor(fileIndex+1);

					for (int vertexIndex = 0; vertexIndex < numOfPointsOnContour; vertexIndex++) {
						// transfer from coordinate system to index of image pixel
						int xCoord = _transferCoordToPixel(coords[0][vertexIndices[contour][vertexIndex]], xRange, xStepSize);
						int yCoord = _transferCoordToPixel(coords[1][vertexIndices[contour][vertexIndex]], yRange, yStepSize);

						// put contour onto image
						processor.putPixel(xCoord, yCoord, Color.WHITE.getRGB());
					}
				}
			}
		}
		// Putting the modified stack back also gives the window the title "Superimposed Images".
		imagePlus.setStack("Superimposed Images" , imageStack);
		imagePlus.show();
	}
	
	/**
	 * Transfer coordinate value into pixel position so that UIF image and OBJ vertex
	 * coordinates (originally have different resolutions) can superimpose each other.
	 * 
	 * @param coord Vertex coordinate assigned in an OBJ file, normally corresponding to voxelized pixel position
	 * @param minmax minimum and maximum value of vertex coordinate
	 * @param stepSize displayed image size per vertex
	 * @return pixel position
	 */
	private int _transferCoordToPixel(float coord, float[] minmax, float stepSize) {
		// Shifts by the range minimum, scales, and truncates toward zero. For example, coord 10.6
		// with min 0 and step 2 gives 21. The absolute value turns a coordinate below the minimum
		// into a positive index, e.g. coord -5 gives 10.
		return Math.abs((int) ((coord - minmax[0]) * stepSize));
	}
	
	/**
	 * Returns contours included in a shape
	 * 
	 * @param shape shape extracted from MincAsciiLineShapeReader 
	 * @return contour indices
	 * @throws InappropriateGeometryException if shape does not contain contours
	 */
	private static int[][] _getContourIndices(Shape shape)
			throws InappropriateGeometryException {
		// edgeset has all contour line information
		int[][] contourVertices = null;
		// Only an edge set organised as contours is accepted. Any other edge type throws.
		if (shape.getEdges() instanceof IContourEdgeSet) {
			IContourEdgeSet edges = (IContourEdgeSet) shape.getEdges();
			int numContours = edges.numContours();

			contourVertices = new int[numContours][];
			for (int contourIndex = 0; contourIndex < numContours; contourIndex++) {
				// Each row holds the vertex indices of one contour into the shape's point set.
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
