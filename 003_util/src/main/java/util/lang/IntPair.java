/*
 * Holds two primitive ints with value equality, avoiding the boxing of Pair<Integer, Integer>.
 */
package util.lang;

import java.io.Serializable;

/**
 * An immutable pair of ints, compared by value.
 */
public class IntPair implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int first;
	private final int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	@Override
	public int hashCode() {
		// 31 * first + second may overflow, which only wraps the hash; e.g. (1, 2) hashes to 33,
		// the same as (0, 33).
		return 31 * first + second;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		IntPair other = (IntPair) obj;
		return first == other.first && second == other.second;
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
