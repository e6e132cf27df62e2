package domain.category.tree;

import domain.experiment.Chip;
import domain.experiment.Replica;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Restricts the chips of replicas to a selected chip set.
 */
public class ChipSetProvider {

	private final Set<Chip> selectedChips;

	public ChipSetProvider(Set<Chip> selectedChips) {
		this.selectedChips = selectedChips;
	}

	public boolean hasSelectedChips() {
		return !selectedChips.isEmpty();
	}

	/**
	 * @return the selected chips among the chips of the replicas, in replica order
	 */
	public Set<Chip> getSelectedChips(Collection<Replica> replicas) {
		Set<Chip> chips = new LinkedHashSet<>();
		for (Replica replica : replicas) {
			for (Chip chip : replica.getChips()) {
				if (selectedChips.contains(chip)) {
					chips.add(chip);
				}
			}
		}
		return chips;
	}
}
