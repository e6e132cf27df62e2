/*
 * Runs one gene search over annotation-group nodes. search turns the chosen target and base nodes
 * into category ids with chip-id groups and asks the data service for the measures, limited by
 * result count and minimum average. computeStatistics then wraps the returned items in a tree-view
 * statistics accessor built from the same tree and per-node chip sets. Each target and base node
 * is expected to be a key of the chip map.
 */
package client.tool.biomarker.gene;

import client.base.Genevestigator;
import client.component.table.annotation.AnnotationGroup;
import client.data.accessor.AbsoluteStatisticsTreeViewAccessor;
import client.data.accessor.MatrixDataAccessor;
import client.dsl.DataService;
import client.model.measureitem.MeasureItem;
import client.tool.biomarker.worker.BiomarkerPostProcessor;
import client.tool.biomarker.worker.BiomarkerWorker;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.util.AggregateTransferUtils;

import domain.Trait;
import domain.TraitList;
import domain.category.comparator.FactorNullHybridComparator;
import domain.category.comparator.TraitNullValueComparator;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.category.AbsoluteCategoryForChipIdGroups;
import transfer.category.AbsoluteCategoryId;
import transfer.category.CategoryUtils;
import transfer.measure.FloatMeasureData;

import util.ArrayUtils;
import util.MapUtils;
import util.math.statistics.AbsoluteStatistics;

public class GeneSearchTreeViewWorker extends BiomarkerWorker<MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics>> {

	private final TreeView<AnnotationGroupNode> treeView;
	private final List<AnnotationGroupNode> targets;
	private final List<AnnotationGroupNode> bases;
	private final Map<AnnotationGroupNode, Set<Chip>> chipsByNode;
	private final int numResults;
	/**
	 * Holds the threshold passed through to the data service query.
	 */
	private float minAvgThreshold;

	public GeneSearchTreeViewWorker(Genevestigator genevestigator, Platform platform, GenelType genelType, Set<Chip> chips, TreeView<AnnotationGroupNode> treeView,
			List<AnnotationGroupNode> targets, List<AnnotationGroupNode> bases, Map<AnnotationGroupNode, Set<Chip>> chipsByNode, int numResults, float minAvgThreshold, BiomarkerPostProcessor<MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics>> postProcessor) {
		super(genevestigator, platform, genelType, chips, postProcessor);
		this.treeView = treeView;
		this.targets = targets;
		this.bases = bases;
		this.chipsByNode = chipsByNode;
		this.numResults = numResults;
		this.minAvgThreshold = minAvgThreshold;
	}

	@Override
	protected List<FloatMeasureData> search() {
		DataService dataService = genevestigator.getDataService();
		// Collects the chips of every node so biosample ids are looked up once for all categories.
		List<Chip> chips = MapUtils.getMapOfSetValues(chipsByNode);
		Map<Integer, Integer> biosampleIdByChipId = AggregateTransferUtils.getBiosampleIdByChipIdOrNull(dataService, platform, chips);

		// Targets and bases are converted the same way with the same biosample map, so their chip
		// groupings match.
		List<AbsoluteCategoryForChipIdGroups> targetCategories = getAbsoluteCategoriesForChipIdGroups(targets, chipsByNode, biosampleIdByChipId);

		List<AbsoluteCategoryForChipIdGroups> baseCategories = getAbsoluteCategoriesForChipIdGroups(bases, chipsByNode, biosampleIdByChipId);

		return dataService.getBiomarkerMeasuresForAbsoluteCategories(platform, genelType, targetCategories, baseCategories, numResults, minAvgThreshold);
	}

	@Override
	protected MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics> computeStatistics(List<MeasureItem> measureItems) {
		// Reuses the tree and the per-node chips from the search, so the statistics line up with
		// the categories that were searched.
		return new AbsoluteStatisticsTreeViewAccessor<>(genevestigator.getDataService(), measureItems, treeView, chipsByNode, false);
	}

	// Utils

	private static List<AbsoluteCategoryForChipIdGroups> getAbsoluteCategoriesForChipIdGroups(List<AnnotationGroupNode> nodes, Map<AnnotationGroupNode, Set<Chip>> chipsByNode, Map<Integer, Integer> biosampleIdByChipId) {
		// Nodes with empty chip sets are skipped, so the result can be shorter than the input. A
		// node absent from the map fails on the isEmpty call.
		List<AbsoluteCategoryForChipIdGroups> categories = new ArrayList<>();
		for (AnnotationGroupNode node : nodes) {
			Set<Chip> chips = chipsByNode.get(node);
			if (!chips.isEmpty()) {
				// Groups the node's chips into arrays of chip ids, using the biosample map.
				int[][] chipIdGroups = CategoryUtils.createChipIdGroups(chips, biosampleIdByChipId);
				AbsoluteCategoryId categoryId = createAbsoluteCategoryId(node);
				categories.add(new AbsoluteCategoryForChipIdGroups(categoryId, chipIdGroups));
			}
		}
		return categories;
	}

	/**
	 * Splits a node's annotations into factor ids and trait property ids. For example, a Factor
	 * with id 7, the null trait placeholder, and a trait list with property ids 3 and 4 give
	 * factors [7] and properties [3, 4].
	 */
	private static AbsoluteCategoryId createAbsoluteCategoryId(AnnotationGroupNode node) {
		AnnotationGroup annotationGroup = node.getAnnotationGroup();
		List<Integer> factorIds = new ArrayList<>();
		List<Integer> propertyIds = new ArrayList<>();
		List<?> annotations = annotationGroup.getAnnotations();
		List<Class<?>> classes = annotationGroup.getClasses();
		// The annotations and classes lists are read by the same index, so they must be the same
		// length.
		for (int i = 0; i < annotations.size(); i++) {
			Object annotation = annotations.get(i);
			Class<?> clazz = classes.get(i);
			if (clazz == Factor.class) {
				Factor factor = (Factor) annotation;
				// The null placeholders are found by identity and add no id.
				if (factor != FactorNullHybridComparator.NULL_FACTOR) {
					factorIds.add(factor.getId());
				}
			} else if (clazz == Trait.class) {
				Trait trait = (Trait) annotation;
				if (trait != TraitNullValueComparator.NULL_TRAIT_VALUE) {
					if (trait instanceof TraitList traitList) {
						for (Trait element : traitList.getElements()) {
							propertyIds.add(element.getPropertyId());
						}
					} else {
						propertyIds.add(trait.getPropertyId());
					}
				}
			} else {
				// Any annotation class other than Factor or Trait stops the whole search with this
				// exception.
				throw new IllegalArgumentException("Annotation object in AnnotationGroup has unsupported type " + clazz);
			}
		}
		return new AbsoluteCategoryId(ArrayUtils.toIntArray(factorIds), ArrayUtils.toIntArray(propertyIds));
	}

}
