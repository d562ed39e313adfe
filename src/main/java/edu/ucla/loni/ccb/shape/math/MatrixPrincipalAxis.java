package edu.ucla.loni.ccb.shape.math;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

/**
 * A class used to get the eigenvectors of a matrix.
 * For instance, we can use this class to find the longitude,
 * latitude, and altitude of a 3D surface (or data cloud).
 * <p>
 * Taking the matrix that contains x, y, and z points as a row in this matrix,
 * we want to compute the three eigenvectors along which
 * the energy of data will be minimized respectively.
 * Since a three-dimension space is assumed, finding three eigenvectors is 
 * equivalent to solving a cubic equation. The Jama package has efficient 
 * routines for solving such an equation. 
 */
public class MatrixPrincipalAxis 
{
    /**
     * Returns a matrix whose columns are the three eigenvectors
     * of the given matrix, each shifted by the center-of-mass.
     * <p>
     * To find the eigenvectors, first a center-of-mass is computed 
     * based on the data points.
     * Then, this center is subtracted from each row of the matrix.
     * 
     * @param M an 3xD matrix where D is the number of data points.
     * <p>
     * Note: the elements of M may be modified.
     * 
     * @return a 3x3 matrix whose columns are the eigenvectors.
     * 
     * @throw  NullPointerException if the input matrix is null.
     */
    public static Matrix principalAxis(Matrix M) throws NullPointerException 
    {
        // Calculate the center-of-mass.
        // Generate an Euclidean vector space.
        double[] cm = {0.0, 0.0, 0.0};
        // cm has three slots, so M may have at most three rows; a fourth row throws
        // ArrayIndexOutOfBoundsException. With zero columns each mean is 0.0/0, which is NaN.
        int rowDim = M.getRowDimension();
        int colDim = M.getColumnDimension();
        for(int i=0; i<rowDim; ++i) 
        {
            for(int j=0; j<colDim; ++j) 
            {
                cm[i] += M.get(i, j);
            }
            cm[i] /= colDim;
        }
        // Calculate each data point's position in the new space.
        for(int i=0; i<rowDim; ++i) 
        {
            for(int j=0; j<colDim; ++j) 
            {
                // Centers M in place, so the caller's matrix is left holding the centered points.
                // The product below is then the 3x3 scatter matrix of those points.
                M.set(i, j, M.get(i, j) - cm[i]);
            }
        }
        // Get a new base.
        M = M.times(M.transpose());
        // Initialize an EigenvalueDecomposition instance.
        EigenvalueDecomposition eigenDecomposition = new EigenvalueDecomposition(M);
        // Get the eigenvector.
        Matrix eigenVector = eigenDecomposition.getV();
        // Add the original center-of-mass to these values
        // to get the new base.
        rowDim = eigenVector.getRowDimension();
        colDim = eigenVector.getColumnDimension();
        for(int i=0; i<rowDim; ++i) 
        {
            for(int j=0; j<colDim; ++j) 
            {
                // Column j of V is the j-th eigenvector. Adding cm[i] to row i turns each column
                // into eigenvector + center.
                eigenVector.set(i, j, eigenVector.get(i, j) + cm[i]);
            }
        }
        return eigenVector;
    }
    
    /**
     * Returns a matrix whose columns are the three eigenvectors
     * of the given matrix, each shifted by the center-of-mass.
     * 
     * @param M an 3xD matrix where D is the number of data points.
     *   <p>
     *   Note: the elements of M may be modified.
     *
     * @param centerOfMass an array of three elements.
     *   Return the center-of-mass coordinates (x,y,z) 
     *   in the given <code>array</code>.
     * @return a 3x3 matrix whose columns are the eigenvectors.    
     * @throw  NullPointerException if the <code>array</code> is null.
     */
    public static Matrix principalAxis(Matrix M, double[] centerOfMass)
    throws NullPointerException 
    {
        // Checked before anything touches M, so a null array leaves M unchanged.
        if(centerOfMass == null) 
        {
            throw new NullPointerException("In method PrincipalAxis: "
                                           + "Array of double must not be null.");
        }
        
        // Calculate the center-of-mass.
        // Generate an Euclidean vector space.
        double[] cm = {0.0, 0.0, 0.0};
        int rowDim = M.getRowDimension();
        int colDim = M.getColumnDimension();
        for(int i=0; i<rowDim; ++i) 
        {
            for(int j=0; j<colDim; ++j) 
            {
                cm[i] += M.get(i, j);
            }
            cm[i] /= colDim;
            // The same center used below, copied out for the caller. centerOfMass needs at least
            // rowDim slots.
            centerOfMass[i] = cm[i];
        }
        // Calculate each data point's position in new space.
        for(int i=0; i<rowDim; ++i) 
        {
            for(int j=0; j<colDim; ++j) 
            {
                M.set(i, j, M.get(i, j) - cm[i]);
            }
        }
        // Get a new base.
        M = M.times(M.transpose());
        // Initialize an EigenvalueDecomposition instance.
        EigenvalueDecomposition eigenDecomposition = new EigenvalueDecomposition(M);
        // Get the eigenvector.
        Matrix eigenVector = eigenDecomposition.getV();
        // Add the original center-of-mass to these values to get the new base.
        rowDim = eigenVector.getRowDimension();
        colDim = eigenVector.getColumnDimension();
        for(int i=0; i<rowDim; ++i)  
        {
            for(int j=0;j<colDim;++j) 
            {
                eigenVector.set(i, j, eigenVector.get(i, j) + cm[i]);
            }
        }
        return eigenVector;
    }
    
