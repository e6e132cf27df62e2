package client.data.accessor;

import java.util.List;

/**
 * Integer matrix data accessor.
 */
public class IntegerMatrixDataAccessor<X, Y> extends AbstractMatrixDataAccessor<X, Y, Integer> {

	private int[][] data;
	private int[] xSum;
	private int[] ySum;
	private boolean dirtySums;

	public IntegerMatrixDataAccessor(List<X> xCategories, List<Y> yCategories) {
		super(xCategories, yCategories);
		// Stored as data[row][column], with one row per y category and one column per x category.
		data = new int[yCategories.size()][xCategories.size()];
		// sums are not computed yet
		dirtySums = true;
	}

	@Override
	protected Integer get(Integer row, Integer column) {
		return data[row][column];
	}

	/**
	 * Sets the value at the specified (<i>x</i>, <i>y</i>)
	 * 
	 * @param xCategory
	 *            the x category
	 * @param yCategory
	 *            the y category
	 * @param value
	 *            the value to set
	 */
	public void set(X xCategory, Y yCategory, int value) {
		Integer column = columnByX.get(xCategory);
		Integer row = rowByY.get(yCategory);
		// An unknown category makes unboxing throw NullPointerException. Every write marks both
		// sums as stale.
		data[row][column] = value;
		dirtySums = true;
	}

	/**
	 * Returns the sum of all values at the (<i>y</i>) row.
	 * 
	 * @param yCategory
	 *            the y category
	 * @return the sum of all values at row (<i>y</i>)
	 */
	public int getYSum(Y yCategory) {
		// The next read after any write recomputes all sums in one full pass.
		if (dirtySums) {
			computeXYSums();
		}
		Integer row = rowByY.get(yCategory);
		return ySum[row];
	}

	/**
	 * Returns the sum of all values at the (<i>x</i>) column.
	 * 
	 * @param xCategory
	 *            the x category
	 * @return the sum of all values at column (<i>x</i>)
	 */
	public int getXSum(X xCategory) {
		if (dirtySums) {
			computeXYSums();
		}
		Integer column = columnByX.get(xCategory);
		return xSum[column];
	}

	/**
	 * Computes the <i>x</i> and <i>y</i> sum values.
	 */
	private void computeXYSums() {
		ySum = new int[rowByY.size()];
		xSum = new int[columnByX.size()];
		for (int i = 0; i < ySum.length; i++) {
			for (int j = 0; j < xSum.length; j++) {
				// Example: rows [1,2] and [3,4] give ySum [3,7] and xSum [4,6].
				ySum[i] += data[i][j];
				xSum[j] += data[i][j];
			}
		}
		dirtySums = false;
	}
}
