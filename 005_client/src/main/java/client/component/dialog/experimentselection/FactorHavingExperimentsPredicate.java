/*
 * Keeps a factor only when the shared map links it to at least one experiment summary; a factor
 * missing from the map and one mapped to an empty set are both rejected.
 */
package client.component.dialog.experimentselection;

import domain.factor.Factor;

import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import transfer.ExperimentSummary;

/**
 * A predicate filtering all {@link Factor}s without any connected experiment.
 */
public class FactorHavingExperimentsPredicate implements Predicate<Factor> {
    private Map<Factor, Set<ExperimentSummary>> experimentsByFactor;

    public FactorHavingExperimentsPredicate(Map<Factor, Set<ExperimentSummary>> experimentsByFactor) {
        this.experimentsByFactor = experimentsByFactor;
    }

    @Override
    public boolean test(Factor factor) {
        Set<ExperimentSummary> experiments = experimentsByFactor.get(factor);
        return experiments != null && !experiments.isEmpty();
    }
}
