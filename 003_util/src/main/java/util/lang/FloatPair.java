/*
 * Holds two primitive floats without boxing, with value equality, and toPair gives the boxed
 * Pair<Float, Float> where one is needed.
 */
package util.lang;

import java.io.Serializable;

/**
 * An immutable pair of floats, compared by value.
 */
public class FloatPair implements Serializable {

	private static final long serialVersionUID = 1L;

	private final float first;
	private final float second;

	public FloatPair(float first, float second) {
		this.first = first;
		this.second = second;
	}

	public float getFirst() {
		return first;
	}

	public float getSecond() {
		return second;
	}

	public Pair<Float, Float> toPair() {
		return new Pair<>(first, second);
	}

	@Override
	public int hashCode() {
		// Adds 31 times the first hash to the second hash, so (a, b) and (b, a) usually hash
		// differently.
		return 31 * Float.hashCode(first) + Float.hashCode(second);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		FloatPair other = (FloatPair) obj;
		// Float.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, matching
		// Float.hashCode, so equal pairs always hash alike.
		return Float.compare(first, other.first) == 0 && Float.compare(second, other.second) == 0;
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
