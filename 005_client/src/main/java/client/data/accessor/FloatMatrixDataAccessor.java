/*
 * Exposes a FloatMatrix by category, where the y category picks the row and the x category picks
 * the column.
 */
package client.data.accessor;

import java.util.List;

import util.lang.matrix.FloatMatrix;

/**
 * Float matrix data accessor.
 */
public class FloatMatrixDataAccessor<X, Y> extends AbstractMatrixDataAccessor<X, Y, Float> {

	private FloatMatrix matrix;

	public FloatMatrixDataAccessor(List<X> xCategories, List<Y> yCategories, FloatMatrix matrix) {
		super(xCategories, yCategories);
		this.matrix = matrix;
	}

	@Override
	protected Float get(Integer row, Integer column) {
		return matrix.get(row, column);
	}
}
