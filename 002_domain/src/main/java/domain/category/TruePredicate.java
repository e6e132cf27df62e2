package domain.category;

import java.util.function.Predicate;

/**
 * Accepts every element, i.e. a view without filter.
 */
public class TruePredicate<T> implements Predicate<T> {

	@Override
	public boolean test(T t) {
		return true;
	}
}
