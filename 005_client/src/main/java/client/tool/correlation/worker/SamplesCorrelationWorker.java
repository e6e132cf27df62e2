/*
 * Correlation worker that correlates over individual chips instead of category groups. Here the
 * chips are both the categories sent to the server and the profile elements of the signal matrix,
 * and each statistic is a plain Float. It adds the remote call for sample-level correlation. It
 * also always loads log-scale data, so NGS_AGGR platforms do not switch to expected counts.
 */
package client.tool.correlation.worker;

import algo.hc.distance.CorrelationMeasure;

import client.base.Genevestigator;
import client.data.extractor.FloatExtractor;
import client.data.provider.ToolDataProvider;
import client.dsl.DataService;
import client.model.AbsoluteChipCount;
import client.tool.correlation.CorrelationData;
import client.worker.PostProcessor;

import constant.DataType;
import constant.Sign;

import domain.experiment.Chip;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.List;

import transfer.measure.FloatMeasureData;

public class SamplesCorrelationWorker extends
    CorrelationWorker<Chip, Chip, Float, AbsoluteChipCount> {
	
	public SamplesCorrelationWorker(Genevestigator genevestigator, Platform platform,
	    GenelType genelType, Measure targetMeasure, List<Chip> chips, Sign sign,
	    CorrelationMeasure corrMeasure, int numResults,
	    ToolDataProvider<Chip, Float, AbsoluteChipCount> dataProvider, FloatExtractor<Float> extractor,
	    PostProcessor<CorrelationData> postProcessor) {

		// The chips are stored in the inherited categories field, which executeRemoteCall reads
		// below.
		super(genevestigator, platform, genelType, targetMeasure, chips, sign, corrMeasure,
		    numResults, dataProvider, extractor, postProcessor);
	}

	@Override
	protected List<FloatMeasureData> executeRemoteCall() throws Exception {
		DataService dataService = genevestigator.getDataService();
		// The categories field holds the chips given to the constructor.
		return dataService.getCorrelationForSamples(platform, genelType, targetMeasure, categories, sign, corrMeasure, numResults);
	}

	@Override
	protected DataType getRequiredDataType(Platform platform) {
		// Unlike the superclass, there is no NGS_AGGR branch here, so every technology uses its
		// log data type.
		return platform.getTechnology().getLogDataType();
	}
}
