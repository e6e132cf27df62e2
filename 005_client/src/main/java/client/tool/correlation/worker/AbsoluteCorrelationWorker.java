/*
 * Correlation worker for absolute-value categories, meaning groups of chips with absolute
 * statistics. It only adds the remote call, which asks the data service for the measures most
 * correlated with the target across these categories. CorrelationWorker.doInBackground then builds
 * measure items, loads signal data and clusters the results.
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

import constant.Sign;

import domain.factor.Factor;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.List;

import transfer.category.AbsoluteCategoryForChipIdGroups;
import transfer.measure.FloatMeasureData;

import util.math.statistics.AbsoluteStatistics;

public class AbsoluteCorrelationWorker
    extends
    CorrelationWorker<AbsoluteCategoryForChipIdGroups, Factor, AbsoluteStatistics, AbsoluteChipCount> {

	public AbsoluteCorrelationWorker(Genevestigator genevestigator, Platform platform,
	    GenelType genelType, Measure targetMeasure, List<AbsoluteCategoryForChipIdGroups> categories,
	    Sign sign, CorrelationMeasure corrMeasure, int numResults,
	    ToolDataProvider<Factor, AbsoluteStatistics, AbsoluteChipCount> dataProvider,
	    FloatExtractor<AbsoluteStatistics> extractor, PostProcessor<CorrelationData> postProcessor) {

		// All arguments pass straight to CorrelationWorker, which stores those the remote call
		// below reads.
		super(genevestigator, platform, genelType, targetMeasure, categories, sign, corrMeasure,
		    numResults, dataProvider, extractor, postProcessor);
	}

	@Override
	protected List<FloatMeasureData> executeRemoteCall() throws Exception {
		DataService dataService = genevestigator.getDataService();
		// The server receives the sign, correlation measure and result limit unchanged; its reply
		// order becomes each result's ordinal.
		return dataService.getCorrelationForAbsoluteValues(platform, genelType, targetMeasure,
		    categories, sign, corrMeasure, numResults);
	}

}
