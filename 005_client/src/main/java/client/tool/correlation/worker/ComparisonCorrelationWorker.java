/*
 * Correlation worker for comparison categories, where each category contrasts chip groups and
 * yields comparison statistics. It supplies only the remote call, which requests the measures that
 * correlate with the target across these comparisons. Turning the reply into measure items,
 * loading signals, computing distances and clustering all happen in
 * CorrelationWorker.doInBackground.
 */
package client.tool.correlation.worker;

import algo.hc.distance.CorrelationMeasure;

import client.base.Genevestigator;
import client.data.extractor.FloatExtractor;
import client.data.provider.ToolDataProvider;
import client.dsl.DataService;
import client.model.ComparisonChipCount;
import client.tool.correlation.CorrelationData;
import client.worker.PostProcessor;

import constant.Sign;

import domain.category.tree.ComparisonNode;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.List;

import transfer.category.ComparisonCategoryForChipIdGroups;
import transfer.measure.FloatMeasureData;

import util.math.statistics.ComparisonStatistics;

public class ComparisonCorrelationWorker
    extends
    CorrelationWorker<ComparisonCategoryForChipIdGroups, ComparisonNode, ComparisonStatistics, ComparisonChipCount> {

	public ComparisonCorrelationWorker(Genevestigator genevestigator, Platform platform,
	    GenelType genelType, Measure targetMeasure, List<ComparisonCategoryForChipIdGroups> categories,
	    Sign sign, CorrelationMeasure corrMeasure, int numResults,
	    ToolDataProvider<ComparisonNode, ComparisonStatistics, ComparisonChipCount> dataProvider,
	    FloatExtractor<ComparisonStatistics> extractor, PostProcessor<CorrelationData> postProcessor) {

		// Passes every argument unchanged to CorrelationWorker; the profile elements for the
		// signal matrix are ComparisonNode instances from the data provider.
		super(genevestigator, platform, genelType, targetMeasure, categories, sign, corrMeasure,
		    numResults, dataProvider, extractor, postProcessor);
	}

	@Override
	protected List<FloatMeasureData> executeRemoteCall() throws Exception {
		DataService dataService = genevestigator.getDataService();
		// Same request as the absolute worker, but the server correlates over comparison
		// categories instead of absolute chip groups.
		return dataService.getCorrelationForComparisons(platform, genelType, targetMeasure,
		    categories, sign, corrMeasure, numResults);
	}

}
