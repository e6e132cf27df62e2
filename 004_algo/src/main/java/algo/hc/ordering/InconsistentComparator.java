package algo.hc.ordering;

import java.util.Comparator;

/**
 * Orders by the natural order but reports distinct objects never as equal, so that a
 * TreeSet keeps all elements of equal cost. Inconsistent with equals.
 */
class InconsistentComparator<T extends Comparable<T>> implements Comparator<T> {

	@Override
	public int compare(T o1, T o2) {
		if (o1 == o2)
			return 0;
		int result = o1.compareTo(o2);
		return result != 0 ? result : 1;
	}
}
