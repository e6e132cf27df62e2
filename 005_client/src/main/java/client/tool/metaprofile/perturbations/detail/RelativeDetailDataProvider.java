/*
 * Supplies the detail pane with chip groups and chip sets for the selected comparison nodes.
 * getGroups sorts the nodes and, for each node that has a comparison, adds up to two groups,
 * treatment first and then control, each with its chips sorted. getGroups reads the tool's
 * treatment and control chip maps at call time. getChips does not use these maps; it gathers chips
 * directly from the comparison's two replica sets.
 */
package client.tool.metaprofile.perturbations.detail;

import client.tool.masterdetail.detail.DetailDataProvider;
import client.tool.metaprofile.perturbations.MetaProfilePerturbationsTool;

import domain.category.comparator.ChipComparator;
import domain.category.comparator.ComparisonNodeComparator;
import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.factor.Comparison;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ExperimentUtils;
import util.lang.Pair;

public class RelativeDetailDataProvider implements DetailDataProvider<ComparisonNode, ComparisonPart> {

	private MetaProfilePerturbationsTool tool;
	
	private ComparisonNodeComparator comparisonNodeComparator;
	private ChipComparator chipComparator;
	
	public RelativeDetailDataProvider(MetaProfilePerturbationsTool tool) {
		this.tool = tool;
		
		comparisonNodeComparator = new ComparisonNodeComparator();
		chipComparator = new ChipComparator();
	}

	@Override
	public List<Pair<ComparisonPart, List<Chip>>> getGroups(List<ComparisonNode> categories) {
		Map<ComparisonNode, Set<Chip>> treatmentChipsByComparisonNode = tool.getTreatmentChipsByComparisonNode();
		Map<ComparisonNode, Set<Chip>> controlChipsByComparisonNode = tool.getControlChipsByComparisonNode();
		
		// Sorts a copy, so the caller's list keeps its order.
		List<ComparisonNode> orderedProfileElements = new ArrayList<>(categories);
		orderedProfileElements.sort(comparisonNodeComparator);
		
		List<Pair<ComparisonPart, List<Chip>>> groups = new ArrayList<>();
		for (ComparisonNode comparisonNode : orderedProfileElements) {
			// Nodes without a comparison give no groups at all.
			if (comparisonNode.getComparison() != null) {
				Set<Chip> treatmentChips = treatmentChipsByComparisonNode.get(comparisonNode);
				addPart(groups, comparisonNode, treatmentChips, true);
				
				Set<Chip> controlChips = controlChipsByComparisonNode.get(comparisonNode);
				addPart(groups, comparisonNode, controlChips, false);
			}
		}
		
		return groups;
	}
	
	private void addPart(List<Pair<ComparisonPart, List<Chip>>> groups, ComparisonNode comparisonNode, Set<Chip> chips, boolean isTreatment) {
		// A missing or empty side is dropped; for example, a node with three treatment chips and
		// no control entry gives a single treatment group.
		if (chips != null && !chips.isEmpty()) {
			List<Chip> orderedChips = new ArrayList<>(chips);
			orderedChips.sort(chipComparator);
			ComparisonPart comparisonPart = new ComparisonPart(comparisonNode, isTreatment);
			groups.add(new Pair<>(comparisonPart, orderedChips));
		}
	}

	@Override
	public Set<Chip> getChips(Collection<ComparisonNode> categories) {
		// A set, so a chip shared by several selected nodes appears only once.
		Set<Chip> chips = new HashSet<>();
		for (ComparisonNode comparisonNode : categories) {
			Comparison comparison = comparisonNode.getComparison();
			if (comparison != null) {
				// Both replica sets go into the same set; this method does not record which chips
				// are treatment and which are control.
				chips.addAll(ExperimentUtils.getChipsForReplicas(comparison.getRs1Replicas()));
				chips.addAll(ExperimentUtils.getChipsForReplicas(comparison.getRs2Replicas()));
			}
		}
		return chips;
	}
}
