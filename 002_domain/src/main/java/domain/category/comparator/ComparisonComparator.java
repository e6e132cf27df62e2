/*
 * Sorts comparisons by a chain of keys, each used only when all earlier ones tie: the experiment
 * of the first control replica, then the treatment factor, then the control factor, then the id.
 */
package domain.category.comparator;

import domain.experiment.Replica;
import domain.factor.Comparison;

import java.util.Comparator;
import java.util.List;

/**
 * Orders comparisons by experiment, then by treatment factor and control factor (position in
 * the ontology, then caption), then by id.
 */
public class ComparisonComparator implements Comparator<Comparison> {

	private final ExperimentComparator experimentComparator = new ExperimentComparator();
	/**
	 * Null factors sort last, and factors are grouped by ontology class before position and
	 * caption.
	 */
	private final FactorHybridComparator factorComparator = new FactorHybridComparator(false, true);

	@Override
	public int compare(Comparison c1, Comparison c2) {
		int compare = experimentComparator.compare(getFirstReplica(c1).getExperiment(), getFirstReplica(c2).getExperiment());
		if (compare == 0) {
			compare = factorComparator.compare(c1.getRs2PrimaryFactor(), c2.getRs2PrimaryFactor());
		}
		if (compare == 0) {
			compare = factorComparator.compare(c1.getRs1PrimaryFactor(), c2.getRs1PrimaryFactor());
		}
		return compare != 0 ? compare : Comparators.INTEGER.compare(c1.getId(), c2.getId());
	}

	private static Replica getFirstReplica(Comparison comparison) {
		List<Replica> replicas = comparison.getRs1Replicas();
		// Needs at least one control replica, since get(0) on an empty list throws.
		return replicas.get(0);
	}
}
