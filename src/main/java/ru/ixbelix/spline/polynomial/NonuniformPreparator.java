package ru.ixbelix.spline.polynomial;

import ru.ixbelix.matrix.RectBandedMatrix;
import ru.ixbelix.matrix.SymBandedMatrix;
import ru.ixbelix.spline.mesh.SimpleMesh;
import ru.ixbelix.util.data.DoubleContainer;
import ru.ixbelix.util.data.RealMath;
import ru.ixbelix.util.data.RealPointer;

/**
 * Creates matrices prepared for nonuniform data mesh calculations.
 */
class NonuniformPreparator extends MatrixPreparator {

  /**
   * Data mesh.
   */
  private SimpleMesh mesh;

  /**
   * H is computed statically because the superclass needs it before the mesh field is assigned.
   */
  protected NonuniformPreparator(SimpleMesh mesh, int splineOrder) {
    super(calculateH(mesh, splineOrder));
    this.mesh = mesh;
  }


  /**
   * Calculates nonuniform matrix A
   * {@link MatrixPreparator#calculateA(SymBandedMatrix)}.
   * 
   * @param matrixA     existing smoothing matrix A.
   */
  public void calculateA(SymBandedMatrix matrixA) {
    ensureValidMatrix(matrixA, false);
    // With no H rows the cleared matrix is the result.
    if (matrixA.nRows == 0)
      return;

    int aHalfWidth = matrixA.halfWidth;
    int hWidth = h.bandWidth;
    int hRow = h.isToeplitz() ? 0 : hWidth;
    // The sign is +1 when hWidth - 1 is even: hWidth = 3 gives degree 3 and coefficient 1/3!.
    int degree = 2 * hWidth - 3; // 2k - 1
    int nRows = h.nRows;
    int nColumns = h.nColumns;
    double coefficient =
            // (-1)^k / (2k-1)!
            (1 - 2 * ((hWidth - 1) & 1)) / RealMath.factorial(degree);

    RealPointer aPtr = matrixA.container().pointer();
    RealPointer hPtr = h.container().pointer();

    // Initialize empty matrix

    RealMath.assign(aPtr, 0d, aHalfWidth * matrixA.nRows);

    // First stage. This cycle will not be executed for small
    // matrices

    int prevPtr = 0;
    int aOffset = 0;
    for (int column = 1; column < nColumns; ++column) {
      // Only the previous hWidth - 1 columns interact with this one. Once the window slides, the H
      // and A offsets advance by one row each.
      int col0 = Math.max(column - (hWidth - 1), 0);
      int range = column - col0;
      if (col0 > 0) {
        prevPtr += hRow;
        aOffset += aHalfWidth;
      }
      hPtr.reset(prevPtr + range, hWidth - 1);
      for (int i = 0; i < range; ++i) {
        aPtr.reset(aOffset + i, aHalfWidth - 1);
        // The count is capped so no entry past the last H row is added.
        RealMath.addVector(aPtr, hPtr,
                RealMath.power(mesh.distance(column, i + col0), degree) * coefficient,
                Math.min(i + 1, nRows - col0));
      }
    }

    // Second stage

    int rows = nRows, rowPtr = 0, hRowPtr = 0;
    // Each A row is overwritten entry by entry with inner products against successive H rows. Near
    // the bottom fewer rows remain, so n shrinks.
    while (rows > 0) {
      aPtr.reset(rowPtr, 1);
      hPtr.reset(hRowPtr, 1);
      int n = Math.min(hWidth - 1, rows);
      for (int i = 0; i < n; ++i) {
        int skip = hWidth - 1 - i;
        aPtr.set(RealMath.innerProduct(aPtr, hPtr, skip));
        aPtr.next();
        hPtr.shift(hRow);
      }
      --rows;
      rowPtr += aHalfWidth;
      hRowPtr += hRow;
    }

  }

  /**
   * Calculates nonuniform matrix H {@link MatrixPreparator#matrixH()}.
   * 
   * @param mesh      data mesh.
   * @param splineOrder   polynomial spline order (decomposed to polynomial coefficients).
   */
  private static RectBandedMatrix calculateH(SimpleMesh mesh, int splineOrder) {
    int meshSize = mesh.size;
    // Order 1 needs one shared row (-1, 1) for all mesh.size - 1 rows.
    if (splineOrder == 1) {
      // First order spline. No operations required
      return new RectBandedMatrix(
              new DoubleContainer(new double[] {-1d, 1d}), meshSize - 1, 2,
              true);
    }
    int nColumns = splineOrder + 1;
    // Rows have splineOrder + 1 slots, so hPtr + splineOrder is the next row, one column to the
    // left.
    double[] hData = new double[nColumns * (meshSize - 1)];
    // First divided differences
    for (int r = 0, off = 0; r < meshSize - 1; ++r, off += nColumns) {
      double d = 1d / mesh.distance(r + 1, r);
      hData[off + 1] = d;
      hData[off] = -d;
    }
    int nVisibleRows = meshSize - 2;
    // Next orders are calculated recursively, one row less each time
    for (int k = 2; k < splineOrder; ++k) {
      int m = 0, hPtr = 0;
      while (m < nVisibleRows) {
        // first element of the row is scaled by -d'
        double d = k / mesh.distance(m + k, m);
        hData[hPtr++] *= -d;
        // inner elements: d' * (next row element - current element)
        for (int i = 1; i < k; ++i, ++hPtr)
          hData[hPtr] = d * (hData[hPtr + splineOrder] - hData[hPtr]);
        // last element: d' * next row element
        hData[hPtr] = d * hData[hPtr + splineOrder];
        ++m;
        hPtr += nColumns - k;
      }
      --nVisibleRows;
    }
    // Operation with last visible row(s)
    int m = 0, hPtr = 0;
    // The last pass omits the scaling. For order 2 with first-pass values d0 = 1 and d1 = 0.5, row
    // 0 becomes (1, -1.5, 0.5).
    while (m < nVisibleRows) {
      hData[hPtr] = -hData[hPtr];
      ++hPtr;
      for (int i = 1; i < splineOrder; ++i, ++hPtr)
        hData[hPtr] = hData[hPtr + splineOrder] - hData[hPtr];
      hData[hPtr] = hData[hPtr + splineOrder];
      ++m;
      ++hPtr;
    }

    return new RectBandedMatrix(new DoubleContainer(hData), meshSize
            - splineOrder, nColumns, false);
  }

}
