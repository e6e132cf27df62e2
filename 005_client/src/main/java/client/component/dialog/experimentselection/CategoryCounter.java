/*
 * Tallies a list of experiment summaries by platform, by organism and by factor within each
 * experiment ontology class, with factor counts rolled up a category tree so that a parent counts
 * each distinct experiment beneath it once. The constructor builds the platform lookup, and update
 * must run before the getters return data: countByPlatform and countByOrganism stay null until
 * then, and each update call replaces all three results. Factor counts come from grouping
 * experiments into sets per factor and class, after which aggregateCounts walks each class's tree
 * leaf-first and merges child sets into their parents.
 */
package client.component.dialog.experimentselection;

import constant.OntologyClass;
import constant.OntologyClassSets;

import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.category.tree.TreeViewNode;
import domain.factor.Factor;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.ExperimentSummary;

import util.IdentifiableUtils;

public class CategoryCounter {

	private Map<ExperimentSummary, Set<Factor>> factorsByExperiment;
	private Map<OntologyClass, TreeView<Factor>> treeViewByOntologyClass;

	private List<Platform> platforms;
	private Map<Integer, Platform> platformById;

	/**
	 * Filled by update with one map per class in OntologyClassSets.EXPERIMENT_ONTOLOGIES.
	 */
	private Map<OntologyClass, Map<Factor, Integer>> countByFactorForOntologyClass;
	private Map<Platform, Integer> countByPlatform;
	private Map<Organism, Integer> countByOrganism;

	public CategoryCounter(List<Factor> factors,
			Map<ExperimentSummary, Set<Factor>> factorsByExperiment, List<Platform> platforms,
			Map<OntologyClass, TreeView<Factor>> treeViewByOntologyClass) {
		this.factorsByExperiment = factorsByExperiment;
		this.platforms = platforms;
		this.treeViewByOntologyClass = treeViewByOntologyClass;

		platformById = IdentifiableUtils.createIdMap(this.platforms);
		
		this.countByFactorForOntologyClass = new HashMap<>();

	}

	public void update(List<ExperimentSummary> experimentSummaries) {

		this.countByFactorForOntologyClass.clear();

		this.countByPlatform = new HashMap<Platform, Integer>();
		for (Platform p: this.platforms) {
			// Set counts to 0 for existing platforms
			// that otherwise may never be incremented
			// which may cause NPE
			this.countByPlatform.put(p, 0);
		}

		Map<OntologyClass, Map<Factor, Set<ExperimentSummary>>> experimentsByFactorForOntologyClass = new HashMap<>();
		for (OntologyClass ontologyClass: OntologyClassSets.EXPERIMENT_ONTOLOGIES) {
			experimentsByFactorForOntologyClass.put(ontologyClass, new HashMap<>());
		}
		for (ExperimentSummary experiment: experimentSummaries) {

			Set<Factor> factors = factorsByExperiment.get(experiment);

			if (factors != null) {
				for (Factor factor: factors) {
					OntologyClass ontologyClass = factor.getOntology().getClass_();
					Map<Factor, Set<ExperimentSummary>> experimentsByFactor = experimentsByFactorForOntologyClass.get(ontologyClass);
					// Sets keep an experiment from being counted twice for the same factor.
					if (experimentsByFactor.containsKey(factor)) {
						Set<ExperimentSummary> experiments = experimentsByFactor.get(factor);
						experiments.add(experiment);
					} else {
						Set<ExperimentSummary> experiments = new HashSet<>();
						experiments.add(experiment);
						experimentsByFactor.put(factor, experiments);
					}
				}
			}

			Platform platform = platformById.get(experiment.getPlatformId());
			// Each experiment adds one to its platform, so two experiments on platform P give P a
			// count of 2.
			countByPlatform.put(platform, countByPlatform.get(platform) + 1);
		}
		
		countByOrganism = new HashMap<>();
		// Sums platform counts per organism; for example, platforms with 3 and 2 experiments for
		// the same organism give that organism 5. Platforms with no experiments still create the
		// organism key with 0.
		for (Platform platform: platforms) {
			Organism organism = platform.getOrganism();
			int count = countByPlatform.get(platform);
			if (countByOrganism.containsKey(organism)) {
				count += countByOrganism.get(organism);
				countByOrganism.put(organism, count);
			} else {
				countByOrganism.put(organism, count);
			}
		}

		for (OntologyClass ontologyClass: OntologyClassSets.EXPERIMENT_ONTOLOGIES) {
			Map<Factor, Set<ExperimentSummary>> experimentsByFactor = experimentsByFactorForOntologyClass.get(ontologyClass);
			TreeView<Factor> treeView = treeViewByOntologyClass.get(ontologyClass);

			// mutates the experimentsByFactor map
			Map<Factor, Integer> countByFactor = aggregateCounts(treeView, experimentsByFactor);

			countByFactorForOntologyClass.put(ontologyClass, countByFactor);
		}
	}

	public Map<Factor, Integer> getCountByFactor(OntologyClass ontologyClass) {
		return countByFactorForOntologyClass.get(ontologyClass);
	}
	
	public Map<Platform, Integer> getCountByPlatform() {
		return countByPlatform;
	}
	
	public Map<Organism, Integer> getCountByOrganism() {
		return countByOrganism;
	}

	// aggregates counts
	private static <T extends Node<T>, U> Map<T, Integer> aggregateCounts(TreeView<T> treeView, Map<T, Set<U>> itemsByT) {
		Iterator<TreeViewNode<T>> leafFirstIterator = treeView.getLeafFirstIterator();
		while (leafFirstIterator.hasNext()) {
			TreeViewNode<T> treeViewNode = leafFirstIterator.next();
			Set<U> items;
			// A factor with no direct experiments starts from an empty set, so it still gets an
			// entry and can collect its children's experiments.
			if (itemsByT.containsKey(treeViewNode.getData())) {
				items = itemsByT.get(treeViewNode.getData());
			} else {
				items = new HashSet<>();
			}
			if (!treeViewNode.isLeaf()) {
				// all children are guaranteed to be leaves or
				// processed by earlier iterations
				List<TreeViewNode<T>> children = treeViewNode.getChildren();
				for (TreeViewNode<T> child: children) {
					// A set union, so an experiment under two children counts once in the parent:
					// children {e1,e2} and {e2} give the parent {e1,e2}, a count of 2, plus any
					// experiments of its own.
					items.addAll(itemsByT.get(child.getData()));
				}
			}
			// Writes back into the caller's map so that later parents in the iteration find this
			// node's merged set.
			itemsByT.put(treeViewNode.getData(), items);
		}
		Map<T, Integer> countByT = new HashMap<>();
		// Each count is the size of the merged set, and map entries for factors outside the tree
		// keep their direct count.
		for (T t: itemsByT.keySet()) {
			countByT.put(t, itemsByT.get(t).size());
		}
		return countByT;
	}

}
