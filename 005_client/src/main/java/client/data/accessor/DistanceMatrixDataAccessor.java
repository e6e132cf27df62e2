/*
 * Exposes a DistanceMatrix by category, built either from ready index maps or from category lists.
 */
package client.data.accessor;

import algo.hc.DistanceMatrix;

import java.util.List;
import java.util.Map;

/**
 * Distance matrix data accessor.
 */
public class DistanceMatrixDataAccessor<X, Y> extends AbstractMatrixDataAccessor<X, Y, Float> {
	private DistanceMatrix matrix;

	public DistanceMatrixDataAccessor(Map<X, Integer> columnByX, Map<Y, Integer> rowByY, DistanceMatrix matrix) {
		super(columnByX, rowByY);
		this.matrix = matrix;
	}

	public DistanceMatrixDataAccessor(List<X> xCategories, List<Y> yCategories, DistanceMatrix matrix) {
		super(xCategories, yCategories);
		this.matrix = matrix;
	}

	@Override
	protected Float get(Integer row, Integer column) {
		// The row index comes from the y category and the column from the x category.
		return matrix.get(row, column);
	}
}
