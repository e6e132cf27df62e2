/*
 * Prepares a correlation run over the absolute profile given at construction. getCategories turns
 * the current chip selection into one category per profile element, with chip groups and biosample
 * ids. createCorrelationWorker pairs these categories with a data provider for the same profile
 * and a mean extractor in an absolute correlation worker. The base class calls
 * createCorrelationWorker from run. It also calls getCategories to decide whether the tool has
 * content and enough categories to run.
 */
package client.tool.correlation.impl;

import client.base.Genevestigator;
import client.data.extractor.AbsoluteStatisticsMeanExtractor;
import client.data.extractor.FloatExtractor;
import client.data.provider.AbsoluteProfileToolDataProvider;
import client.data.provider.ToolDataProvider;
import client.model.AbsoluteChipCount;
import client.model.selection.ChipSelection;
import client.tool.correlation.CorrelationData;
import client.tool.correlation.CorrelationTool;
import client.tool.correlation.worker.AbsoluteCorrelationWorker;
import client.tool.correlation.worker.CorrelationWorker;
import client.util.AggregateTransferUtils;
import client.worker.PostProcessor;

import constant.UsageDataKey;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.category.AbsoluteCategoryForChipIdGroups;
import transfer.category.CategoryUtils;

import util.math.statistics.AbsoluteStatistics;

public class AbsoluteProfileCorrelationToolImplementation
		extends
		CorrelationToolImplementation<AbsoluteCategoryForChipIdGroups, Factor, AbsoluteStatistics, AbsoluteChipCount> {

	public AbsoluteProfileCorrelationToolImplementation(
			CorrelationTool tool, Profile profile,
			UsageDataKey usageDataKey, UsageDataKey runtimeDataKey,
			Genevestigator genevestigator) {
		// The profile caption doubles as this implementation's name, so each absolute profile gets
		// its own name and usage keys from the caller.
		super(tool, profile, profile.getCaption(), usageDataKey, runtimeDataKey, genevestigator);
	}

	@Override
	protected CorrelationWorker<AbsoluteCategoryForChipIdGroups, Factor, AbsoluteStatistics, AbsoluteChipCount> createCorrelationWorker(
			PostProcessor<CorrelationData> postProcessor) {

		// Platform and genel type are read when the worker is built, so they reflect the tool's
		// state at the start of run.
		Platform platform = tool.getPlatform();
		GenelType genelType = tool.getGenelType();
		ToolDataProvider<Factor, AbsoluteStatistics, AbsoluteChipCount> dataProvider = new AbsoluteProfileToolDataProvider<Factor>(genevestigator,
				profile);
		// The worker correlates the mean of each category's absolute statistics.
		FloatExtractor<AbsoluteStatistics> extractor = new AbsoluteStatisticsMeanExtractor();

		// Categories are recomputed rather than cached, so they match the chip selection at the
		// moment run starts.
		List<AbsoluteCategoryForChipIdGroups> categories = getCategories();

		// targetMeasureItem is dereferenced without a check; the base class reports no content
		// while it is null. sign, corrMeasure and numMeasures were copied from the tool by run
		// just before this call.
		return new AbsoluteCorrelationWorker(genevestigator, platform, genelType,
				targetMeasureItem.getMeasure(), categories, sign, corrMeasure,
				numMeasures, dataProvider, extractor, postProcessor);
	}

	@Override
	public List<AbsoluteCategoryForChipIdGroups> getCategories() {

		// Returned as is when there is no chip selection, giving zero categories.
		List<AbsoluteCategoryForChipIdGroups> categories = new ArrayList<AbsoluteCategoryForChipIdGroups>(0);

		ChipSelection chipSelection = tool.getChipSelection();
		if (chipSelection != null) {

			// Factors and their selected chips both come from the tool's absolute profile data
			// provider, using the selection's platform.
			List<Factor> factors = tool.getAbsoluteProfileDataProvider().getProfileElements(
					profile, chipSelection.getPlatform());
			Map<Factor, Set<Chip>> selectedChipsByElement = tool.getAbsoluteProfileDataProvider()
					.getSelectedChipsByElement(profile, chipSelection);
			// The selection's chips are copied into a list to look up a biosample id for each chip
			// id.
			Map<Integer, Integer> biosampleIdByChipId = AggregateTransferUtils.getBiosampleIdByChipIdOrNull(
					tool.getDataService(), chipSelection.getPlatform(), new ArrayList<>(chipSelection.getChips(true)));

			// Factors, chip sets and biosample ids are merged into one category per factor.
			categories = CategoryUtils.getAbsoluteCategoriesForChipIdGroups(
					factors, selectedChipsByElement, biosampleIdByChipId);
		}

		return categories;
	}
}
