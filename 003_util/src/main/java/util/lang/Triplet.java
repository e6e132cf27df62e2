/*
 * Holds three values, any of them null, and compares, hashes and prints them by value.
 */
package util.lang;

import java.io.Serializable;
import java.util.Objects;

/**
 * An immutable triplet of three values, compared by value.
 */
public class Triplet<A, B, C> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final A first;
	private final B second;
	private final C third;

	public Triplet(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}

	@Override
	public int hashCode() {
		// Objects.hash accepts nulls, so hashing agrees with equals for null members.
		return Objects.hash(first, second, third);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing classes rather than using instanceof means a subclass instance never equals a
		// plain Triplet, which keeps equals symmetric.
		if (obj == null || getClass() != obj.getClass())
			return false;
		Triplet<?, ?, ?> other = (Triplet<?, ?, ?>) obj;
		return Objects.equals(first, other.first) && Objects.equals(second, other.second)
				&& Objects.equals(third, other.third);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ")";
	}
}
