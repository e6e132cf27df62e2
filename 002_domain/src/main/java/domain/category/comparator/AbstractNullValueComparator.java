package domain.category.comparator;

import java.util.Comparator;

/**
 * Puts null values (and the stand-ins {@link #isNull(Object)} recognizes) first or last and
 * compares the other values with {@link #compareValues(Object, Object)}.
 */
public abstract class AbstractNullValueComparator<T> implements Comparator<T> {

	private final boolean nullsFirst;

	protected AbstractNullValueComparator(boolean nullsFirst) {
		this.nullsFirst = nullsFirst;
	}

	protected boolean isNull(T value) {
		return value == null;
	}

	protected abstract int compareValues(T value1, T value2);

	@Override
	public int compare(T value1, T value2) {
		boolean isNull1 = isNull(value1);
		boolean isNull2 = isNull(value2);
		if (isNull1 || isNull2) {
			if (isNull1 && isNull2) {
				return 0;
			}
			return isNull1 == nullsFirst ? -1 : 1;
		}
		return compareValues(value1, value2);
	}
}
