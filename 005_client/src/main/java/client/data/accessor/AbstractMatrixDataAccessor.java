/*
 * Maps category pairs to matrix cells: x categories select columns and y categories select rows
 * through lookup maps, and subclasses read the cell by index.
 */
package client.data.accessor;

import java.util.List;
import java.util.Map;

import util.MapUtils;

public abstract class AbstractMatrixDataAccessor<X, Y, T> implements MatrixDataAccessor<X, Y, T> {
	protected final Map<X, Integer> columnByX;
	protected final Map<Y, Integer> rowByY;

	protected AbstractMatrixDataAccessor(Map<X, Integer> columnByX, Map<Y, Integer> rowByY) {
		this.columnByX = columnByX;
		this.rowByY = rowByY;
	}

	public AbstractMatrixDataAccessor(List<X> xCategories, List<Y> yCategories) {
		this(MapUtils.createIndexMap(xCategories), MapUtils.createIndexMap(yCategories));
	}

	@Override
	public final T get(X x, Y y) {
		Integer column = columnByX.get(x);
		Integer row = rowByY.get(y);
		// An x or y absent from the maps yields null instead of an exception.
		return column != null && row != null ? get(row, column) : null;
	}

	protected abstract T get(Integer row, Integer column);
}
