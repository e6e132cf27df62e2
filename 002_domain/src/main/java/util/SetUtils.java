/*
 * Collection helpers whose set-building methods return LinkedHashSets, so results keep first-seen
 * order and drop duplicates by equals/hashCode.
 */
package util;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class SetUtils {

	private SetUtils() {
	}

	@SafeVarargs
	public static <T> Set<T> asSet(T... elements) {
		return new LinkedHashSet<>(Arrays.asList(elements));
	}

	public static <T> Set<T> union(Collection<T> collection1, Collection<T> collection2) {
		Set<T> union = new LinkedHashSet<>(collection1);
		union.addAll(collection2);
		return union;
	}

	/**
	 * @return the elements of the first collection also in the second; a null collection counts as
	 * empty
	 */
	public static <T> Set<T> intersection(Collection<T> collection1, Collection<T> collection2) {
		Set<T> intersection = new LinkedHashSet<>();
		if (collection1 != null && collection2 != null) {
			intersection.addAll(collection1);
			// A second collection that is not a Set is copied into a LinkedHashSet, so retainAll's
			// membership checks become hash lookups instead of scans.
			intersection.retainAll(collection2 instanceof Set ? collection2 : new LinkedHashSet<>(collection2));
		}
		return intersection;
	}

	public static <T> T getSingleElement(Set<T> set) {
		// The size check runs only with assertions enabled. Without them, an empty set throws
		// NoSuchElementException, and a larger set yields its first element in iteration order.
		assert set.size() == 1;
		return set.iterator().next();
	}
}
