/*
 * Accepts a comparison node only when both chip groups of the pair hold at least minChips chips
 * for it; unlike the biosample variant, chips are counted directly.
 */
package client.component.dialog.particularcondition.filter;

import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import util.lang.Pair;

public class ComparisonNodeHavingMinChipsPredicate implements Predicate<ComparisonNode> {

	private Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> perturbationChipsByElement;
	private int minChips;

	public ComparisonNodeHavingMinChipsPredicate(
			Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> perturbationChipsByElement,
			int minChips) {

		this.perturbationChipsByElement = perturbationChipsByElement;
		this.minChips = minChips;
	}

	@Override
	public boolean test(ComparisonNode comparisonNode) {

		return hasMinChips(perturbationChipsByElement.getFirst(), comparisonNode)
				&&
				hasMinChips(perturbationChipsByElement.getSecond(), comparisonNode);
	}

	private boolean hasMinChips(Map<ComparisonNode, Set<Chip>> chipsByElement, ComparisonNode comparisonNode) {

		Set<Chip> chips = chipsByElement.get(comparisonNode);

		// A missing or empty set always fails, even with minChips 0 or below; otherwise 3 chips
		// pass a minimum of 3 and fail a minimum of 4.
		boolean hasChips = chips != null
				&&
				!chips.isEmpty()
				&&
				chips.size() >= minChips;

		return hasChips;
	}

}
