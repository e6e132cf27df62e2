package algo.dr;

import java.nio.FloatBuffer;

import jniwrappers.CBLAS;

import util.ArrayUtils;
import util.lang.matrix.BasicFloatMatrix;

/**
 * Principal component analysis based on LAPack dense singular value
 * decomposition of float[] or FloatBuffer input matrices. Projections are
 * computed by native BLAS matrix multiplication.
 */

public class PCAbyLAPackEsgesvdx extends AbstractPCAlgorithmBySVD {

    private static final int NUM_THREADS_DEFAULT = 1;
    private static final int VERBOSITY_DEFAULT = 1;

    // class variables
    private int numNativeThreads = NUM_THREADS_DEFAULT;

    // Caching of principal axes in array format in order to avoid
    // repeated conversion of large matrices.
    private float[] cachedPrincipalAxesArray;

    /**
     * Constructor for PCA via LAPack dense SVD for a non-view float[] data
     * matrix
     *
     * @param data float[] data matrix
     * @param numPoints int number of rows
     * @param numVars int number of columns
     * @param rowmajor boolean true for row major format, false for column major
     * @param centered boolean false centers the data until average = 0, true
     * skips this step
     * @param targetDim number of principal components to be computed
     * @param savePAs boolean true: principal components as FloatMatrix are
     * computed and saved
     * @param numNativeThreads int number of native threads of the SVD solver
     */
    public PCAbyLAPackEsgesvdx(
        float[] data,
        int numPoints,
        int numVars,
        boolean rowmajor,
        boolean centered,
        int targetDim,
        boolean savePAs,
        int numNativeThreads
    ) {
        super(numPoints, numVars, targetDim, savePAs);

        // Centering and the solver both read the input as one dense block, so it must hold exactly
        // numPoints x numVars values.
        if (data.length != numPoints * numVars)
            throw new IllegalArgumentException("numPoints x numVars does not match total data size");

        // Leading dimension: the stride between consecutive rows in row-major order, or between
        // consecutive columns in column-major order.
        int ldim = (rowmajor ? numVars : numPoints);
        if (centered) {
            // Data that is already centered gets one zero average per variable, the same length
            // that centerData returns.
            this.averages = new float[numVars];
        } else {
            // centerData overwrites the caller's array with the centered values, and the solver
            // below decomposes that centered array.
            averages = this.centerData(data, ldim, rowmajor);
        }

        // The second argument is the dimension other than the leading one, so together with ldim
        // it gives the full numPoints x numVars shape.
        this.solver = new LAPackEsgesvdxSVDsolver(data, rowmajor ? numPoints : numVars, rowmajor, true, savePAs, targetDim, numNativeThreads);
    }

    /**
     * Constructor for PCA via LAPack dense SVD for a non-view FloatBuffer
     * data matrix
     *
     * @param data FloatBuffer containing the data matrix
     * @param numPoints int number of rows
     * @param numVars int number of columns
     * @param rowmajor boolean true for row major format, false for column major
     * @param centered boolean false centers the data until average = 0, true
     * skips this step
     * @param targetDim number of principal components to be computed
     * @param savePAs boolean true: principal components as FloatMatrix are
     * computed and saved
     * @param numNativeThreads int number of native threads of the SVD solver
     */
    public PCAbyLAPackEsgesvdx(
        FloatBuffer data,
        int numPoints,
        int numVars,
        boolean rowmajor,
        boolean centered,
        int targetDim,
        boolean savePAs,
        int numNativeThreads
    ) {
        super(numPoints, numVars, targetDim, savePAs);

        if (data.limit() != numPoints * numVars)
            throw new IllegalArgumentException("numPoints x numVars does not match total data size");

        int ldim = (rowmajor ? numVars : numPoints);
        if (centered) {
            this.averages = new float[numVars];
        } else {
            // The buffer is copied into an array, centered there, and written back through a
            // duplicate. The caller's position and limit stay unchanged, while its content becomes
            // centered.
            float[] arrayData = new float[data.limit()];
            FloatBuffer view = data.duplicate();
            // A duplicate keeps the original position, so it is rewound before reading all limit()
            // values from index 0.
            view.rewind();
            view.get(arrayData);
            averages = this.centerData(arrayData, ldim, rowmajor);
            view.rewind();
            view.put(arrayData);
        }

        // The original buffer is passed here, and at this point it already holds the centered
        // values.
        this.solver = new LAPackEsgesvdxSVDsolver(data, rowmajor ? numPoints : numVars, rowmajor, true, savePAs, targetDim, numNativeThreads);
    }

    // =======================================================================
    // Projection: single precision
    // =======================================================================

