/*
 * Loads an image volume through ImageJ, either straight from a path or through a plugin class
 * loaded by reflection. Each slice becomes flat arrays of calibrated point coordinates and
 * intensities. sample then cuts one axial, coronal or sagittal slice out of those arrays, builds a
 * grid of quad faces over it, and wraps points, faces, intensities and per-row bookkeeping into a
 * Shape. Every constructor fills the cached arrays and sizes through _obtainImageInfo, and sample
 * and canSample read them afterwards.
 */
package edu.ucla.loni.ccb.shape.imagej.loni;

import edu.ucla.loni.ccb.dx.About;
import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.ShapeImpl;
import edu.ucla.loni.ccb.shape.attribute.AttributeSet;
import edu.ucla.loni.ccb.shape.attribute.FloatArrayAttribute;
import edu.ucla.loni.ccb.shape.attribute.IntArrayAttribute;
import edu.ucla.loni.ccb.shape.geometry.CGALFaceSet;
import edu.ucla.loni.ccb.shape.geometry.IEdgeSet;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;

import ij.ImagePlus;
import ij.ImageStack;
import ij.io.FileInfo;
import ij.io.FileOpener;
import ij.measure.Calibration;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ImageJAdapter
{
    public static final String version = "1.0.0";
    
    /**
     * Each view shares its value with the plane it lies in, so either name works in sample, which
     * tests the view names, and in _createShape, which tests the plane names.
     */
    public static int AXIAL_VIEW = 0, XY_PLANE = 0;
    public static int CORONAL_VIEW = 1, XZ_PLANE = 1;
    public static int SAGITTAL_VIEW = 2, YZ_PLANE = 2;
    
    /**
     * These values are kept apart from the view values 0 to 2, and any other value reads the image
     * unflipped.
     */
    public static int FLIP_NONE=10;
    public static int FLIP_HORIZONTAL=11;
    public static int FLIP_VERTICAL=12;

    
    /**
     * Indexed [slice][axis][point], with axis 0 to 2 for x, y, z. Points run row by row through
     * the ROI, so with a full-image ROI point y*width + x is pixel (x, y).
     */
    private float[][][] _coordCubic;
    /**
     * Indexed [slice][point], in the same point order as the coordinates.
     */
    private float[][]   _intensity;
    
    private ImagePlus _imagePlus;
    private int _width, _height;
    private int _stackSize;
    
    /**
     * Read by _obtainImageInfo, so it must be set before that runs.
     */
    private int _flip = FLIP_NONE;


    
    public ImageJAdapter(String directory, String fileName)
    {
    	// The path is dir + fileName with nothing in between, so dir needs its trailing separator
    	// here.
    	_readImageInfo(directory, fileName, FLIP_NONE);
    }
    
    public ImageJAdapter(String directory, String fileName, int flip)
    {
    	_readImageInfo(directory, fileName, flip);
    }

    /**
     * Creates an instance and loads a volume using a plugin.
     *
     * @param dir The directory for the image file.
     * @param fileName The image file's name.
     * @param pluginDir The directory of the plugin.
     * @param className The name of the plugin.
     * @throws MalformedURLException
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     */
    public ImageJAdapter(String dir, String fileName, 
            String pluginDir, String className) 
            throws MalformedURLException, ClassNotFoundException, 
                    InstantiationException, IllegalAccessException, 
                    InvocationTargetException, NoSuchMethodException
    {
    	_readImageVolume(dir, fileName, pluginDir, className, FLIP_NONE);
    }
    
    public ImageJAdapter(String dir, String fileName, 
            String pluginDir, String className, int flip)
            throws MalformedURLException, ClassNotFoundException, 
                    InstantiationException, IllegalAccessException, 
                    InvocationTargetException, NoSuchMethodException
    {
    	_readImageVolume(dir, fileName, pluginDir, className, flip);
    }
    
    
    public static void main(String[] args)
    {
       System.out.println("ImageJAdapter library version " + ImageJAdapter.version + " (uses DXJava library version: " + About.version() + ")");
    }

    
    public int getWidth()
    {
        return _width;
    }
    
    public int getHeight()
    {
        return _height;
    }
    
    public int getDepth()
    {
        return _stackSize;
    }
    
    /**
     * Builds a fresh Shape on every call. The sagittal and coronal views gather points into new
     * arrays, while the axial view passes the cached slice arrays on directly.
     */
    public Shape sample(int plane, int slice) throws IllegalArgumentException 
    {
        if (!canSample(plane, slice))
            throw new IllegalArgumentException("The slice given (" + slice + ") is not in the image volume.");
        
        float[][] dataArray = null;
        float[] intensity = null;
        
        int[][] quadFaces = null;
        
        if (plane == AXIAL_VIEW)
        {
        	// data points
            dataArray = _coordCubic[slice]; // return a copy?
            intensity = _intensity[slice]; // return a copy?
            
            // data faces
            int index=0;
            // One quad per grid cell, listing (x,y), (x+1,y), (x+1,y+1), (x,y+1); with width 4 the
            // cell at x=1, y=2 is 9, 10, 14, 13. An image one pixel wide or high yields no faces.
            quadFaces = new int[(_width-1)*(_height-1)][];
            for (int y=0; y<_height-1; y++)
            {
                for (int x=0; x<_width-1; x++)
                {
                    int yLevel=y*_width;
                    int[] faceIndices=new int[4];
                    faceIndices[0]=yLevel+x;
                    faceIndices[1]=yLevel+x+1;
                    faceIndices[2]=yLevel+x+1+_width;
                    faceIndices[3]=yLevel+x+_width;
                    quadFaces[index++]=faceIndices;
                }
            }            
        }
        else if (plane == SAGITTAL_VIEW)
        {
        	// data points
            int numOfPoints=_height*_stackSize;
            dataArray = new float[3][numOfPoints];
            intensity = new float[numOfPoints];
                
            int index = 0;
            // slice is the x column, and adding _width for each y steps down it; with width 5 and
            // slice 2 it reads points 2, 7, 12 and so on.
            int column=slice;
            for (int y=0; y<_height; y++)
            {
                for (int z=0; z<_stackSize; z++)
                {
                    
                    dataArray[0][index] = _coordCubic[z][0][column];
                    dataArray[1][index] = _coordCubic[z][1][column];
                    dataArray[2][index] = _coordCubic[z][2][column];
                    intensity[index] = _intensity[z][column];
                    index++;
                }
                column+=_width;
            }
            
            // data faces
            index = 0;
            // With _stackSize 3, the cell at y=1, z=0 has base 3 and corners 3, 6, 7, 4.
            quadFaces = new int[(_stackSize-1)*(_height-1)][];
            for (int z=0; z<_stackSize-1; z++)
            {
                for (int y=0; y<_height-1; y++)
                {
                    // point (y,z) sits at y*_stackSize+z, so a row of y is _stackSize points long
                    int base=y*_stackSize+z;
                    int[] faceIndices=new int[4];
                    faceIndices[0]=base;
                    faceIndices[1]=base+_stackSize;
                    faceIndices[2]=base+_stackSize+1;
                    faceIndices[3]=base+1;
                    quadFaces[index++]=faceIndices;
                }
            }
        }
        else if (plane == CORONAL_VIEW)
        {
        	// data points
            int numOfPoints=_width*_stackSize;
            dataArray = new float[3][numOfPoints];
            intensity = new float[numOfPoints];
                
            int index = 0;
            // slice is the y row. The offset runs along that row for each z and is then reset, so
            // points sit at z*_width + x.
            int row=slice*_width;
            for (int z=0; z<_stackSize; z++)
            {
                for (int x=0; x<_width; x++)
                {
                    
                    dataArray[0][index] = _coordCubic[z][0][row];
                    dataArray[1][index] = _coordCubic[z][1][row];
                    dataArray[2][index] = _coordCubic[z][2][row];
                    intensity[index] = _intensity[z][row];
                    row++;
                    index++;
                }
                row=slice*_width;
            }

            // data faces
            index = 0;
            // Same layout as the axial grid with z in place of y; with width 4 the cell at x=0,
            // z=1 is 4, 5, 9, 8.
            quadFaces = new int[(_stackSize-1)*(_width-1)][];
            for (int z=0; z<_stackSize-1; z++)
            {
                for (int x=0; x<_width-1; x++)
                {
                    int zLevel=z*_width;
                    int[] faceIndices=new int[4];
                    faceIndices[0]=zLevel+x;
                    faceIndices[1]=zLevel+x+1;
                    faceIndices[2]=zLevel+x+1+_width;
                    faceIndices[3]=zLevel+x+_width;
                    quadFaces[index++]=faceIndices;
                }
            }
        }
        
        // canSample has already rejected any other plane value, so all three arrays are set here.
        return _createShape(dataArray, quadFaces, intensity, plane);
    }
    
    public boolean canSample(int viewPoint, int slice)
    {
        // The slice limit depends on the view: axial slices count through the stack, sagittal
        // through x (width) and coronal through y (height). For width 256, sagittal accepts 0 to
        // 255, and an unknown view gives false.
        if (slice < 0)
            return false;
        
	if (viewPoint == AXIAL_VIEW)
	{
            if (slice > _stackSize-1)
                return false;
	}
        else if (viewPoint == SAGITTAL_VIEW)
        {
            if (slice > _width-1)
                return false;
        }
        else if (viewPoint == CORONAL_VIEW)
        {
            if (slice > _height-1)
                return false;
        }
        else
            return false;

	return true;
    }

    
    private void _readImageInfo(String dir, String fileName, int flip)
    {
    	 _imagePlus = new ImagePlus(dir + fileName);
    	 
    	 // The flip mode is applied while slices are read, so it is stored first.
    	 _flip=flip;
    	 _obtainImageInfo();
    }
    
    private void _readImageVolume(String dir, String fileName, 
            String pluginDir, String className, int flip) 
            throws MalformedURLException, ClassNotFoundException, 
                    InstantiationException, IllegalAccessException, 
                    InvocationTargetException, NoSuchMethodException
    {
    	_flip=flip;
    	
    	URL url = null;
        File pluginDirFile = new File(pluginDir);
        // The trailing slash makes the class loader treat the URL as a directory of class files.
        url = new URL("file:" + pluginDirFile.getAbsolutePath() + "/");
        
        // The loader asks its parent first, so classes such as ImagePlus resolve to the same ones
        // this adapter uses.
        ClassLoader loader = new URLClassLoader(new URL[] {url});
        
        Class pluginClass = null;
        pluginClass = loader.loadClass(className);
        Object obj = null;
        // Needs an accessible no-argument constructor.
        obj = pluginClass.newInstance();
        
        // create image reader
        boolean methodFound = false;
        // Only methods declared on the class itself are searched, in whatever order reflection
        // returns them. The first one that returns ImagePlus, ImageProcessor or FileInfo and takes
        // either one File or two Strings is called.
        Method[] methods = pluginClass.getDeclaredMethods();
        for (int i=0; i<methods.length; i++)
        {
            String returnType = methods[i].getReturnType().getName();
            if (returnType.equals("ij.ImagePlus"))
            {
                Class[] parameters = methods[i].getParameterTypes();
                if (parameters.length == 1)
                {
                    if (parameters[0].getName().equalsIgnoreCase("java.io.File"))
                    {
                        // A single File argument gets dir + "/" + fileName, while two String
                        // parameters get dir and fileName separately.
                        File file = new File(dir + "/" + fileName);
                        Object[] arguments = {file};
                        _invokeMethod(methods[i], obj, arguments, returnType);
                        methodFound = true;
                        break;
                    }
                }
                else if (parameters.length == 2)
                {
                    if (   (parameters[0].getName().equalsIgnoreCase("java.lang.String"))
                        && (parameters[1].getName().equalsIgnoreCase("java.lang.String"))
                       )
                    {
                        Object[] arguments = {dir, fileName};
                        _invokeMethod(methods[i], obj, arguments, returnType);
                        methodFound = true;
                        break;
                    }
                }
            }
            else if (returnType.equals("ij.process.ImageProcessor"))
            {
                Class[] parameters = methods[i].getParameterTypes();
                if (parameters.length == 1)
                {
                    if (parameters[0].getName().equalsIgnoreCase("java.io.File"))
                    {
                        File file = new File(dir + "/" + fileName);
                        Object[] arguments = {file};
                        _invokeMethod(methods[i], obj, arguments, returnType);
                        methodFound = true;
                        break;
                    }
                }
                else if (parameters.length == 2)
                {
                    if (   (parameters[0].getName().equalsIgnoreCase("java.lang.String"))
                        && (parameters[1].getName().equalsIgnoreCase("java.lang.String"))
                       )
                    {
                        Object[] arguments = {dir, fileName};
                        _invokeMethod(methods[i], obj, arguments, returnType);
                        methodFound = true;
                        break;
                    }
                }
            }
            else if (returnType.equals("ij.io.FileInfo"))
            {
                Class[] parameters = methods[i].getParameterTypes();
                if (parameters.length == 1)
                {
                    if (parameters[0].getName().equalsIgnoreCase("java.io.File"))
                    {
                        File file = new File(dir + "/" + fileName);
                        Object[] arguments = {file};
                        _invokeMethod(methods[i], obj, arguments, returnType);
                        methodFound = true;
                        break;
                    }
                }
                else if (parameters.length == 2)
                {
                    if (   (parameters[0].getName().equalsIgnoreCase("java.lang.String"))
                        && (parameters[1].getName().equalsIgnoreCase("java.lang.String"))
                       )
                    {
                        Object[] arguments = {dir, fileName};
                        _invokeMethod(methods[i], obj, arguments, returnType);
                        methodFound = true;
                        break;
                    }
                }
            }
        }
        
        // No method matched, so no image was loaded and construction fails.
        if (!methodFound)
        {
            throw new NoSuchMethodException("The plugin " + className + " has no methods that might load an image.");
        }
    }
    
    
    

    private void _invokeMethod(Method method, Object obj, Object[] arguments, String returnType) 
            throws IllegalArgumentException, IllegalAccessException, InvocationTargetException
    {
        // Each result type ends up as an ImagePlus before the slices are read.
        if (returnType.equals("ij.ImagePlus"))
        {
            _imagePlus = (ImagePlus)method.invoke(obj, arguments);
            _obtainImageInfo();
        }
        else if (returnType.equals("ij.process.ImageProcessor"))
        {
            ImageProcessor imageProcessor = null;
            imageProcessor = (ImageProcessor)method.invoke(obj, arguments);
            // A single processor becomes a one-slice ImagePlus with an empty title.
            _imagePlus = new ImagePlus("", imageProcessor);
            _obtainImageInfo();
        }
        else if (returnType.equals("ij.io.FileInfo"))
        {
            FileInfo fileInfo = null;
            fileInfo = (FileInfo)method.invoke(obj, arguments);
            FileOpener fo = new FileOpener(fileInfo);
            // false opens the image without displaying it.
            _imagePlus = fo.open(false);
            _obtainImageInfo();
        }
    }
    
    private void _obtainImageInfo()
    {
        // Sizes come from the loaded image, and every slice is read with them.
        _height = _imagePlus.getHeight();
        _width = _imagePlus.getWidth();

        _stackSize=_imagePlus.getImageStackSize();
        
        Calibration calibration = _imagePlus.getCalibration();
        // The calibration gives the physical size of a voxel, which scales pixel indexes into
        // coordinates.
        double pixelDepth = calibration.pixelDepth;
        double pixelHeight = calibration.pixelHeight;
	double pixelWidth = calibration.pixelWidth;
        
        _coordCubic = new float[_stackSize][][];
        _intensity = new float[_stackSize][];
        
        float zCoord = 0;
        for (int z=0; z<_stackSize; z++)
        {
            ImageStack imageStack = _imagePlus.getStack();
            // ImageJ numbers stack slices from 1.
            ImageProcessor imageProcessor = imageStack.getProcessor(z+1);
            
            int numOfPoints=_height*_width;
            float[][] coord = new float[3][numOfPoints];
            float[] sliceIntensity = new float[numOfPoints];
            
            int index = 0;
            
            // The flip runs on the processor before any pixel is read, so intensities come from
            // the flipped image while coordinates still follow x and y in order.
            Rectangle r = imageProcessor.getRoi();
            if (_flip == FLIP_HORIZONTAL)
            {
                imageProcessor.flipHorizontal();
            }
            else if (_flip == FLIP_VERTICAL)
            {
                imageProcessor.flipVertical();
            }
            
            for (int y=r.y; y < r.y + r.height; y++)
            {
                for (int x=r.x; x < r.x + r.width; x++)
                {
                    // With pixelWidth 0.5, column 4 maps to x = 2.0. z is the slice index times
                    // pixelDepth, so slice 2 at depth 1.5 sits at 3.0.
                    float xCoord = (float)(x * pixelWidth);
                    float yCoord = (float)(y * pixelHeight);

                    coord[0][index] = xCoord;
                    coord[1][index] = yCoord;
                    coord[2][index] = zCoord;
                    // getf gives the value itself; getPixel gives a 32-bit pixel's float bits
                    sliceIntensity[index++] = imageProcessor.getf(x,y);
                }//end for x
            }//end for y
            _coordCubic[z] = coord;
            _intensity[z] = sliceIntensity;
            // z coordinate of the next slice
            zCoord = (float)((z+1)*pixelDepth);
        }//end for stackSize
            
        
    }
    
 
    
    
    private Shape _createShape(float[][] coord, int[][] faces, float[] intensity, int plane)
    {
        // The face set is built over the point set and supplies the edge set, so points, edges and
        // faces all share one vertex numbering.
        IrregularPointSet pointSet = new IrregularPointSet(coord);
        CGALFaceSet cGALFaceSet = new CGALFaceSet(pointSet,faces);
        Shape shape = new ShapeImpl();
        
        
        // set vertices
        shape.setVertices(pointSet);
        
        // construct edges from face

        IEdgeSet newEdges = cGALFaceSet.getEdges();
        // set edges and faces
        shape.setEdges(newEdges);
        shape.setFaces(cGALFaceSet);
        
        
        // The id holds the face count after "Intensity: ".
        shape.setId("Intensity: " + cGALFaceSet.size());
        
        // set vertex attribute
        AttributeSet attSet = shape.getVertices().getAttributeSet();
	// One intensity per vertex, in the point order sample produced.
	FloatArrayAttribute floatAtt = new FloatArrayAttribute("Intensity", intensity);
	attSet.addAttribute(floatAtt);
        
	/*   extra attributes   */
	// start and end vertex number and level for each row
	// if it is a axial plane, each row has a fixed y
	// if it is a coronal plane, each row has a fixed z
	// if it is a sagittal plane, each row has a fixed y
	
	int[] sAttr = null;
	int[] eAttr = null;
	float[] levelAttr = null;

        if (plane == XY_PLANE) {
	    // axial view
	    sAttr=new int[_height];
	    // Axial rows are the image rows: with width 4, row 2 runs from vertex 8 to 11, and its
	    // level is the y coordinate of its first point.
	    for (int i=0; i<_height; i++)
            {
		sAttr[i]=i*_width;
            }// end for
		    	
	    // end vertex numbers
	    eAttr=new int[_height];
	    for (int i=0; i<eAttr.length; i++)
            {
		eAttr[i]=((i+1)*_width)-1;
            }
	    // slice numbers
	    levelAttr=new float[_height];
	    int index=0;
	    for (int i=0; i<levelAttr.length; i++)
            {
		index=i*_width;
		levelAttr[i]=coord[1][index];
            }
	}// end if XY_PLANE
        else if (plane == YZ_PLANE)
        {
        	// sagittal view
        	sAttr=new int[_height];
	    	// Each sagittal row holds _stackSize points, so with _stackSize 3 row 1 spans 3 to 5;
	    	// its level is its y coordinate.
	    	for (int i=0; i<_height; i++)
        	{
        		sAttr[i]=i*_stackSize;
        	}// end for
	    	
        	// end vertex numbers
        	eAttr=new int[_height];
        	for (int i=0; i<eAttr.length; i++)
        	{
        		eAttr[i]=((i+1)*_stackSize)-1;
        	}
        	// slice numbers
        	levelAttr=new float[_height];    
        	int index=0;
        	for (int i=0; i<levelAttr.length; i++)
        	{
        		index=i*_stackSize;
        		levelAttr[i]=coord[1][index];
        	}
	    	
        }// end if YZ_PLANE
        else if (plane == XZ_PLANE)
        {
        	// coronal view
        	System.out.println("xz");
        	// Each coronal row holds _width points, and its level is the z coordinate taken from
        	// coord[2].
        	sAttr=new int[_stackSize];
	    	for (int i=0; i<_stackSize; i++)
        	{
        		sAttr[i]=i*_width;
        	}// end for
	    	
        	// end vertex numbers
        	eAttr=new int[_stackSize];
        	for (int i=0; i<eAttr.length; i++)
        	{
        		eAttr[i]=((i+1)*_width)-1;
        	}
        	// slice numbers
        	levelAttr=new float[_stackSize];
        	int index=0;
        	for (int i=0; i<levelAttr.length; i++)
        	{
        		index=i*_width;
        		levelAttr[i]=coord[2][index];
        	}
        }// end XZ_PLANE
        
        // The three row arrays go on the shape itself, not on its vertices, with one entry per
        // row.
        AttributeSet shapeAttSet = shape.getAttributeSet();
        
        IntArrayAttribute startVertexAtt = new IntArrayAttribute("startVertexIndices", sAttr);
	shapeAttSet.addAttribute(startVertexAtt);
	
	IntArrayAttribute endVertexAtt = new IntArrayAttribute("endVertexIndices", eAttr);
	shapeAttSet.addAttribute(endVertexAtt);
	
	FloatArrayAttribute levelNumbersAtt = new FloatArrayAttribute("levelNumbers", levelAttr);
	shapeAttSet.addAttribute(levelNumbersAtt);
	
        return shape;
    }
    
    
}//end-class
