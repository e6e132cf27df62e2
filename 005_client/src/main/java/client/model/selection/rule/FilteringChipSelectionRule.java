/*
 * Builds the list of chips chosen for one platform by applying a set of selection filters in a
 * fixed order. `getSelected` gathers every chip of the platform's experiments. It then narrows
 * them by tissue ontology class, by the organism's wild type when that filter is on, and last by
 * aggregated cell count. Each narrowing step asks the data service for factors, replicas or traits
 * of the same platform. Subclasses override `getSelected` but reuse `filterByCellCount`, which
 * reads only the platform and `minCellCount` from this class.
 */
package client.model.selection.rule;

import client.dsl.DataService;
import client.model.filter.AggregatesHavingMinCellsPredicate;
import client.model.filter.ChipWithFactorsPredicate;
import client.model.filter.ChipWithPropertiesPredicate;
import client.model.profile.cache.CellCountUtils;

import constant.OntologyClass;
import constant.Technology;

import domain.Trait;
import domain.category.OntologyElement;
import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.experiment.Replica;
import domain.factor.Factor;
import domain.organism.Platform;
import domain.property.Property;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.ChipSelectionFilter;
import transfer.ChipSelectionFilters;

import util.CollectionUtils;
import util.ExperimentUtils;

/**
 * Chip selection rule applying filters to the chips of a platform.
 * 
 * @see transfer.ChipSelectionFilter
 */
public class FilteringChipSelectionRule implements Serializable {

    private static Logger logger = LoggerFactory.getLogger(FilteringChipSelectionRule.class);

    protected final Platform platform;
    /**
     * Stored by reference and handed out as is by `getFilters`, so changes made to the caller's
     * set are seen by later calls to `getSelected`.
     */
    private final EnumSet<ChipSelectionFilter> filters;
    /**
     * Only values above zero switch the cell-count step on, so both -1 and 0 leave the chip list
     * unchanged.
     */
    private final int minCellCount;

    /**
     * minCellCount can be -1 to make this filter inactive
     */
    public FilteringChipSelectionRule(
            Platform platform,
            EnumSet<ChipSelectionFilter> filters,
            int minCellCount
            ) {
        this.platform = platform;
        this.filters = filters;
        this.minCellCount = minCellCount;
    }

    public Platform getPlatform() {
        return platform;
    }

    public EnumSet<ChipSelectionFilter> getFilters() {
        return filters;
    }

    public List<Chip> getSelected(DataService dataService) {
        long t0 = System.currentTimeMillis();
        logger.debug("Applying filter...");

        // Starting pool: every chip of every experiment of the platform, before any filter is
        // applied.
        List<Experiment> experiments = dataService.getExperiments(platform);
        List<Chip> selected = ExperimentUtils.getChipsForExperiments(experiments);

        // Runs before any factor, replica or trait lookup below, so that those lookups work on
        // this platform's loaded data.
        dataService.loadDataForPlatform(platform);

        // tissue filters
        List<Chip> result = new ArrayList<>();
        // When every tissue filter is set, the whole pool is kept and the three ontology lookups
        // are skipped.
        if (filters.containsAll(ChipSelectionFilters.TISSUES)) {
            result = selected;
        } else {
            // first add anatomy, cell line, neoplasm chips
            List<Chip> anatomyChips = filterByOntologyClass(OntologyClass.ANATOMY, dataService, selected);
            if (filters.contains(ChipSelectionFilter.ANATOMY)) {
                result.addAll(anatomyChips);
            }
            List<Chip> celllineChips = filterByOntologyClass(OntologyClass.CELL_LINE, dataService, selected);
            if (filters.contains(ChipSelectionFilter.CELL_LINE)) {
                result.addAll(celllineChips);
            }
            List<Chip> neoplasmChips = filterByOntologyClass(OntologyClass.NEOPLASM, dataService, selected);
            if (filters.contains(ChipSelectionFilter.NEOPLASM)) {
                result.addAll(neoplasmChips);
            }

            // unspecified (all - (anatomy + cellline + neoplasm))
            if (filters.contains(ChipSelectionFilter.UNSPECIFIED)) {
                Set<Chip> specificChips = new HashSet<>(anatomyChips);
                specificChips.addAll(celllineChips);
                specificChips.addAll(neoplasmChips);
                Set<Chip> unspecified = new HashSet<>(selected);
                unspecified.removeAll(specificChips);
                result.addAll(unspecified);
            }
        }

        // wildtype filter
        if (filters.contains(ChipSelectionFilter.WILDTYPE)) {
            // Applied after the tissue step, so it can only remove chips from `result` and never
            // adds chips back.
            OntologyElement<?> wildtype = dataService.getWildType(platform.getOrganism());
            Predicate<Chip> predicate = null;
            // a property
            if (wildtype.getOntology().getClass_() == OntologyClass.PROPERTY) {
                Property wildtypeProperty = (Property) wildtype;
                List<Property> properties = Arrays.asList(wildtypeProperty);
                Map<Chip, List<Trait>> traitsByChip = dataService.getTraitsByChip(platform);
                predicate = new ChipWithPropertiesPredicate(properties, traitsByChip);
            } // a factor
            else {
                Factor wildTypeFactor = (Factor) wildtype;
                List<Factor> factors = Arrays.asList(wildTypeFactor);
                Map<Factor, List<Replica>> replicasByFactor = dataService.getReplicasByFactor(platform, factors);
                predicate = new ChipWithFactorsPredicate(factors, replicasByFactor, true);
            }
            // Keeps the chips of `result` that satisfy the wild-type predicate.
            result = CollectionUtils.filter(result, predicate);
        }

        // filter by aggregated cell count
        result = filterByCellCount(dataService, result);

        long t1 = System.currentTimeMillis();
        logger.debug("Finished applying filter, application took {} ms.", (t1 - t0));

        return result;
    }

    /**
     * min aggregated cell count can be -1 to make this filter inactive
     */
    protected List<Chip> filterByCellCount(DataService dataService, List<Chip> result) {
        // Only aggregated NGS platforms with a positive threshold are filtered. On any other
        // platform, or with -1 or 0, the same list instance is returned untouched.
        if (Technology.NGS_AGGR.equals(platform.getTechnology()) && (minCellCount > 0)) {
            // Cell counts are looked up by chip id for just the chips still in the list. The
            // predicate then checks them against `minCellCount`.
            Map<Integer, Integer> cellCountsByChipId = CellCountUtils.getCellCountByChipId(dataService, result);
            Predicate<Chip> predicate = new AggregatesHavingMinCellsPredicate(minCellCount, cellCountsByChipId);
            result = CollectionUtils.filter(result, predicate);
        }
        return result;
    }

    /**
     * Returns the chips of `chips` that match one of the organism's factors of the given ontology
     * class, using the replicas of those factors on this platform.
     */
    private List<Chip> filterByOntologyClass(OntologyClass ontologyClass, DataService dataService, List<Chip> chips) {
        List<Factor> factors = dataService.getFactors(platform.getOrganism(), ontologyClass);
        Map<Factor, List<Replica>> replicasByFactor = dataService.getReplicasByFactor(platform, factors);
        Predicate<Chip> predicate = new ChipWithFactorsPredicate(factors, replicasByFactor, true);
        return CollectionUtils.filter(chips, predicate);
    }

}
