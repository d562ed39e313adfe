/*
 * Maps both (r, c) and (c, r) to one stored slot, so symmetry costs no extra storage. reuse clears
 * the matrix so it can be filled again.
 */
package ru.ixbelix.matrix;

import ru.ixbelix.util.data.DoubleContainer;
import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealMath;

/**
 * A symmetric banded square matrix: the entries <code>(r, c)</code> with
 * <code>|r - c| &lt; halfWidth</code> may be non-zero. Row <code>r</code> is stored at
 * <code>r*halfWidth</code> and holds <code>(r, r)</code> to <code>(r, r + halfWidth - 1)</code>,
 * the diagonal first; slots beyond the last column are not part of the matrix and are ignored. A
 * Toeplitz matrix stores only one row shared by all rows.
 */
public class SymBandedMatrix extends RealMatrix
{
    /** The number of stored entries per row, the diagonal included. */
    public final int halfWidth;

    // True if all rows share one stored row
    private boolean toeplitz;

    /** Constructs a zero matrix with general storage. */
    public SymBandedMatrix(int nRows, int halfWidth) {
        this(new DoubleContainer(nRows * halfWidth), nRows, halfWidth, false);
    }

    /** Constructs a matrix over the given entries. */
    public SymBandedMatrix(RealContainer entries, int nRows, int halfWidth, boolean toeplitz) {
        super(entries, nRows, nRows);
        this.halfWidth = halfWidth;
        this.toeplitz = toeplitz;
    }

    /** Tells whether all rows share one stored row. */
    public boolean isToeplitz() {
        return toeplitz;
    }

    public int pos(int row, int column) {
        // Taking the smaller index and the distance makes the map symmetric, and r + i equals the
        // larger index, so the check keeps both in range; with 4 rows and halfWidth 2, (2, 1) and
        // (1, 2) both give 1*2 + 1 = 3, while (3, 4) gives -1.
        int i = Math.abs(column - row);
        int r = Math.min(row, column);
        if (r < 0 || r + i >= nRows || i >= halfWidth)
            return -1;
        return (toeplitz ? 0 : r * halfWidth) + i;
    }

    /**
     * Unlocks the matrix and fills it with zeros. A Toeplitz matrix keeps its one-row storage
     * only if <code>retainUniformity</code> is set; otherwise the storage holds
     * <code>nRows*halfWidth</code> entries afterwards.
     */
    public void reuse(boolean retainUniformity) {
        // Any factorization held in the entries is about to be overwritten, so the lock no longer
        // applies.
        unlock();
        // Uniform storage survives only if it was uniform already and the caller asks for it; with
        // 5 rows, halfWidth 3 and retainUniformity false, the storage grows from 3 to 15 entries.
        toeplitz = toeplitz && retainUniformity;
        int size = toeplitz ? halfWidth : nRows * halfWidth;
        if (entries.size() != size)
            entries.resize(size);
        RealMath.assign(entries.pointer(), 0.0, size);
    }
}
