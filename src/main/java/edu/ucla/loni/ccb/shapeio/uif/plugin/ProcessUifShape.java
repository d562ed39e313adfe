package edu.ucla.loni.ccb.shapeio.uif.plugin;

import edu.ucla.loni.ccb.shape.Shape;
import edu.ucla.loni.ccb.shape.geometry.AppendableIrregularPointSet;
import edu.ucla.loni.ccb.shape.geometry.IPointSet;
import edu.ucla.loni.ccb.shape.geometry.PolylineEdgeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * This class replaces the vertices of a decoded UIF <code>Shape</code>
 * with the valid points only and builds polyline edges for them.
 */
public class ProcessUifShape {


	
	private static final int SIZE = 256;
	
	
	
	/**
	 * Same layout as DecodeImages._replaceVerticesAndEdges: the shape must hold 65536 vertices in
	 * row order, and each image row becomes one polyline.
	 */
	public static final void replaceVerticesAndEdges(Shape shape) {
		
		IPointSet source = shape.getVertices();
		
		int expectedSize = SIZE * SIZE;
		
		if (source.size() != expectedSize) {
			throw new IllegalArgumentException("The shape was expected "
					+ "to contain " + expectedSize + " vertices.");
		}
		
		// Points that will need to be skipped.
		List<Integer> skip = _createSkipList();
		
		AppendableIrregularPointSet ps = new AppendableIrregularPointSet(3);
		int[] starts = new int[SIZE];
		int[] ends = new int[SIZE];
		int index = 0;
		for (int j=0; j<SIZE; j++) {
			// starts[j] and ends[j] hold the range of row j in the new point set; a row with no
			// kept points gets ends[j] = starts[j] - 1.
			starts[j] = index;
			for(int i=0; i<SIZE; i++) {
				int packed = _pack(i,j);
				if (!skip.contains(packed)) {
					ps.appendPoint(source.getPoint(packed));
					index++;
				}
			}
			ends[j] = index - 1;
		}
		PolylineEdgeSet es = new PolylineEdgeSet(ps, starts, ends);
		shape.setVertices(ps);
		shape.setEdges(es);
	}
	
	/**
	 * Create the list of invalid points that must be removed.
	 * @return a <code>List</code> containing the <code>Integer</code>s
	 *          with the unique packed index of the (x, y) of the point.
	 *          The index is derived as (y * COL_WIDTH + x).
	 */
	private static final List<Integer> _createSkipList() {
		List<Integer> skip = new ArrayList<Integer>(SIZE);
		for (int k=129; k<SIZE; ++k) {
			// These are x = 0 for y from 129 to 255, and x = k in row 1. For k = 129, that is
			// indices 33024 and 385.
			skip.add(_pack(0, k));
			skip.add(_pack(k, 1));
		}
		skip.add(_pack(SIZE-1, SIZE-1));
		return skip;
	}
	
	/**
	 * Create the unique packed index for looking up the Points
	 * by index or <code>Integer</code>.
	 * @param i x-position of a point
	 * @param j y-position of a point
	 * @return int unique index
	 */
	private static final int _pack(int i, int j) {	
		// Row-major index, the same as the order the decoder fills vertices in.
		return j * SIZE + i;
	}
}
