package client.data.accessor;

/**
 * Swaps the argument order, so an accessor keyed (Y, X) can be used where (X, Y) is expected.
 */
public class TransposingMatrixDataAccessor<X, Y, T> implements MatrixDataAccessor<X, Y, T> {
	private MatrixDataAccessor<Y, X, T> matrixDataAccessor;

	public TransposingMatrixDataAccessor(MatrixDataAccessor<Y, X, T> matrixDataAccessor) {
		this.matrixDataAccessor = matrixDataAccessor;
	}

	@Override
	public T get(X x, Y y) {
		return matrixDataAccessor.get(y, x);
	}
}