    /**
     * Returns the eigenvectors of the given matrix belonging to the
     * largest, middle and smallest eigenvalues, each shifted by the
     * center-of-mass.
     * 
     * @param M an 3xD matrix where D is the number of data points.
     *   <p>
     *   Note: the elements of M may be modified.
     *
     * @param centerOfMass an array of three elements.
     *   Return the center-of-mass coordinates (x,y,z) 
     *   in the given <code>array</code>.
     *   
     * @return an array whose rows are the major, middle and minor eigenvectors.    
     * @throw  NullPointerException if the <code>array</code> is null.
     */
    public static double[][] getMajorAndMinorPrincipalAxis(Matrix M, double[] centerOfMass)
    throws NullPointerException 
    {
        if(centerOfMass == null) 
        {
            throw new NullPointerException("Array of double must not be null.");
        }
        
        // Calculate the center-of-mass.
        // Generate an Euclidean vector space.
        double[] cm = {0.0, 0.0, 0.0};
        int rowDim = M.getRowDimension();
        int colDim = M.getColumnDimension();
        for(int i=0; i<rowDim; i++) 
        {
            for(int j=0; j<colDim; j++) 
            {
                cm[i]+=M.get(i, j);
            }
            cm[i]/=colDim;
            centerOfMass[i]=cm[i];
        }
        // Calculate each data point's position in new space.
        for(int i=0; i<rowDim; i++) 
        {
            for(int j=0; j<colDim; j++) 
            {
                M.set(i, j, M.get(i, j) - cm[i]);
            }
        }
        // Get a new base.
        M = M.times(M.transpose());
        // Initialize an EigenvalueDecomposition instance.
        EigenvalueDecomposition eigenDecomposition = new EigenvalueDecomposition(M);
        // Get the eigenvector.
        Matrix eigenVector = eigenDecomposition.getV();
        // Get the Eigenvalue.
        double[] eigenValue = eigenDecomposition.getRealEigenvalues();
        
        // Find the max, min and middle eigenvalue and their index in the matrix.
        double maxEigenValue = -Double.MAX_VALUE;
        // Ties keep the first index found. If all three eigenvalues are equal, max and min both
        // point at column 0, and the major and minor rows come back identical.
        int maxEigenValueIndex = -1;
        double minEigenValue = Double.MAX_VALUE;
        int minEigenValueIndex = -1;
        for(int i = 0; i < eigenValue.length; i++) 
        {
            if(eigenValue[i] > maxEigenValue) 
            {
                maxEigenValue = eigenValue[i];
                maxEigenValueIndex = i;
            } 
            if(eigenValue[i] < minEigenValue) 
            {
                minEigenValue = eigenValue[i];
                minEigenValueIndex = i;
            }
        }
        // Picks the one index of 0, 1, 2 that is neither max nor min. For example, max 0 and min 1
        // give 2. This assumes exactly three eigenvalues.
        int middleEigenValueIndex = 0;
        if(middleEigenValueIndex == maxEigenValueIndex) 
        {
            middleEigenValueIndex = 1;
            if(middleEigenValueIndex == minEigenValueIndex) 
            {
                middleEigenValueIndex = 2;
            }
        } 
        else if(middleEigenValueIndex == minEigenValueIndex) 
        {
            middleEigenValueIndex = 1;
            if(middleEigenValueIndex == maxEigenValueIndex) 
            {
                middleEigenValueIndex = 2;
            }
        }
        
        // Add the original center-of-mass to these values to get the new base.
        rowDim = eigenVector.getRowDimension();
        colDim = eigenVector.getColumnDimension();
        // Rows are the major, middle and minor axes, each of length rowDim. They are shifted by
        // the center as in the other two methods.
        double majorAndMinorEigenVector[][] = new double [3][rowDim];
        for(int i=0; i<rowDim; i++) 
        {
            // Store the major, middle and the minor eigenvectors into a 2 Dimensional array.
            majorAndMinorEigenVector [0][i] = eigenVector.get(i, maxEigenValueIndex) + cm[i];
            majorAndMinorEigenVector [1][i] = eigenVector.get(i, middleEigenValueIndex) + cm[i];
            majorAndMinorEigenVector [2][i] = eigenVector.get(i,minEigenValueIndex) + cm[i];
        }
        return majorAndMinorEigenVector;
    }
}
