/*
 * Keeps a boolean matrix as one BitSet per x category, with one bit per y category, and turns
 * categories into positions through index maps. Setters fill single cells, whole rows, whole
 * columns or inclusive ranges, and readers return set cells as pairs, counts or the next non-empty
 * row. reorderX permutes rows while keeping their bits, so the row map and the x list must change
 * together.
 */
package client.data.accessor;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import util.MapUtils;
import util.lang.Pair;

/**
 * Bitset matrix.
 */
public class BitSetMatrix<X, Y> {

	private Map<X, Integer> rowByX;
	private final Map<Y, Integer> columnByY;
	/**
	 * Row i holds the bits for xCategories.get(i); bit j stands for yCategories.get(j).
	 */
	private BitSet[] bitSet;

	private List<X> xCategories;
	private List<Y> yCategories;

	public BitSetMatrix() {
		this(Collections.<X> emptyList(), Collections.<Y> emptyList());
	}

	public BitSetMatrix(List<X> xCategories, List<Y> yCategories) {
		this.xCategories = xCategories;
		this.yCategories = yCategories;
		this.rowByX = MapUtils.createIndexMap(xCategories);
		this.columnByY = MapUtils.createIndexMap(yCategories);
		int sizeX = xCategories.size();
		int sizeY = yCategories.size();
		bitSet = new BitSet[sizeX];
		for (int row = 0; row < sizeX; row++) {
			bitSet[row] = new BitSet(sizeY);
		}
	}

	public void reorderX(List<X> xCategories) {
		this.xCategories = xCategories;
		int sizeX = xCategories.size();
		BitSet[] newBitSet = new BitSet[sizeX];
		for (int row = 0; row < sizeX; row++) {
			X x = xCategories.get(row);
			// Every x in the new list must be in the old row map, or unboxing null throws; rows
			// whose x is left out are dropped.
			int oldRow = rowByX.get(x);
			newBitSet[row] = bitSet[oldRow];
		}
		bitSet = newBitSet;
		// The map is rebuilt only after the loop, because the loop still needs the old positions.
		rowByX = MapUtils.createIndexMap(xCategories);
	}

	public boolean get(X x, Y y) {
		Integer row = rowByX.get(x);
		Integer column = columnByY.get(y);
		return column != null && row != null ? bitSet[row].get(column) : false;
	}

	/**
	 * Returns false and changes nothing when either category is unknown.
	 */
	public boolean set(X x, Y y, boolean value) {
		Integer row = rowByX.get(x);
		Integer column = columnByY.get(y);
		boolean exists = column != null && row != null;
		if (exists) {
			bitSet[row].set(column, value);
		}
		return exists;
	}

	public void setX(X x) {
		int row = rowByX.get(x);
		// BitSet.set(from, to) excludes to, so this sets columns 0 to size minus one, the whole
		// row.
		bitSet[row].set(0, yCategories.size());
	}

	public void setY(Y y) {
		int column = columnByY.get(y);
		int sizeX = xCategories.size();
		for (int row = 0; row < sizeX; row++) {
			bitSet[row].set(column);
		}
	}

	public void setRangeX(X xStart, X xEnd, Y y) {
		int row0 = rowByX.get(xStart);
		int row1 = rowByX.get(xEnd);
		int column = columnByY.get(y);
		// Ends may come in either order and both are included: rows 5 and 2 set rows 2 to 5.
		int startRow = Math.min(row0, row1);
		int endRow = Math.max(row0, row1);
		for (int i = startRow; i <= endRow; i++) {
			bitSet[i].set(column);
		}
	}

	public void setRangeY(X x, Y yStart, Y yEnd) {
		int row = rowByX.get(x);
		int column0 = columnByY.get(yStart);
		int column1 = columnByY.get(yEnd);
		int startColumn = Math.min(column0, column1);
		int endColumn = Math.max(column0, column1);
		for (int i = startColumn; i <= endColumn; i++) {
			bitSet[row].set(i);
		}
	}

	public List<Pair<X, Y>> getXYSetBit() {
		// Pairs come out row by row, columns ascending within each row; the list is sized by the
		// set-bit count.
		List<Pair<X, Y>> pairs = new ArrayList<>(cardinality());
		int sizeX = xCategories.size();
		for (int row = 0; row < sizeX; row++) {
			X x = xCategories.get(row);
			BitSet rowBitSet = bitSet[row];
			for (int column = rowBitSet.nextSetBit(0); column >= 0; column = rowBitSet.nextSetBit(column + 1)) {
				Y y = yCategories.get(column);
				pairs.add(new Pair<>(x, y));
			}
		}
		return pairs;
	}

	public void clear() {
		int sizeX = xCategories.size();
		for (int row = 0; row < sizeX; row++) {
			bitSet[row].clear();
		}
	}

	public boolean isEmpty() {
		return cardinality() == 0;
	}

	public int cardinality() {
		int cardinality = 0;
		int sizeX = xCategories.size();
		for (int row = 0; row < sizeX; row++) {
			cardinality += bitSet[row].cardinality();
		}
		return cardinality;
	}

	public int getNumRows() {
		return xCategories.size();
	}

	public int getNumColumns() {
		return yCategories.size();
	}

	public boolean isRowSetBit(int rowIndex) {
		return bitSet[rowIndex].cardinality() > 0;
	}

	public int nextRowSetBit(int rowIndex) {
		// Returns the first row at or after rowIndex with any bit set, or -1; from row 1 with only
		// row 3 set, it returns 3.
		while (rowIndex < xCategories.size() && bitSet[rowIndex].isEmpty()) {
			rowIndex++;
		}
		if (rowIndex == xCategories.size()) {
			return -1;
		}
		return rowIndex;
	}

	public boolean get(int rowIndex, int colIndex) {
		return bitSet[rowIndex].get(colIndex);
	}

	public X getX(int rowIndex) {
		return xCategories.get(rowIndex);
	}

	public Y getY(int columnIndex) {
		return yCategories.get(columnIndex);
	}
}
