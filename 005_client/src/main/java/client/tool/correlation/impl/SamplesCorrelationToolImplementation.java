/*
 * Runs a correlation in which each category is a single chip of the current chip selection, so
 * values are used per sample. A trivial extractor passes each float through unchanged. One data
 * provider, created in the constructor, supplies both the categories and the worker's data.
 */
package client.tool.correlation.impl;

import client.base.Genevestigator;
import client.data.extractor.FloatExtractor;
import client.data.extractor.TrivialFloatExtractor;
import client.data.provider.SamplesToolDataProvider;
import client.data.provider.ToolDataProvider;
import client.model.AbsoluteChipCount;
import client.model.selection.ChipSelection;
import client.tool.correlation.CorrelationData;
import client.tool.correlation.CorrelationTool;
import client.tool.correlation.worker.CorrelationWorker;
import client.tool.correlation.worker.SamplesCorrelationWorker;
import client.worker.PostProcessor;

import constant.UsageCounterKeys;
import constant.UsageMetricsKeys;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.List;

public class SamplesCorrelationToolImplementation
		extends
		CorrelationToolImplementation<Chip, Chip, Float, AbsoluteChipCount> {

	/**
	 * Created once and reused by every category query and every run.
	 */
	private final ToolDataProvider<Chip, Float, AbsoluteChipCount> dataProvider;

	public SamplesCorrelationToolImplementation(CorrelationTool tool,
			Genevestigator genevestigator) {
		super(tool, Profile.SAMPLE, Profile.SAMPLE.getCaption(),
				UsageCounterKeys.CORRELATION_SAMPLES,
				UsageMetricsKeys.RUNTIME_CORRELATION_SAMPLES, genevestigator);

		dataProvider = new SamplesToolDataProvider(genevestigator);
	}

	@Override
	protected CorrelationWorker<Chip, Chip, Float, AbsoluteChipCount> createCorrelationWorker(
			PostProcessor<CorrelationData> postProcessor) {
		Platform platform = tool.getPlatform();
		GenelType genelType = tool.getGenelType();
		FloatExtractor<Float> extractor = new TrivialFloatExtractor();

		// Recomputed at each run so the chips match the selection at that moment.
		List<Chip> categories = getCategories();

		return new SamplesCorrelationWorker(genevestigator,
				platform, genelType, targetMeasureItem.getMeasure(),
				categories, sign, corrMeasure, numMeasures, dataProvider,
				extractor, postProcessor);
	}

	@Override
	public List<Chip> getCategories() {
		// The selection comes from the application's chip selection manager rather than from the
		// tool, unlike the profile-based variants; no selection yields an empty list.
		ChipSelection chipSelection = (ChipSelection) genevestigator.getChipSelectionManager()
				.getSelection();
		return chipSelection != null ? dataProvider
				.getProfileElements(chipSelection) : new ArrayList<Chip>(0);
	}
}
