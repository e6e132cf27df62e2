package domain.category;

import domain.experiment.Chip;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Accepts the elements that are mapped to at least one chip.
 */
public class ElementHavingChipsPredicate<T> implements Predicate<T> {

	private final Map<T, Set<Chip>> chipsByElement;

	public ElementHavingChipsPredicate(Map<T, Set<Chip>> chipsByElement) {
		this.chipsByElement = chipsByElement;
	}

	@Override
	public boolean test(T t) {
		Set<Chip> chips = chipsByElement.get(t);
		return chips != null && !chips.isEmpty();
	}
}
