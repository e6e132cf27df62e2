/*
 * Immutable generic pair with equality and hashing over both values, nulls allowed. It is used for
 * relation rows and comparisons and is the base of CompositeKey.
 */
package util.lang;

import java.io.Serializable;
import java.util.Objects;

/**
 * An immutable pair of two values, compared by value.
 */
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public int hashCode() {
		// Objects.hash accepts null members, so pairs with null halves can still serve as map
		// keys.
		return Objects.hash(first, second);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Because the classes must match exactly, a CompositeKey never equals a Pair with the same
		// values.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Pair<?, ?> other = (Pair<?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
