/*
 * Prepares a correlation run over perturbation comparisons, with profile and usage keys fixed to
 * perturbation. getCategories takes treatment and control chip sets per comparison node from the
 * current chip selection and regroups them by comparison. It then turns them, with biosample ids,
 * into comparison categories. createCorrelationWorker hands those categories to a comparison
 * correlation worker, together with a relative-profile data provider and a statistics extractor.
 * The base class calls these two methods when running and when checking whether the tool has
 * content.
 */
package client.tool.correlation.impl;

import client.base.Genevestigator;
import client.data.extractor.ComparisonStatisticsFloatExtractor;
import client.data.extractor.FloatExtractor;
import client.data.provider.RelativeProfileToolDataProvider;
import client.data.provider.ToolDataProvider;
import client.model.ComparisonChipCount;
import client.model.selection.ChipSelection;
import client.tool.correlation.CorrelationData;
import client.tool.correlation.CorrelationTool;
import client.tool.correlation.worker.ComparisonCorrelationWorker;
import client.tool.correlation.worker.CorrelationWorker;
import client.util.AggregateTransferUtils;
import client.worker.PostProcessor;

import constant.UsageCounterKeys;
import constant.UsageMetricsKeys;

import domain.category.Profile;
import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;
import domain.factor.Comparison;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.category.CategoryUtils;
import transfer.category.ComparisonCategoryForChipIdGroups;

import util.lang.Pair;
import util.math.statistics.ComparisonStatistics;

public class ComparisonCorrelationToolImplementation
		extends
		CorrelationToolImplementation<ComparisonCategoryForChipIdGroups, ComparisonNode, ComparisonStatistics, ComparisonChipCount> {

	public ComparisonCorrelationToolImplementation(CorrelationTool tool,
			Genevestigator genevestigator) {
		// Profile and usage keys are fixed, so callers only supply the tool and the application
		// object.
		super(tool, Profile.PERTURBATION, Profile.PERTURBATION.getCaption(),
				UsageCounterKeys.CORRELATION_PERTURBATIONS,
				UsageMetricsKeys.RUNTIME_CORRELATION_PERTURBATIONS,
				genevestigator);
	}

	@Override
	protected CorrelationWorker<ComparisonCategoryForChipIdGroups, ComparisonNode, ComparisonStatistics, ComparisonChipCount> createCorrelationWorker(
			PostProcessor<CorrelationData> postProcessor) {

		Platform platform = tool.getPlatform();
		GenelType genelType = tool.getGenelType();
		ToolDataProvider<ComparisonNode, ComparisonStatistics, ComparisonChipCount> dataProvider = new RelativeProfileToolDataProvider(
				genevestigator, profile);
		FloatExtractor<ComparisonStatistics> extractor = new ComparisonStatisticsFloatExtractor(
				true);

		// Computed again here so the categories match the chip selection at the start of run.
		List<ComparisonCategoryForChipIdGroups> categories = getCategories();

		// targetMeasureItem must be set before this point; the base class reports no content while
		// it is null.
		return new ComparisonCorrelationWorker(genevestigator, platform,
				genelType, targetMeasureItem.getMeasure(), categories, sign,
				corrMeasure, numMeasures, dataProvider, extractor,
				postProcessor);
	}

	@Override
	public List<ComparisonCategoryForChipIdGroups> getCategories() {

		// Stays empty when there is no chip selection.
		List<ComparisonCategoryForChipIdGroups> categories = new ArrayList<ComparisonCategoryForChipIdGroups>(
				0);

		ChipSelection chipSelection = tool.getChipSelection();
		if (chipSelection != null) {

			// The pair keys chips by comparison node: treatment chips in the first map and control
			// chips in the second.
			Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> selectedChipsByElement = tool
					.getRelativeProfileDataProvider().getSelectedChipsByElement(
							Profile.PERTURBATION, chipSelection);
			List<Comparison> comparisons = new ArrayList<Comparison>();
			Map<Comparison, Set<Chip>> treatmentChipsByComparison = new HashMap<Comparison, Set<Chip>>();
			Map<Comparison, Set<Chip>> controlChipsByComparison = new HashMap<Comparison, Set<Chip>>();

			// Only nodes of the treatment map are visited. A node that appears only in the control
			// map is dropped. A node missing from the control map gets whatever get returns, which
			// is null for standard maps.
			Set<ComparisonNode> comparisonNodes = selectedChipsByElement
					.getFirst().keySet();
			for (ComparisonNode comparisonNode : comparisonNodes) {

				// Nodes are regrouped by their comparison. If two nodes share a comparison, the
				// list receives it twice while both maps keep the chips of the later node.
				Comparison comparison = comparisonNode.getComparison();
				Set<Chip> treatmentChips = selectedChipsByElement.getFirst()
						.get(comparisonNode);
				Set<Chip> controlChips = selectedChipsByElement.getSecond()
						.get(comparisonNode);

				comparisons.add(comparison);
				treatmentChipsByComparison.put(comparison, treatmentChips);
				controlChipsByComparison.put(comparison, controlChips);
			}

			// The selection's chips are copied into a list to look up a biosample id for each chip
			// id, as in the absolute profile variant.
			Map<Integer, Integer> biosampleIdByChipId = AggregateTransferUtils.getBiosampleIdByChipIdOrNull(
					tool.getDataService(), chipSelection.getPlatform(), new ArrayList<>(chipSelection.getChips(true)));

			// Each comparison becomes one category built from its treatment and control chips, in
			// the order of the node key set.
			categories = CategoryUtils.getComparisonCategoriesForChipIdGroups(
					comparisons, treatmentChipsByComparison,
					controlChipsByComparison, biosampleIdByChipId);
		}

		return categories;
	}
}
