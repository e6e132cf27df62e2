/*
 * Converts experiment IDs grouped by factor ID into experiment summaries grouped by factor,
 * looking both up in the identity map. Factors or summaries missing from the map are dropped, and
 * each list becomes an insertion-ordered set.
 */
package transformer;

import domain.Identifiable;
import domain.factor.Factor;
import domain.key.IdentityMap;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.ExperimentSummary;

/**
 * Turns experiment IDs by factor ID into sets of {@link ExperimentSummary experiment summaries} by factor.
 * The summaries must have been loaded before.
 */
public class FactorExperimentSummaryTransformer {
	private final OneToManyRelationTransformer<Factor, ExperimentSummary> transformer;

	public FactorExperimentSummaryTransformer(IdentityMap<Object, Identifiable> identityMap) {
		this.transformer = new OneToManyRelationTransformer<>(identityMap, Factor.class, ExperimentSummary.class);
	}

	public Map<Factor, Set<ExperimentSummary>> transform(Map<Integer, List<Integer>> experimentIdsByFactorId) {
		Map<Factor, List<ExperimentSummary>> summariesByFactor = transformer.transform(experimentIdsByFactorId);
		Map<Factor, Set<ExperimentSummary>> summarySetByFactor = new LinkedHashMap<>(summariesByFactor.size());
		for (Map.Entry<Factor, List<ExperimentSummary>> entry : summariesByFactor.entrySet()) {
			// LinkedHashSet keeps the list order and drops repeated summaries, which are equal by
			// ID; e.g. IDs [5, 3, 5] give the set {5, 3}.
			summarySetByFactor.put(entry.getKey(), new LinkedHashSet<>(entry.getValue()));
		}
		return summarySetByFactor;
	}
}
