/*
 * Selects chips from experiments the user picked one by one, in place of the parent's filter set.
 * The platform's experiments are indexed by id and looked up with the ids of the selected
 * summaries. Their chips are then passed through the inherited cell-count filter.
 */
package client.model.selection.rule;

import client.dsl.DataService;

import domain.experiment.Chip;
import domain.experiment.Experiment;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.ChipSelectionFilters;
import transfer.ExperimentSummary;

import util.ExperimentUtils;
import util.IdentifiableUtils;
import util.MapUtils;

/**
 * Chip selection rule for individually selected experiments.
 * 
 * @see transfer.ChipSelectionFilter
 */
public class IndividualExperimentsSelectionRule extends FilteringChipSelectionRule {

    private static Logger logger = LoggerFactory.getLogger(IndividualExperimentsSelectionRule.class);

    private List<ExperimentSummary> selectedExperimentSummaries;

    public IndividualExperimentsSelectionRule(
            Platform platform,
            List<ExperimentSummary> selectedExperimentSummaries,
            int minCellCount
    ) {
        // No filters are passed, and the overriding `getSelected` ignores the filter set anyway.
        // Only the platform and `minCellCount` affect the result.
        super(platform, ChipSelectionFilters.NONE, minCellCount);
        this.selectedExperimentSummaries = selectedExperimentSummaries;
    }

    @Override
    public List<Chip> getSelected(DataService dataService) {
        long t0 = System.currentTimeMillis();
        logger.debug("Applying filter...");

        // selected experiments
        List<Experiment> experiments = dataService.getExperiments(platform);
        // Summaries carry ids, not experiment objects, so the platform's experiments are keyed by
        // id to map each selected summary back to its full experiment.
        Map<Integer, Experiment> experimentById = IdentifiableUtils.createIdMap(experiments);
        List<Integer> experimentIds = IdentifiableUtils.extractIdList(selectedExperimentSummaries);
        // Lookup order follows `experimentIds`, that is, the order of the selected summaries.
        List<Experiment> selectedExperiments = MapUtils.getMapValues(experimentById, experimentIds);

        // corresponding chips
        List<Chip> selected = ExperimentUtils.getChipsForExperiments(selectedExperiments);

        // filter by aggregated cell count
        selected = filterByCellCount(dataService, selected);

        long t1 = System.currentTimeMillis();
        logger.debug("Finished applying filter, application took {} ms.", (t1 - t0));

        return selected;
    }

}