    /**
     * Projection of data points to a lower dimensional space. The data object
     * must contain the data matrix as float[].
     *
     * @param data float[] data matrix
     * @param numPoints int |  number of rows
     * @param numVars int |  number of columns
     * @param rowmajor boolean true for row major format, false for column major
     * @param numComp int number of principal components to be used
     * @return FloatMatrix resulting projected data matrix with numComp columns
     * and numPoints rows
     */
    @Override
    public BasicFloatMatrix project(Object data, int numPoints, int numVars, boolean rowmajor, int numComp) {
        super.project(data, numPoints, numVars, rowmajor, numComp);

        // The first numComp rows of the principal axes matrix are needed
        // in array format for the native matrix multiplication

        float[] arrayData = null;
        // Only float[] input is supported, and the caller's array is used directly without a copy.
        if (data instanceof float[]) // potentially huge array
            arrayData = (float[]) data;
        else
            throw new IllegalArgumentException("data must be an array of float");
        assert arrayData.length == numPoints * numVars;

        float[] arrayVmatrix;
        // Only the full targetDim set of axes is cached. Any other numComp builds a fresh array on
        // every call.
        if (numComp == this.targetDim) {
            arrayVmatrix = this.getPrincipalAxesAsArray();
        } else {
            arrayVmatrix = getFirstRowsAsArray(this.principalAxes, numComp);
        }

        float[] arrayProjection = new float[numPoints * numComp];

        CBLAS driver = new CBLAS();
        // The output is written with leading dimension numPoints, so arrayProjection holds numComp
        // blocks of numPoints values. With beta 1.0f the result is added to the zero-filled new
        // array.
        driver
            .sgemmArray(
                true, rowmajor, false, numPoints, numComp, numVars, 1.0f, arrayData, rowmajor ? numVars : numPoints,
                arrayVmatrix, // V matrix is kept cached in an array to avoid repeated conversion
                numVars, 1.0f, arrayProjection, numPoints,
                this.numNativeThreads, VERBOSITY_DEFAULT
            );

        // The numComp x numPoints result is wrapped and transposed, which gives the documented
        // numPoints x numComp shape.
        BasicFloatMatrix matrixProjection = new BasicFloatMatrix(numComp, numPoints, arrayProjection);
        matrixProjection.transpose();
        return matrixProjection;
    }

    /**
     * Specification of the number of native threads used by the native
     * matrix multiplication in projections.
     *
     * @param numThreads int number of native threads in the matrix
     * multiplications for projections
     */
    public void setNumNativeThreads(int numThreads) {
        // This affects projections only. The thread count of the SVD solver is fixed when the
        // solver is constructed.
        this.numNativeThreads = numThreads;
    }

    // =======================================================================
    // Private helper methods
    // =======================================================================

    // -----------------------------------------------------------------------
    /**
     * Returns the first targetDim principal axes (rows of the V matrix of the
     * SVD) in float[] format as opposed to the FloatMatrix representation
     * obtained via getPrincipalAxes. The array is computed once and cached
     * because the conversion of large matrices is expensive.
     * 
     * @return float[] PCA principal axes V in array format.
     */
    private float[] getPrincipalAxesAsArray() {
        // The cache is filled once and never cleared, so it relies on principalAxes and targetDim
        // not changing after the first call.
        if (this.cachedPrincipalAxesArray == null) {
            this.cachedPrincipalAxesArray = getFirstRowsAsArray(this.principalAxes, this.targetDim);
        }
        return this.cachedPrincipalAxesArray;
    }

    /**
     * Copies the first numRows rows in row-major order. For example, 3 rows of 4 columns give 12
     * floats, with row i starting at offset 4*i. numRows must not exceed the matrix row count.
     */
    private float[] getFirstRowsAsArray(BasicFloatMatrix matrix, int numRows) {
        int numColumns = matrix.getNumColumns();
        float[] array = new float[numRows * numColumns];
        for (int i = 0; i < numRows; i++) {
            System.arraycopy(matrix.getRow(i), 0, array, i * numColumns, numColumns);
        }
        return array;
    }
    // -----------------------------------------------------------------------

    private float[] centerData(float[] arrayData, int ldim, boolean rowmajor) {
        // Subtracts the per-variable mean in place and returns the means. Sums are accumulated in
        // double to limit rounding over large inputs. ldim must be non-zero, or the division below
        // throws ArithmeticException.
        float[] averages;

        int dim1 = arrayData.length / ldim;

        double[] rowAveragesImplicitDouble;

        // Row-major: the variable index is pos % ldim, and each mean is taken over dim1 points.
        // For example, [1,2,3,4,5,6] with ldim 3 gives means [2.5,3.5,4.5].
        if (rowmajor) {

            rowAveragesImplicitDouble = new double[ldim];

            for (int pos = 0; pos < arrayData.length; ++pos) {
                int j = (pos) % ldim;
                rowAveragesImplicitDouble[j] += (double) arrayData[pos];
            }

            double factor = 1.0d / (double) (dim1);
            for (int j = 0; j < ldim; ++j) {
                rowAveragesImplicitDouble[j] = rowAveragesImplicitDouble[j] * factor;
            }

            for (int pos = 0; pos < arrayData.length; ++pos) {
                int j = (pos) % ldim;
                arrayData[pos] = (float) (arrayData[pos] - rowAveragesImplicitDouble[j]);
            }

        } else {

            // Column-major: each block of ldim consecutive values is one variable, so the index is
            // pos / ldim and each mean is taken over ldim points.
            rowAveragesImplicitDouble = new double[dim1];

            for (int pos = 0; pos < arrayData.length; ++pos) {
                int j = (pos) / ldim;
                rowAveragesImplicitDouble[j] += (double) arrayData[pos];
            }

            double factor = 1.0d / (double) (ldim);
            for (int j = 0; j < dim1; ++j) {
                rowAveragesImplicitDouble[j] = rowAveragesImplicitDouble[j] * factor;
            }

            for (int pos = 0; pos < arrayData.length; ++pos) {
                int j = (pos) / ldim;
                arrayData[pos] = (float) (arrayData[pos] - rowAveragesImplicitDouble[j]);
            }

        }

        averages = ArrayUtils.toFloat(rowAveragesImplicitDouble);

        return averages;
    }

}
