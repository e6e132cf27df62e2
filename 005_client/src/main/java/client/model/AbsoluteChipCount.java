/*
 * Holds a chip count and a cell count, the latter zero when only the count is given. Equality and
 * hash use both numbers, so equal chip counts with different cell counts are different values.
 */
package client.model;

public class AbsoluteChipCount implements ChipCount {

	private int count;
	private int cellCount;

	public AbsoluteChipCount(int count) {
		this(count, 0);
	}

	public AbsoluteChipCount(int count, int cellCount) {
		this.count = count;
		this.cellCount = cellCount;
	}

	public int getCount() {
		return count;
	}

	public int getCellCount() {
		return cellCount;
	}

	@Override
	public int hashCode() {
		// Example: count 2 and cellCount 5 hash to 31 * 2 + 5 = 67.
		return 31 * count + cellCount;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		if(obj == null || getClass() != obj.getClass()) {
			return false;
		}
		AbsoluteChipCount other = (AbsoluteChipCount) obj;
		return count == other.count && cellCount == other.cellCount;
	}

	@Override
	public String toString() {
		return "AbsoluteChipCount [count=" + count + ", cellCount=" + cellCount + "]";
	}
}
