import edu.ucla.loni.ccb.shape.image.uif.UVLFileContent;
import edu.ucla.loni.ccb.shape.image.uif.UVLFileReader;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.io.OpenDialog;
import ij.plugin.PlugIn;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * <p>Title: UVL_Reader.java</p>
 * <p>Description: UVL_Reader.java reads files with .uvl in the
 * file extension. <br>
 */

public class UVL_Reader implements PlugIn {

  private UVLFileContent _fileContent = null;

  /**
   * Asks for a LONI UVL file, loads it and shows the resulting image stack.
   *
   */
  @Override
  public void run(String arg) {
    OpenDialog od = new OpenDialog ("Open LONI UVL...", arg);
    String directory = od.getDirectory();
    String name = od.getFileName();
    // A cancelled dialog gives no file name.
    if (name==null) return;
    ImagePlus imp = load(directory, name);
    if (imp!=null)
      imp.show ();
    else
      IJ.showMessage("Input Error", "Can't read file " + name + " as a UVL");
  }

  /*This method takes a String name of the file and a String name of the
    directory with the file and reads the file into an ImagePlus Object*/
  public ImagePlus load(String directory, String name) {
    if (name!=null && !name.isEmpty()) {

      int extensionIndex = name.indexOf(".");
      // Only the part before the first dot is kept, so "brain.v1.uvl" shows as "brain" in the
      // status line.
      String baseName = extensionIndex==-1?name:name.substring(0, extensionIndex);

      IJ.showStatus("Loading LONI UVL File: " + directory+baseName);

      try{
          // The parsed content is kept in a field so getUVLFileContent returns what the last
          // successful load read.
          _fileContent = _readUVLFileContent(directory + name);
      }catch (IOException e) {
          IJ.log("LONI UVL Reader: " + e.getMessage());
          return null;
      }

      int numOfFiles = _fileContent.getNumOfFiles();
      ImagePlus imagePlus = null;

      // A list with no files gives null, which run reports as an unreadable file.
      if (numOfFiles > 0) {

            Vector<String> fileNames = _fileContent.getFileList();

          //Define the size of a new image stack
          ImageStack stack = new ImageStack(_fileContent.getWidth(), //Width
                                            _fileContent.getHeight() //Height
                                            );

        //Load all the image slices of the image stack to the arrays
        ImagePlus [] tempImagePlus = new ImagePlus [numOfFiles];
        String [] tempFileNames = new String [numOfFiles];

        for (int index = 0; index < numOfFiles; index++) { //load all the slices
          // Each list entry may hold more than one space-separated field, and only the first one
          // is taken as the slice file name.
          StringTokenizer tokenizer = new StringTokenizer(fileNames.elementAt(index), " ");
          String fileName = null;
         try {
           fileName = tokenizer.nextToken();
         }
         catch (NoSuchElementException nse) {
           IJ.log ("Either file name or file number is missing from file # " +
                   index +  " in file: " + name);
         }
         catch (NumberFormatException nfe) {
           IJ.log ("Cannot parse file number associated with file name: " +
                   name);
         }

            //Create an instance of the UIF_Reader
            UIF_Reader reader = new UIF_Reader();
      ImagePlus imp = reader.load(directory + fileName);

            //Load the slices into the Arrays
            tempImagePlus[index] = imp;
            tempFileNames[index] = fileName;
        }
            //Add the image slices to the image stack

        for (int i = 0; i < numOfFiles; i++) {
          if (tempImagePlus[i] == null) {
            IJ.log("LONI UVL Reader: cannot read slice file " + tempFileNames[i]);
            return null;
          }
          // Slices keep the order of the file list and are labelled with their file names.
          stack.addSlice(tempFileNames[i], tempImagePlus[i].getProcessor());
        }

        // The stack title is the full file name, extension included.
        imagePlus = new ImagePlus(name, stack);
      }
      return imagePlus;
    }
    return null;
  }

   public UVLFileContent getUVLFileContent() {
      return _fileContent;
  }

  private UVLFileContent _readUVLFileContent(String inputFileName) throws
      IOException, FileNotFoundException {
    // -- obtain LONI UVL file input stream
    InputStream inputStream = null;
    try {
        inputStream = new FileInputStream(inputFileName);
    }
    catch(FileNotFoundException e) {
        // The path is put into the message because load logs only the message text.
        throw new FileNotFoundException("Cannot find input file " +
                                        inputFileName);
    }

    BufferedInputStream bufferStream = new BufferedInputStream(inputStream);
    return UVLFileReader.readUVLFile(bufferStream);
  }
}
