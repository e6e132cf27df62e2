/*
 * Builds a map from chip id to cell count out of per-experiment aggregates fetched through
 * DataService, and sums those counts over chips. The selection and platform entry points return an
 * empty map unless the technology is NGS_AGGR. Otherwise they gather the chips and pass them to
 * the collection overload, which makes one query for all distinct experiments. The summing methods
 * expect every chip id they meet to be a key of that map.
 */
package client.model.profile.cache;

import client.dsl.DataService;
import client.model.selection.ChipSelection;

import constant.Technology;

import domain.category.tree.ComparisonNode;
import domain.experiment.AggregateTO;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.organism.Platform;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.lang.Pair;

public class CellCountUtils {

    public static Map<Integer, Integer> getCellCountByChipId(DataService dataService, ChipSelection chipSelection) {
        // Uses chipSelection.getChips() with no argument, unlike the provider's getChips(true).
        if (Technology.NGS_AGGR.equals(chipSelection.getPlatform().getTechnology())) {
            return getCellCountByChipId(dataService, chipSelection.getChips());
        }

        return Collections.emptyMap();
    }

    public static Map<Integer, Integer> getCellCountByChipId(
            DataService dataService,
            Platform platform,
            Map<?, Set<Chip>> chipsByElement) {

        if (Technology.NGS_AGGR.equals(platform.getTechnology())) {
            // A chip listed under several elements enters the set once, so its id is looked up
            // once.
            Set<Chip> fullChipSet = new HashSet<>();
            appendChips(fullChipSet, chipsByElement);
            return getCellCountByChipId(dataService, fullChipSet);
        }

        return Collections.emptyMap();
    }

    // creates the full set of chips from both sides of the comparison
    public static Map<Integer, Integer> getCellCountByChipId(
            DataService dataService,
            Platform platform,
            Pair<Map<ComparisonNode, Set<Chip>>,
                    Map<ComparisonNode, Set<Chip>>> chipsByElement) {
        // Both sides of the pair feed one set, so a chip on both sides is gathered once.
        if (Technology.NGS_AGGR.equals(platform.getTechnology())) {
            Set<Chip> fullChipSet = new HashSet<>();
            appendChips(fullChipSet, chipsByElement.getFirst());
            appendChips(fullChipSet, chipsByElement.getSecond());
            return getCellCountByChipId(dataService, fullChipSet);
        }

        return Collections.emptyMap();
    }

    /**
     * Applies no technology check itself; that lives in the overloads above. An empty collection
     * still makes one DataService call, with an empty experiment set.
     */
    public static Map<Integer, Integer> getCellCountByChipId(DataService dataService, Collection<Chip> chips) {

        Map<Integer, Integer> cellCountByChipId = new HashMap<>();

        Set<Experiment> experiments = new HashSet<>();

        // Chips collapse to their distinct experiments, so the result's keys come from whatever
        // aggregates the service returns for them, not from the chips passed in.
        for (Chip chip : chips) {
            experiments.add(chip.getReplica().getExperiment());
        }

        Map<Integer, List<AggregateTO>> aggregatesWithoutCellsForExperiments =
                                         dataService.getAggregatesWithoutCellsForExperiments(experiments);

        // If two aggregates share a chip id, the one met later in iteration wins.
        for (List<AggregateTO> aggregatesList : aggregatesWithoutCellsForExperiments.values()) {
            for (AggregateTO aggregate : aggregatesList) {
                cellCountByChipId.put(aggregate.getChipId(), aggregate.getSize());
            }
        }

        return cellCountByChipId;
    }

    /**
     * A chip id missing from the map yields null, and unboxing it throws NullPointerException, as
     * with any non-empty set and the empty non-NGS_AGGR map. Example: ids 4 and 7 mapped to 120
     * and 80 give 200; an int sum wraps on overflow.
     */
    public static int computeCellCount(Set<Chip> chips, Map<Integer, Integer> cellCountByChipId) {
        int cellCount = 0;
        for (Chip chip : chips) {
            cellCount += cellCountByChipId.get(chip.getId());
        }

        return cellCount;
    }

    public static int computeCellCount(Chip chip, Map<Integer, Integer> cellCountByChipId) {
        return cellCountByChipId.get(chip.getId());
    }

    // adds all chips of the (element->chips) map to fullChipSet
    private static Set<Chip> appendChips(Set<Chip> fullChipSet, Map<?, Set<Chip>> chipsByElement) {
        Collection<Set<Chip>> chipSetCollection = chipsByElement.values();
        for (Set<Chip> chipSet : chipSetCollection) {
            fullChipSet.addAll(chipSet);
        }

        return fullChipSet;
    }

    /**
     * A null list or null map gives (0, 0). Otherwise duplicates count as separate samples, so ids
     * 1, 1 and 2 with {1:10, 2:5} give (3, 25). A missing id throws as in computeCellCount.
     */
    public static Pair<Integer, Integer> getCount(List<Chip> chipList, Map<Integer, Integer> cellCountByChipId) {

        int sampleCount = 0;
        int cellCount = 0;

        if (chipList != null && cellCountByChipId != null) {
            for (Chip chip : chipList) {
                sampleCount++;
                cellCount += cellCountByChipId.get(chip.getId());
            }
        }

        return new Pair<>(sampleCount, cellCount);
    }

}
