package ru.ixbelix.matrix;

import ru.ixbelix.util.data.DoubleContainer;
import ru.ixbelix.util.data.RealContainer;
import ru.ixbelix.util.data.RealMath;
import ru.ixbelix.util.data.RealPointer;
import ru.ixbelix.util.data.RealVector;

/** A matrix that is densly packed (not sparse), and possibly a view on parts of a bigger matrix. */
public class DenseMatrix extends RealMatrix
{
    /** The entry number of the first element of this (sub) Matrix in the entries array. */
    public final int startIndex;

    /** The entry number of the next element of the same column in the entries array. */
    public final int rowStep;

    /** The entry number of the next element of the same row in the entries array. */
    public final int columnStep;

    /** Constructs a new DenseMatrix populated with 0 values. */
    public DenseMatrix(int nRows, int nColumns) {
        this(nRows, nColumns, true);
    }

    /** Constructs a new DenseMatrix populated with 0 values. */
    public DenseMatrix(int nRows, int nColumns, boolean rowMajor) {
        // The new container holds exactly nRows * nColumns entries, with no offset.
        this(new DoubleContainer(nRows * nColumns), nRows, nColumns, rowMajor);
    }

    /** Constructs a new DenseMatrix populated with the values of this Matrix. */
    public DenseMatrix(RealMatrix that) {
        this(that, true);
    }

    /** Constructs a new DenseMatrix populated with the values of this Matrix. */
    public DenseMatrix(RealMatrix that, boolean rowMajor) {
        // The copy uses the same container kind as the source, created through newContainer.
        this(that.container().newContainer(that.nRows * that.nColumns),
        that.nRows, that.nColumns, rowMajor);
        assign(that);
    }

    /** Constructs a DenseMatrix with the given entries, in row major order. */
    public DenseMatrix(RealContainer entries, int nRows, int nColumns) {
        this(entries, nRows, nColumns, true);
    }

    /**
    * A protected constructor that can be used to construct a DenseMatrix view with the given
    * start index, rowStep and columnStep.
    */
    protected DenseMatrix(RealContainer entries, int nRows, int nColumns,
        int startIndex, int rowStep, int columnStep) {
        super(entries, nRows, nColumns);
        this.startIndex = startIndex;
        this.rowStep = rowStep;
        this.columnStep = columnStep;
    }

    /** Constructs a DenseMatrix with the given entries, in row or column major order as given. */
    public DenseMatrix(RealContainer entries, int nRows, int nColumns, boolean rowMajor) {
        // Row-major uses rowStep = nColumns and columnStep = 1; column-major uses rowStep = 1 and
        // columnStep = nRows. In a 2x3 matrix, element (1,0) is at 3 in row-major and at 1 in
        // column-major.
        this(entries, nRows, nColumns, 0, rowMajor ? nColumns : 1, rowMajor ? 1 : nRows);
    }

    /** Assigns the content of that DenseMatrix to this, matching values in row and column major order. */
    public void assign(DenseMatrix that) {
        ensureAlgebraic();
        ensureDimensions(that);
        RealPointer it = entries.pointer();
        int index = startIndex;
        int thatStep = that.rowStep;
        int thatIndex = that.startIndex;
        RealPointer thatIt = that.entries.pointer();
        // Copies one row at a time, with each side using its own strides. Views with different
        // layouts, or a transposed view, are therefore matched element by element.
        for (int i=0; i<nRows; i++, index+=rowStep, thatIndex+=thatStep)
            RealMath.assign(it.reset(index,columnStep), thatIt.reset(thatIndex,that.columnStep), nColumns);
    }

    /** Assigns the content of that RealMatrix to this. */
    public void assign(RealMatrix that) {
        ensureAlgebraic();
        ensureDimensions(that);
        RealPointer it = entries.pointer();
        for (int i=0, index = startIndex; i!=nRows;
            i++, index += rowStep) {
            int j=0;
            for (it.reset(index, columnStep);
                j!=nColumns; j++, it.next()) it.set(that.get(i,j));
        }
    }

    public Object clone() {
        // If the storage holds exactly this matrix's elements, the superclass clone is used. A
        // view on larger storage is instead copied into a compact row-major container.
        if (entries.size() == nRows * nColumns) return super.clone();
        DenseMatrix result = new DenseMatrix(entries.newContainer(nRows * nColumns), nRows, nColumns);
        result.assign(this);
        return result;
    }

    /** Returns the Vector that has the values in column j of the Matrix. */
    public final RealVector column(int j) {
        // Column j starts j columnSteps past startIndex and moves down by rowStep.
        return entries.vector(startIndex + j * columnStep, rowStep, nRows);
    }

