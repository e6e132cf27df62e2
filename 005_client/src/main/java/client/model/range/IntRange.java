/*
 * Value object for an integer interval given by min and max, equal and hashed by both bounds. The
 * constructor stores the bounds without checking that min is at most max.
 */
package client.model.range;

import java.io.Serializable;

public class IntRange implements Range<Integer>, Serializable {

	private static final long serialVersionUID = 1L;

	private final int min;
	private final int max;

	public IntRange(int min, int max) {
		this.min = min;
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	@Override
	public int hashCode() {
		// Example: min 1, max 3 hash to 34; overflow on large values only wraps and keeps the hash
		// consistent with equals.
		return 31 * min + max;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		IntRange other = (IntRange) obj;
		return min == other.min && max == other.max;
	}

	@Override
	public String toString() {
		return "IntRange [min=" + min + ", max=" + max + "]";
	}
}
