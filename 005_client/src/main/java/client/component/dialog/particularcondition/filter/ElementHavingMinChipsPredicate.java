/*
 * Accepts any key whose chip set in the given map is present, non-empty and at least minChips in
 * size; with minChips 2, a key mapped to one chip fails.
 */
package client.component.dialog.particularcondition.filter;

import domain.experiment.Chip;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class ElementHavingMinChipsPredicate<T> implements Predicate<T> {

	private Map<T, Set<Chip>> chipsByT;
	private int minChips;

	public ElementHavingMinChipsPredicate(Map<T, Set<Chip>> chipsByT, int minChips) {

		this.chipsByT = chipsByT;
		this.minChips = minChips;
	}

	@Override
	public boolean test(T t) {

		Set<Chip> chips = chipsByT.get(t);

		boolean hasChips = chips != null
				&&
				!chips.isEmpty()
				&&
				chips.size() >= minChips;

		return hasChips;

	}

}
