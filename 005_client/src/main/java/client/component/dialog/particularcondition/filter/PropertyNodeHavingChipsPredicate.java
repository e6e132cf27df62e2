/*
 * Accepts any key whose map entry is a non-empty chip set, whatever its size; keys absent from the
 * map or mapped to null fail.
 */
package client.component.dialog.particularcondition.filter;

import domain.experiment.Chip;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class PropertyNodeHavingChipsPredicate<T> implements Predicate<T> {

	private Map<T, Set<Chip>> chipsByT;

	public PropertyNodeHavingChipsPredicate(Map<T, Set<Chip>> chipsByT) {

		this.chipsByT = chipsByT;
	}

	@Override
	public boolean test(T t) {

		Set<Chip> chips = chipsByT.get(t);

		boolean hasChips = chips != null &&!chips.isEmpty();

		return hasChips;

	}

}
