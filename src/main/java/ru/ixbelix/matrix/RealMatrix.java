/*
 * Holds the state shared by matrices whose entries live in a RealContainer: the size, the
 * container and a lock flag. Subclasses map a position to a container index through pos, and get
 * relies on that map, reading zero outside the storage. Algebraic operations call ensureAlgebraic
 * first, and a factorizing solver calls lock while the entries hold its result and unlock
 * afterwards.
 */
package ru.ixbelix.matrix;

import ru.ixbelix.util.data.RealContainer;

/**
 * A matrix of reals kept in a container. A matrix is locked while its entries hold a
 * factorization instead of its values; the lock belongs to this matrix object, not to the
 * container, so other views of the same entries stay usable.
 */
public abstract class RealMatrix implements Matrix, Cloneable
{
    /** The container of the entries. */
    protected RealContainer entries;

    /** The number of rows. */
    public final int nRows;

    /** The number of columns. */
    public final int nColumns;

    // Set while the entries hold a factorization
    private boolean locked = false;

    /** Constructs a matrix of the given size over the given entries. */
    protected RealMatrix(RealContainer entries, int nRows, int nColumns) {
        this.entries = entries;
        this.nRows = nRows;
        this.nColumns = nColumns;
    }

    /** Returns a copy with its own entries; the copy is not locked. */
    public Object clone() {
        try {
            // super.clone copies the fields as they stand, which would leave both matrices writing
            // one container, so the entries are cloned; the lock is cleared because it belongs to
            // the original's factorization.
            RealMatrix clone = (RealMatrix) super.clone();
            clone.entries = (RealContainer) entries.clone();
            clone.locked = false;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);    // cannot happen, the class is Cloneable
        }
    }

    public int columnsNumber() {
        return nColumns;
    }

    /** Returns the container of the entries. */
    public RealContainer container() {
        return entries;
    }

    /** Throws an <code>IllegalStateException</code> if the matrix is locked by a factorization. */
    public void ensureAlgebraic() {
        if (locked)
            throw new IllegalStateException("The matrix is locked by a factorization");
    }

    /** Throws an <code>IllegalArgumentException</code> if that matrix has another size. */
    public void ensureDimensions(RealMatrix that) {
        // Both sizes must match; a 3x4 and a 4x3 matrix fail even though they hold the same number
        // of entries.
        if (that.nRows != nRows || that.nColumns != nColumns)
            throw new IllegalArgumentException("Incompatible matrix dimensions: " + nRows + "x" + nColumns
                + " and " + that.nRows + "x" + that.nColumns);
    }

    /** Throws an <code>IllegalArgumentException</code> if the matrix is not square. */
    public void ensureSquareMatrix() {
        if (nRows != nColumns)
            throw new IllegalArgumentException("The matrix is not square: " + nRows + "x" + nColumns);
    }

    /** Returns the entry at the given position; entries that are not stored are zero. */
    public double get(int row, int column) {
        int p = pos(row, column);
        // A negative index means the position is not stored, so zero is returned without touching
        // the container; get does not check the lock, so on a locked matrix it reads factorization
        // values.
        return p < 0 ? 0 : entries.get(p);
    }

    /** Marks the entries as holding a factorization. */
    public void lock() {
        locked = true;
    }

    /** Returns the index of an entry in the container, or -1 if the entry is not stored. */
    public abstract int pos(int row, int column);

    /** Returns the relative accuracy of the entries. */
    public double relativeAccuracy() {
        return entries.relativeAccuracy();
    }

    public int rowsNumber() {
        return nRows;
    }

    /** Releases the lock of a factorization. */
    public void unlock() {
        locked = false;
    }
}
