/*
 * Stores a band of bandWidth entries per row and multiplies by vectors straight from that storage.
 * pos turns a position into a container index, which both products and the inherited get rely on,
 * and both products refuse a locked matrix.
 */
package ru.ixbelix.matrix;

import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealVector;

/**
 * A rectangular banded matrix of <code>nRows</code> rows and <code>nRows + bandWidth - 1</code>
 * columns: row <code>k</code> holds the entries <code>(k, k)</code> to
 * <code>(k, k + bandWidth - 1)</code>, all others are zero. The rows are stored one after another,
 * <code>bandWidth</code> entries each; a Toeplitz matrix stores only one row shared by all rows.
 */
public class RectBandedMatrix extends RealMatrix
{
    /** The number of entries in the band of a row. */
    public final int bandWidth;

    // True if all rows share one stored row
    private final boolean toeplitz;

    /** Constructs a banded matrix over the given entries. */
    public RectBandedMatrix(RealContainer entries, int nRows, int bandWidth, boolean toeplitz) {
        super(entries, nRows, nRows + bandWidth - 1);
        this.bandWidth = bandWidth;
        this.toeplitz = toeplitz;
    }

    /** Tells whether all rows share one stored row. */
    public boolean isToeplitz() {
        return toeplitz;
    }

    /** Multiplies this matrix by the vector in, storing the result in out. */
    public void multiply(RealVector in, RealVector out) {
        ensureAlgebraic();
        in.ensureLength(nColumns);
        out.ensureLength(nRows);
        // Row r reaches only columns r to r + bandWidth - 1, so one run of bandWidth stored
        // entries from the diagonal slot is combined with in from position r; with 3 rows and
        // bandWidth 2, row 1 pairs entries 2 and 3 with in[1] and in[2].
        for (int row = 0; row < nRows; row++)
            out.set(row, entries.postProduct(pos(row, row), 1, in.pointer(row, 1), bandWidth));
    }

    /** Multiplies the transposed of this matrix by the vector in, storing the result in out. */
    public void multiplyT(RealVector in, RealVector out) {
        ensureAlgebraic();
        in.ensureLength(nRows);
        out.ensureLength(nColumns);
        // out is built up by add, so it must start at zero; each row then spreads in[row] times
        // its band onto out[row] to out[row + bandWidth - 1].
        out.assign(0.0, nColumns);
        for (int row = 0; row < nRows; row++) {
            double d = in.get(row);
            for (int j = 0, i = pos(row, row); j < bandWidth; j++, i++)
                out.add(row + j, entries.get(i) * d);
        }
    }

    public int pos(int row, int column) {
        // With 3 rows and bandWidth 2, (1, 2) gives j = 1 and index 3, or 1 when Toeplitz, while
        // (2, 0) gives j = -2 and so -1.
        int j = column - row;
        if (row < 0 || row >= nRows || j < 0 || j >= bandWidth)
            return -1;
        return (toeplitz ? 0 : row * bandWidth) + j;
    }
}
