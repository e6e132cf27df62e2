package algo.dr;

import util.lang.matrix.BasicFloatMatrix;

/**
 * Principal component analysis algorithm interface. Basic usage of this
 * class is:
 *
 * PCAlgorithm pca = new ... PCAlgorithm(data, ...);
 * float[] variances = pca.getVariances(numComp);
 * FloatMatrix PAs = pca.getPrincipalAxes(numComp);
 *
 * Implementations of this interface compute the principal axes, e.g. based
 * on the singular value decomposition of the input data matrix.
 *
 */

public interface PCAlgorithm extends DRAlgorithm {

    /**
     * Eigenvalues of the PCA decomposition. These are equal to the
     * variances of the principal components used as scaling factors
     *
     * @param numComp int target dimension d < minimum of data matrix
     * @return float[] of dimension numComp
     * @throws java.lang.IllegalStateException if the eigenvalues are not
     * available
     * @throws java.lang.IllegalArgumentException if numComp > effective
     * target dimension of PCA
     */
    public float[] getVariances(int numComp) throws IllegalStateException, IllegalArgumentException;

    /**
     * Principal axes of the PCA decomposition V. Represents an orthonormal
     * basis matrix in the rows of a FloatMatrix object.
     *
     * @param numComp int target dimension d < effective target dimension of PCA
     * @return FloatMatrix PCA principal axes
     * @throws java.lang.IllegalStateException if the principal axes are not
     * available
     * @throws java.lang.IllegalArgumentException if numComp > target dimension
     */
    public BasicFloatMatrix getPrincipalAxes(int numComp) throws IllegalStateException, IllegalArgumentException;

    /**
     * Projection method. Routine for applying the PCA model to a new data
     * matrix (no view) defined by data, which is of the same dimension
     * as the original data and in the same (row/column major) format.
     *
     * @param data Object representing input data
     * @param numPoints int #rows
     * @param numVars int #columns
     * @param rowmajor true: row major, column major otherwise
     * @param numComp int target dimension d < min effective target dimension
     * of PCA
     * @return FloatMatrix #numPoints rows and #numComp columns
     * @throws java.lang.IllegalStateException if PCA model parameters are
     * not available for the projection
     * @throws java.lang.IllegalArgumentException if numComp > target
     * dimension OR numPoints/numVars does not match data size OR the data
     * type is not supported
     */
    public BasicFloatMatrix project(Object data, int numPoints, int numVars, boolean rowmajor, int numComp)
        throws IllegalStateException, IllegalArgumentException;
}
