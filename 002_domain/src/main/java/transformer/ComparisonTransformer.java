/*
 * Builds Comparison objects from transfer objects, resolving the replica and factor IDs of both
 * sides through the shared identity map. A comparison whose ID is already in the map is returned
 * as it is, without reading the transfer object again, so each ID yields one shared instance.
 */
package transformer;

import domain.Identifiable;
import domain.experiment.Replica;
import domain.factor.Comparison;
import domain.factor.ComparisonTO;
import domain.factor.Factor;
import domain.key.IdentityMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns {@link ComparisonTO comparison transfer objects} into {@link Comparison comparisons} linked to their
 * replicas and factors. Each comparison is created once and registered in the identity map, later calls
 * return the same reference.
 */
public class ComparisonTransformer {
	private final IdentityMap<Object, Identifiable> identityMap;
	private final IdentifiableTransformer<Replica> replicaTransformer;
	private final IdentifiableTransformer<Factor> factorTransformer;

	public ComparisonTransformer(IdentityMap<Object, Identifiable> identityMap) {
		this.identityMap = identityMap;
		// Both helpers share the same identity map, so replicas and factors must be registered
		// there before transform is called; IDs not found are dropped from the lists.
		this.replicaTransformer = new IdentifiableTransformer<>(Replica.class, identityMap);
		this.factorTransformer = new IdentifiableTransformer<>(Factor.class, identityMap);
	}

	public Comparison transform(ComparisonTO comparisonTO) {
		Comparison comparison = identityMap.get(Comparison.class, comparisonTO.getId());
		if (comparison == null) {
			comparison = new Comparison();
			comparison.setId(comparisonTO.getId());
			comparison.setRs1Replicas(replicaTransformer.transformList(comparisonTO.getRs1ReplicaIds()));
			comparison.setRs2Replicas(replicaTransformer.transformList(comparisonTO.getRs2ReplicaIds()));
			comparison.setRs1Factors(factorTransformer.transformList(comparisonTO.getRs1FactorIds()));
			comparison.setRs2Factors(factorTransformer.transformList(comparisonTO.getRs2FactorIds()));
			// Added only after all four lists are set, so a comparison found in the map already
			// carries its replicas and factors.
			identityMap.add(comparison);
		}
		return comparison;
	}

	public List<Comparison> transformList(List<ComparisonTO> comparisonTOs) {
		List<Comparison> comparisons = new ArrayList<>(comparisonTOs.size());
		for (ComparisonTO comparisonTO : comparisonTOs) {
			comparisons.add(transform(comparisonTO));
		}
		return comparisons;
	}
}
