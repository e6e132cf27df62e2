package algo.dr;

import util.lang.matrix.BasicFloatMatrix;

/**
 * Interface for dense SVD solvers of rectangular matrices. The input data and
 * the associated SVD algorithms are specified in the constructor. Computation
 * of the singular values and optionally of the U matrix or the VT matrix has
 * to be performed in the solve() routine which must be called before
 * getSingularValues, getUmatrix etc. can be called. For the latter routines
 * the target dimension has to be specified as input argument.
 *
 */

public interface SVDsolver {

    /**
     * Linear algebra operations for computing the SVD decomposition.
     *
     * @throws java.lang.RuntimeException if the decomposition cannot be
     * computed
     */
    void solve() throws RuntimeException;

    /**
     * Returns estimated numerical rank of data matrix.
     *
     * @return int estimated numerical rank
     * @throws java.lang.IllegalStateException if singular values have not
     * been computed
     */
    int getNumericalRank() throws IllegalStateException;

    /**
     * Returns the singular values (SVD). The method solve() must
     * be called before this method is invoked.
     *
     * @return float[] singular values vector
     * @throws java.lang.IllegalStateException if singular values have not
     * been computed
     */
    float[] getSingularValues() throws IllegalStateException;

    /**
     * Returns the singular vectors U matrix (SVD). The method solve()
     * must be called before this method is invoked.
     *
     * @param numComp int number of singular vectors
     * @return FloatMatrix singular vectors U matrix
     * @throws java.lang.IllegalStateException if singular values and U matrix
     * have not been computed
     * @throws java.lang.IllegalArgumentException if numComp > target dimension
     */
    BasicFloatMatrix getUmatrix(int numComp) throws IllegalStateException, IllegalArgumentException;

    /**
     * Returns the product of singular values and singular vectors U matrix
     * (SVD) used in dimensionality reduction algorithms. The method
     * solve() must be called before this method is invoked.
     *
     * @param numComp int number of singular vector components
     * @return FloatMatrix product of numComp singular values and numComp
     * singular vectors
     * @throws java.lang.IllegalStateException if singular values and U matrix
     * have not been computed
     * @throws java.lang.IllegalArgumentException if numComp > target dimension
     */
    BasicFloatMatrix getUSmatrix(int numComp) throws IllegalStateException, IllegalArgumentException;

    /**
     * Returns the right singular vectors V matrix (SVD). The method
     * solve() must be called before this method is invoked.
     *
     * @param numComp int number of singular vectors
     * @return FloatMatrix right singular vectors V matrix
     * @throws java.lang.IllegalStateException if singular values and V matrix
     * have not been computed
     * @throws java.lang.IllegalArgumentException if numComp > target dimension
     */
    BasicFloatMatrix getVmatrix(int numComp) throws IllegalStateException, IllegalArgumentException;

    /**
     * Returns the right singular vectors V^T matrix (SVD) used in dimensionality
     * reduction algorithms. This is the transpose of the V matrix.
     * The method solve() must be called before this method is invoked.
     *
     * @param numComp int number of singular vectors
     * @return FloatMatrix right singular vectors V^T matrix
     * @throws java.lang.IllegalStateException if singular values and V matrix
     * have not been computed
     * @throws java.lang.IllegalArgumentException if numComp > target dimension
     */
    BasicFloatMatrix getVTmatrix(int numComp) throws IllegalStateException, IllegalArgumentException;

}
