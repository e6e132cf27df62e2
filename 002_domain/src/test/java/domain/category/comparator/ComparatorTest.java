/*
 * Pins down three orders. Strings are compared with their digit runs taken as numbers. Factors are
 * ordered by ontology, then position, then caption, with the null marker and null at one end.
 * Comparison nodes of different ontologies are ordered regardless of position.
 */
package domain.category.comparator;

import static org.junit.Assert.assertEquals;

import constant.OntologyClass;

import domain.category.tree.ComparisonNode;
import domain.factor.Factor;
import domain.factor.Ontology;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ComparatorTest {

	private static Factor factor(int id, String caption, Integer position, OntologyClass ontologyClass) {
		Factor factor = new Factor();
		factor.setId(id);
		factor.setCaption(caption);
		factor.setPosition(position);
		// Only the ontology class matters to these comparators, so the other ontology fields stay
		// null.
		factor.setOntology(new Ontology(null, null, null, ontologyClass, null, null));
		return factor;
	}

	@Test
	public void digitRunsCompareByValue() {
		// Digit runs compare by value, leading zeros included, so "AT-00009" precedes "AT-00012"
		// and "day 2" precedes "day 10". "Day 2" sorts before "day 2", and null sorts last.
		List<String> strings = new ArrayList<>(Arrays.asList("day 10", null, "Day 2", "AT-00012", "AT-00009", "day 2"));
		strings.sort(new HybridStringComparator());

		assertEquals(Arrays.asList("AT-00009", "AT-00012", "Day 2", "day 2", "day 10", null), strings);
	}

	@Test
	public void hybridFactorOrderGroupsByOntologyThenPositionThenCaption() {
		Factor cellLine = factor(1, "HeLa", 1, OntologyClass.CELL_LINE);
		// HeLa has the lowest position, yet the anatomy factors come first, so the ontology is
		// compared before the position.
		Factor leaf = factor(2, "leaf", 5, OntologyClass.ANATOMY);
		Factor root10 = factor(3, "root 10", 2, OntologyClass.ANATOMY);
		// The two roots share position 2, so the caption decides, with "root 9" before "root 10"
		// by digit value.
		Factor root9 = factor(4, "root 9", 2, OntologyClass.ANATOMY);
		List<Factor> factors = new ArrayList<>(Arrays.asList(cellLine, leaf, FactorNullHybridComparator.NULL_FACTOR,
				root10, null, root9));

		factors.sort(new FactorNullHybridComparator(false));
		// With false, the null marker and null go last, in that order.
		assertEquals(Arrays.asList(root9, root10, leaf, cellLine, FactorNullHybridComparator.NULL_FACTOR, null), factors);

		factors.sort(new FactorNullHybridComparator(true));
		// With true, the real factors fill the last four places, so both null entries move to the
		// front; their order there is not checked.
		assertEquals(Arrays.asList(root9, root10, leaf, cellLine), factors.subList(2, 6));
	}

	@Test
	public void factorNodesComeBeforeComparisonsAndFollowThePerturbationTree() {
		ComparisonNode stimulus = new ComparisonNode(null, factor(1, "heat", 9, OntologyClass.STIMULUS));
		ComparisonNode mutation = new ComparisonNode(null, factor(2, "mutations", 0, OntologyClass.MUTATION));
		ComparisonNode cellLine = new ComparisonNode(null, factor(3, "cell lines", 0, OntologyClass.CELL_LINE));
		List<ComparisonNode> nodes = new ArrayList<>(Arrays.asList(mutation, cellLine, stimulus));

		nodes.sort(new ComparisonNodeComparator());

		// The stimulus has the highest position but comes first, so position does not decide
		// between these nodes.
		assertEquals(Arrays.asList(stimulus, cellLine, mutation), nodes);
	}
}
