/*
 * Accepts a comparison node only when each of the two chip groups in the pair gives it at least
 * minBiosamples distinct biosamples, mapping every chip to its biosample through a lookup by chip
 * id.
 */
package client.component.dialog.particularcondition.filter;

import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import util.lang.Pair;

public class ComparisonNodeHavingMinBiosamplesPredicate implements Predicate<ComparisonNode> {

	private Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> perturbationChipsByElement;
	private Map<Integer, Integer> biosampleIdByChipId;
	private int minBiosamples;

	public ComparisonNodeHavingMinBiosamplesPredicate(
			Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> perturbationChipsByElement,
			Map<Integer, Integer> biosampleIdByChipId, int minBiosamples) {

		this.perturbationChipsByElement = perturbationChipsByElement;
		this.biosampleIdByChipId = biosampleIdByChipId;
		this.minBiosamples = minBiosamples;
	}

	@Override
	public boolean test(ComparisonNode comparisonNode) {

		// Both groups must pass; if the first fails, the second is not checked.
		return hasMinBiosamples(perturbationChipsByElement.getFirst(), comparisonNode)
				&&
				hasMinBiosamples(perturbationChipsByElement.getSecond(), comparisonNode);
	}

	private boolean hasMinBiosamples(Map<ComparisonNode, Set<Chip>> groupChipsByElement, ComparisonNode comparisonNode) {

		Set<Chip> chips = groupChipsByElement.get(comparisonNode);

		if (chips == null || chips.isEmpty())
			return false;

		// Distinct ids are counted, not chips: chips mapping to biosamples 7, 7 and 9 count as 2
		// and fail a minimum of 3. A chip missing from the lookup adds null, which counts once.
		Set<Integer> biosampleIds = new HashSet<>();

		for (Chip chip : chips) {

			Integer biosampleId = biosampleIdByChipId.get(chip.getId());
			biosampleIds.add(biosampleId);
		}

		return biosampleIds.size() >= minBiosamples;
	}

}
