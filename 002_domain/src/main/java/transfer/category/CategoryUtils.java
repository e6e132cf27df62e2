package transfer.category;

import domain.experiment.Chip;
import domain.factor.Comparison;
import domain.factor.Factor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.IdentifiableUtils;

/**
 * Builds the categories sent to the server for computations on sample groups.
 */
public class CategoryUtils {
	private CategoryUtils() {
	}

	/**
	 * Groups the chip IDs by biosample: chips of the same biosample form one group (one aggregated sample),
	 * chips without biosample (or all chips if biosampleIdByChipId is null) form a group each.
	 * Chip IDs are sorted; groups follow the order of their smallest chip ID.
	 */
	public static int[][] createChipIdGroups(Collection<Chip> chips, Map<Integer, Integer> biosampleIdByChipId) {
		List<Integer> chipIds = IdentifiableUtils.extractIdList(chips);
		Collections.sort(chipIds);
		List<List<Integer>> groups = new ArrayList<>();
		Map<Integer, List<Integer>> groupByBiosampleId = new HashMap<>();
		for (Integer chipId : chipIds) {
			Integer biosampleId = biosampleIdByChipId != null ? biosampleIdByChipId.get(chipId) : null;
			List<Integer> group = biosampleId != null ? groupByBiosampleId.get(biosampleId) : null;
			if (group == null) {
				group = new ArrayList<>();
				groups.add(group);
				if (biosampleId != null) {
					groupByBiosampleId.put(biosampleId, group);
				}
			}
			group.add(chipId);
		}
		int[][] chipIdGroups = new int[groups.size()][];
		for (int i = 0; i < groups.size(); i++) {
			chipIdGroups[i] = groups.get(i).stream().mapToInt(Integer::intValue).toArray();
		}
		return chipIdGroups;
	}

	/**
	 * @return one category per factor having chips, in the order of the factors
	 */
	public static List<AbsoluteCategoryForChipIdGroups> getAbsoluteCategoriesForChipIdGroups(List<Factor> factors,
			Map<Factor, Set<Chip>> chipsByFactor, Map<Integer, Integer> biosampleIdByChipId) {
		List<AbsoluteCategoryForChipIdGroups> categories = new ArrayList<>(factors.size());
		for (Factor factor : factors) {
			Set<Chip> chips = chipsByFactor.get(factor);
			if (chips != null && !chips.isEmpty()) {
				AbsoluteCategoryId categoryId = new AbsoluteCategoryId(new int[] { factor.getId() }, new int[0]);
				categories.add(new AbsoluteCategoryForChipIdGroups(categoryId,
						createChipIdGroups(chips, biosampleIdByChipId)));
			}
		}
		return categories;
	}

	/**
	 * @return one category per comparison having both treatment and control chips, in the order of the comparisons
	 */
	public static List<ComparisonCategoryForChipIdGroups> getComparisonCategoriesForChipIdGroups(
			List<Comparison> comparisons, Map<Comparison, Set<Chip>> treatmentChipsByComparison,
			Map<Comparison, Set<Chip>> controlChipsByComparison, Map<Integer, Integer> biosampleIdByChipId) {
		List<ComparisonCategoryForChipIdGroups> categories = new ArrayList<>(comparisons.size());
		for (Comparison comparison : comparisons) {
			Set<Chip> treatmentChips = treatmentChipsByComparison.get(comparison);
			Set<Chip> controlChips = controlChipsByComparison.get(comparison);
			if (treatmentChips != null && !treatmentChips.isEmpty() && controlChips != null
					&& !controlChips.isEmpty()) {
				categories.add(new ComparisonCategoryForChipIdGroups(comparison.getId(),
						createChipIdGroups(treatmentChips, biosampleIdByChipId),
						createChipIdGroups(controlChips, biosampleIdByChipId)));
			}
		}
		return categories;
	}
}
