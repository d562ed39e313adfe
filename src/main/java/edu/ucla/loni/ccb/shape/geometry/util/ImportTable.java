package edu.ucla.loni.ccb.shape.geometry.util;

import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.InappropriateGeometryException;
import edu.ucla.loni.ccb.shape.geometry.IrregularPointSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;

/**
 * Data import utility that imports data contained in a mutlicolumn table.
 * The table must contain at least three colums. The data is expected to be
 * stored with one point per row and that all the data is included in the
 * body of the file. Columns are delimited by tabs, spaces, and/or commas.
 * A number of leading rows may be skipped, otherwise the reading of the
 * file starts immediately in the table's body.
 */
public class ImportTable {


	/**
	 * Given a File object, import the data into a point set.
	 * @param file the File representation of the file containing the data.
	 * @return a point set.
	 * @throws FileNotFoundException if the File object does not exist.
	 * @throws IOException if an I/O error occurs.
	 */
	public static IPointSet readFile( File file )
								throws IOException, FileNotFoundException {

		FileImageInputStream in = null;
		in = new FileImageInputStream( file );
		// _processData closes the stream after the last row is read.
		return( _processData( in, 0, null ) );
	}


	/**
	 * Given a ImageInputStream, import the data into a point set.
	 * @param in the ImageInputStream object that contains the data to be read.
	 * @return a point set.
	 * @throws InappropriateGeometryException if the imported table does not
	 * have the required data.
	 * @throws IOException if an I/O error occurs.
	 */
	public static IPointSet readImageInputStream( ImageInputStream in )
								throws IOException, InappropriateGeometryException {
		return(_processData( in, 0, null ) );
	}


	/**
	 * Given a File object, import the data into a point set.
	 * @param file the File representation of the file containing the data.
	 * @param skip the number of rows to skip at the start of the table.
	 * @param columns the projection of columns to the output. If null, the
	 * first three columns are used
	 * @return a point set.
	 * @throws FileNotFoundException if the File object does not exist.
	 * @throws IOException if an I/O error occurs.
	 */
	public static IPointSet readFile( File file, int skip, int[] columns )
								throws FileNotFoundException, IOException {

		FileImageInputStream in = null;
		in = new FileImageInputStream( file );
		return( _processData( in, skip, columns ) );
	}


	/**
	 * Given a ImageInputStream, import the data into a point set.
	 * @param in the ImageInputStream object that contains the data.
	 * @param skip the number of rows to skip at the start of the table.
	 * @param columns the projection of columns to the output. If null, the
	 * first three columns are used.
	 * @return a point set.
	 * @throws InappropriateGeometryException if the imported table does not
	 * have the required data.
	 * @throws IOException if an I/O error occurs.
	 */
	public static IPointSet read( ImageInputStream in, int skip, int[] columns )
								throws InappropriateGeometryException, IOException {
		return( _processData( in, skip, columns ) );
	}


	/**
	 * A common method for data processing. Data is read and returned in a
	 * point set.
	 * @param in a ImageInputStream object that contains the input data.
	 * @param skip the number of rows to skip at the start of the table.
	 * @param columns the projection of columns to the output. If null, the
	 * first three columns are used.
	 * @return a point set.
	 */
	private static IPointSet _processData( ImageInputStream in, int skip,
										int[] columns )
								throws IOException, IllegalArgumentException {

		if ( ( columns != null ) && ( columns.length != 3 ) )
			throw( new IllegalArgumentException( "3 column indices are required. "
							+ columns.length + " were found." ) );

		// A count of zero skips nothing; only a negative count is rejected.
		if ( skip < 0 )
			throw( new IllegalArgumentException( "Number of rows to skip "
												+ skip + " must be > 0" ) );

		// skip the number of rows if any is set to skip
		int rowNumber = 0;
		String line;
		// rowNumber also counts skipped rows, so error messages give the zero-based row position
		// in the file. Skipping past the end makes readLine return null, which is ignored.
		if ( skip != 0 ) {
			for (int i=0; i<skip; i++) {
				in.readLine();
				rowNumber++;
			}
		}

		// Initialize user set or default coordinate indices
		int x = 0;
		int y = 1;
		int z = 2;
		if ( columns != null ) {
			x = columns[ 0 ];
			y = columns[ 1 ];
			z = columns[ 2 ];
		}
		if ( ( x < 0 ) || ( y < 0 ) || ( z < 0 ) )
			throw( new IllegalArgumentException( "Column number may not be negative." ) );
		Vector pointList = new Vector();

		// point index
		int pt = 0;

		// read the table row by row
		while ( ( line = in.readLine() ) != null ) {
			pt++;
			// A run of commas, spaces and tabs counts as one delimiter. So "1,,2" has two columns,
			// and empty fields never appear.
			StringTokenizer st = new StringTokenizer( line, ", \t" );
			int size = st.countTokens();
			// A row needs more tokens than the largest selected index, so columns {0, 2, 5} need
			// six. A blank row has no tokens and fails.
			if ( ( x > size - 1 ) || ( y > size - 1 ) || ( z > size - 1 ) ) {
				throw( new IllegalArgumentException( "Row number "
					+ rowNumber + " does not contain enough columns." ) );
			}
			float[] coord = new float[ 3 ];
			int count = 0;
			// Values are stored in x, y, z order: columns {4, 1, 2} on a
			// row "a b c d e" give (e, b, c). Only selected tokens are parsed, and a non-number in
			// a selected column throws NumberFormatException. If two indices are equal, that token
			// is read once, for the first of x, y, z selecting it, and the other coordinate stays 0.
			while ( st.hasMoreTokens() ) {
				if ( count == x ) {
					coord[ 0 ] = Float.valueOf( st.nextToken() ).floatValue();
				} else {
					if ( count == y ) {
						coord[ 1 ] = Float.valueOf( st.nextToken() ).floatValue();
					} else {
						if ( count == z ) {
							coord[ 2 ] = Float.valueOf( st.nextToken() ).floatValue();
						} else {
							st.nextToken();
						}
					}
				}
				count++;
			}
			// add the new coordinate point to the vector array list
			pointList.add( coord );
			rowNumber++;
		}

		// The stream is closed here even when the caller supplied it.
		in.close();

		// copy x, y, z from the Vector into a coordinate array
		int numOfPoints = pointList.size();
		// Output is coordinate-major: spatialCoord[axis][point].
		float [][] spatialCoord = new float[ 3 ][ numOfPoints ];
        for (int index=0; index < numOfPoints; index++) {
            float[] point = ( float[] )pointList.elementAt( index );
            spatialCoord[0][index] = point[ 0 ];
            spatialCoord[1][index] = point[ 1 ];
            spatialCoord[2][index] = point[ 2 ];
        }

		return new IrregularPointSet( spatialCoord );
	}

}
