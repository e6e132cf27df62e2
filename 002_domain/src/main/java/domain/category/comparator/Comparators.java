package domain.category.comparator;

import java.util.Comparator;

/**
 * Comparators shared by the domain comparators.
 */
final class Comparators {

	/** Integers (ids, positions, numbers) in natural order, null last */
	static final Comparator<Integer> INTEGER = Comparator.nullsLast(Comparator.naturalOrder());

	/** Captions and names, digit runs by value */
	static final Comparator<String> TEXT = new HybridStringComparator();

	private Comparators() {
	}
}
