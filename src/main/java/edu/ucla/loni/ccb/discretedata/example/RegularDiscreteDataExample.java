package edu.ucla.loni.ccb.discretedata.example;

import edu.ucla.loni.ccb.discretedata.DiscreteDataFactory;
import edu.ucla.loni.ccb.discretedata.SampleDescriptorFactory;
import edu.ucla.loni.ccb.discretedata.io.DiscreteDataIO;
import edu.ucla.loni.ccb.discretedata.models.IDataPoint;
import edu.ucla.loni.ccb.discretedata.models.IDiscreteData;
import edu.ucla.loni.ccb.discretedata.models.ISample;
import edu.ucla.loni.ccb.discretedata.models.ISampleDescriptor;
import edu.ucla.loni.ccb.discretedata.util.ImageDiscreteDataOperations;
import edu.ucla.loni.ccb.shape.math.functions.IFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Samples a radially modulated Gaussian on a regular 512 x 512 grid, writes it to a file, reads it
 * back, reads one sample and saves a grayscale image.
 */
public class RegularDiscreteDataExample {
	/**
	 * The grid spans X_ORIGIN to X_ORIGIN + X_SIZE, that is -1 to 1 on each axis.
	 */
	private static final float X_SIZE = 2;
	private static final float Y_SIZE = 2;
	private static final float X_ORIGIN = -1;
	private static final float Y_ORIGIN = -1;
	private static final int X_NUM = 512;
	private static final int Y_NUM = 512;

	/**
	 * Float division because X_SIZE is a float. The N - 1 spacing puts the last sample on the far
	 * edge: 2 / 511 ≈ 0.003914, and -1 + 511 * DX = 1.
	 */
	private static final float DX = X_SIZE / (X_NUM - 1);
	private static final float DY = Y_SIZE / (Y_NUM - 1);

	/**
	 * The output directory must already exist, or the FileOutputStream constructor throws
	 * FileNotFoundException.
	 */
	private static final String DATA_FILENAME = "output/example_data.rdd";
	private static final String IMAGE_FILENAME = "output/example_image.png";

	private static final String IMAGE_FORMAT = "PNG";
	
	private static final float MODULATION_FREQ = 2;
	
	/**
	 * @param args
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public static void main(String[] args) throws FileNotFoundException, IOException {
		System.out.println("Creating data object");
		
		// There are many ways to create a 2D sample descriptor but this one seems most
		// natural for a grid with fixed x and y increments
		ISampleDescriptor descriptor = SampleDescriptorFactory.create(new double[] {X_ORIGIN, Y_ORIGIN}, new double[] {DX, DY}, new int[] {X_NUM, Y_NUM});
		
		// Defined below, this is just an arbitrary function we're using as an example
		IFunction function = new ModulatedGaussian();
		
		// Sampling deterministic data is useful in some situations
		IDiscreteData data = DiscreteDataFactory.sample(function, descriptor);
		
		System.out.println("Demonstrating IO");
		// Write the data to a file
		DiscreteDataIO.write(new FileOutputStream(DATA_FILENAME), data);
		
		// Read the data back into memory
		IDiscreteData readData = DiscreteDataIO.read(new FileInputStream(DATA_FILENAME));

		System.out.println("Demonstrating data access");
		// A vanilla sample to use as the argument in calls to the data object.  This sample is NOT
		// bound to the data object at this point.
		ISample samplePrototype = descriptor.getSamplePrototype();
		
		// Setting the x and y indices of the sample.  These values are integral indices of
		// x and y and would be valid even if the sample was bound to the data and given different 
		// coordinate points.
		samplePrototype.set( 0, 128 );
		samplePrototype.set( 1, 128 );
		
		// Create a prototype for the data, we can't assume anything about the dimension of the data
		// because this data object might have been loaded from file, but a prototype is allocated
		// anyway and passed to the get data method. 
		IDataPoint dataPrototype = readData.getDataPrototype();
		
		// Get the data value at the specified sample.  Notice that this sample was not created
		// by asking the data object/sample descriptor for it, it is bound only to the sample
		// descriptor.
		readData.get(samplePrototype, dataPrototype);
		System.out.println("Sample: " + samplePrototype + ", Data Value: " + dataPrototype);
		
		System.out.println("Demonstrating image creation");
		// Create a grayscale image
		ImageIO.write( 
				ImageDiscreteDataOperations.createNormalizedGrayscaleBufferedImage(readData), 
				IMAGE_FORMAT, 
				new File(IMAGE_FILENAME));
	}

	/**
	 * f(r) = cos(2π · MODULATION_FREQ · r) · exp(-r²), where r is the distance from the origin. At
	 * r = 0 it gives 1; at r = 0.25 it gives cos(π) · exp(-0.0625) ≈ -0.939.
	 */
	private static class ModulatedGaussian implements IFunction {
		/**
		 * Reads input[0] and input[1] and writes only output[0], matching the dimensions reported
		 * below.
		 */
		public void evaluate(float[] input, float[] output)
				throws IllegalArgumentException {
			double radius = Math.sqrt(input[0]*input[0] + input[1]*input[1]);
			
			output[0] = (float) (Math.cos(MODULATION_FREQ * Math.PI * 2 * radius)*Math.exp(-radius*radius));
		}

		public int getInputDimension() {
			return 2;
		}

		public int getOutputDimension() {
			return 1;
		}		
	}
}