    /**
    * Multiplies this matrix by the vector in, storing the result in out.
    */
    public void multiply(RealVector in, RealVector out) {
        ensureAlgebraic();
        in.ensureLength(nColumns);
        out.ensureLength(nRows);
        RealPointer a = in.pointer();
        RealPointer itRow = entries.pointer();
        // Each out[row] is the inner product of that row, walked by columnStep, with in.
        for (int row=0, i=startIndex; row!=nRows; i+=rowStep, row++) {
            out.set(row,
                    RealMath.innerProduct(a, itRow.reset(i,columnStep), nColumns));
        }
    }

    /** Multiply and add, a.k.a {@code y = f*M x + y}.
    */
    public void multiplyAndAdd(double f, RealVector in, RealVector out) {
        ensureAlgebraic();
        in.ensureLength(nColumns);
        out.ensureLength(nRows);
        RealPointer a = in.pointer();
        RealPointer itRow = entries.pointer();
        for (int row=0, i=startIndex; row!=nRows; i+=rowStep, row++)
            out.add(row, f * RealMath.innerProduct(a, itRow.reset(i,columnStep),
            nColumns));
    }

    public void multiplyAndAddT(double f, RealVector in, RealVector out) {
        ensureAlgebraic();
        in.ensureLength(nRows);
        out.ensureLength(nColumns);
        RealPointer a = in.pointer();
        RealPointer itRow = entries.pointer();
        // For the transposed product, each column is walked by rowStep across nRows elements, and
        // the next column starts columnStep further on.
        for (int column=0, j=startIndex; column != nColumns ;
            column ++, j += columnStep) {
            out.add(column, f * RealMath.innerProduct(a, itRow.reset(j,rowStep),
            nRows));
        }
    }

    public void multiplyT(RealVector in, RealVector out) {
        ensureAlgebraic();
        in.ensureLength(nRows);
        out.ensureLength(nColumns);
        RealPointer a = in.pointer();
        RealPointer itRow = entries.pointer();
        for (int column=0, j=startIndex; column != nColumns ;
            column ++, j += columnStep) {
            out.set(column, RealMath.innerProduct(a, itRow.reset(j,rowStep),
            nRows));
        }
    }

    /** Returns the quadratic sum of all entries. */
    public double norm() {
        double res = 0;
        // Runs nRows times, adding the product of each row with itself.
        for (int i = startIndex, row = nRows; row-->0; i += rowStep)
            res += entries.postProduct(i,columnStep,i,columnStep,nColumns);
        return Math.sqrt(res);
    }

    /** Returns the maximum of the entry norm sums over all rows. */
    public double normMax() {
        int i = startIndex;
        double max = 0;
        // Starts at 0, so a matrix with no rows gives 0.
        for (int row = nRows; row-->0; i += rowStep)
            max = Math.max(max,entries.normSum(i, columnStep, nColumns));
        return max;
    }

    /** Returns the maximum of the entry norm sums over all columns. */
    public double normSum() {
        int i = startIndex;
        double max = 0;
        for (int column = nColumns; column-->0; i += columnStep)
            max = Math.max(max,entries.normSum(i, rowStep, nRows));
        return max;
    }

    /** Returns index of entry at a given position in the entry array. */
    public final int pos(int row, int column) {
        // With start 0, rowStep 4 and columnStep 1, position (2,3) is 0 + 8 + 3 = 11.
        return startIndex+rowStep*row+columnStep*column;
    }

    /** Unlocks this matrix so that it can be reused. */
    public final void reuse() {
        unlock();
    }

    /** Returns the Vector that has the values in row i of the Matrix. */
    public final RealVector row(int i) {
        return entries.vector(startIndex + i * rowStep, columnStep, nColumns);
    }

    /** Returns a sub matrix. */
    public final DenseMatrix submatrix(
        int row0, int column0, int nRows, int nColumns) {
        return submatrix(row0,column0,nRows,nColumns,1,1);
    }

    /** Returns a sub matrix containing every rowStep-th and every columnStep-th element of the original matrix. */
    public final DenseMatrix submatrix(int row0, int column0,
        int nRows, int nColumns, int rowStep, int columnStep) {
        // The view shares entries with this matrix, so writes through it change this matrix. The
        // steps multiply, so nested submatrices compose: a step of 2 on rows of a row-major 4x4
        // matrix gives rowStep 8.
        return new DenseMatrix(entries, nRows, nColumns, pos(row0, column0),
        this.rowStep * rowStep, this.columnStep * columnStep);
    }

    /** Returns this as a transposed matrix view. Shares the same entries as the original matrix. */
    public final DenseMatrix transpose() {
        ensureAlgebraic();
        // Swaps the dimensions and the two steps without copying. Writes to the transposed view
        // change this matrix.
        return new DenseMatrix(entries, nColumns, nRows, startIndex,
        columnStep, rowStep);
    }

}
