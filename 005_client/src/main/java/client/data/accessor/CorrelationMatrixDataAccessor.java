/*
 * Serves correlation values for one category list used on both axes.
 */
package client.data.accessor;

import java.util.List;

/**
 * Correlation matrix data accessor backed by a lower triangle matrix.
 */
public class CorrelationMatrixDataAccessor<X> extends AbstractMatrixDataAccessor<X, X, Float> {

	private float[][] lowerTriangleMatrix;

	public CorrelationMatrixDataAccessor(List<X> categories, float[][] lowerTriangleMatrix) {
		super(categories, categories);
		this.lowerTriangleMatrix = lowerTriangleMatrix;
	}

	@Override
	protected Float get(Integer row, Integer column) {
		// Integer objects need equals; the diagonal is 1, cells below it come from the triangle,
		// and cells above return null.
		if (row.equals(column)) {
			return 1f;
		} else if (column < row) {
			return lowerTriangleMatrix[row][column];
		}
		return null;
	}
}
