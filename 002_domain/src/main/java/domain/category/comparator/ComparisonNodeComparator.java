/*
 * Sorts the nodes of the perturbation tree in three tiers: the node kind, then the ontology rank
 * or the experiment, then a factor or number tie-breaker.
 */
package domain.category.comparator;

import constant.OntologyClass;

import domain.category.tree.ComparisonNode;
import domain.experiment.Experiment;
import domain.factor.Factor;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Orders comparison nodes: factor nodes before comparison nodes; factor nodes by ontology (the
 * perturbation tree's order: stimuli, cell lines, mutations), then by factor position and
 * caption; comparison nodes by experiment and by number within the experiment.
 */
public class ComparisonNodeComparator implements Comparator<ComparisonNode> {

	/**
	 * A factor's rank is its index here, so stimuli rank 0. Any other ontology class, a missing
	 * ontology or a null factor shares rank 3 and falls after mutations.
	 */
	private static final List<OntologyClass> ONTOLOGY_ORDER = Arrays.asList(OntologyClass.STIMULUS,
			OntologyClass.CELL_LINE, OntologyClass.MUTATION);

	/**
	 * Ontology rank already groups the factors, so grouping by class is off here, and null factors
	 * sort first among rank-3 nodes.
	 */
	private final FactorHybridComparator factorComparator = new FactorHybridComparator(true, false);
	private final ExperimentComparator experimentComparator = new ExperimentComparator();

	@Override
	public int compare(ComparisonNode n1, ComparisonNode n2) {
		boolean isComparison1 = n1.getComparison() != null;
		boolean isComparison2 = n2.getComparison() != null;
		if (isComparison1 != isComparison2) {
			// A factor node compared with a comparison node returns -1, whatever the factors are.
			return isComparison1 ? 1 : -1;
		}
		if (!isComparison1) {
			int compare = Integer.compare(getOntologyRank(n1.getFactor()), getOntologyRank(n2.getFactor()));
			return compare != 0 ? compare : factorComparator.compare(n1.getFactor(), n2.getFactor());
		}
		int compare = experimentComparator.compare(getExperiment(n1), getExperiment(n2));
		// Within one experiment, comparison 2 precedes comparison 10 because they compare as plain
		// ints.
		return compare != 0 ? compare : Integer.compare(n1.getComparisonNbr(), n2.getComparisonNbr());
	}

	private static int getOntologyRank(Factor factor) {
		if (factor == null || factor.getOntology() == null) {
			return ONTOLOGY_ORDER.size();
		}
		int index = ONTOLOGY_ORDER.indexOf(factor.getOntology().getClass_());
		return index >= 0 ? index : ONTOLOGY_ORDER.size();
	}

	private static Experiment getExperiment(ComparisonNode node) {
		// Requires at least one control replica.
		return node.getComparison().getRs1Replicas().get(0).getExperiment();
	}
}
