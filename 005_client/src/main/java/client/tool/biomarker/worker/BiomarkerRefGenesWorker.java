/*
 * Finds reference-gene candidates. The remote service returns up to numResults measures bounded by
 * min and max over the worker's chips. Distribution statistics are then computed locally for the
 * resulting measure items and keyed by item for the post-processor. The helper is created once per
 * worker and uses the same data service as the search.
 */
package client.tool.biomarker.worker;

import client.base.Genevestigator;
import client.model.measureitem.MeasureItem;
import client.statistics.DistributionStatisticsHelper;

import domain.experiment.Chip;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.measure.FloatMeasureData;

import util.math.statistics.DistributionStatistics;

public class BiomarkerRefGenesWorker extends BiomarkerWorker<Map<MeasureItem, DistributionStatistics>> {

    private final float min;
    private final float max;
    private final int numResults;
    private final DistributionStatisticsHelper helper;
    
    public BiomarkerRefGenesWorker(Genevestigator genevestigator, Platform platform, GenelType genelType,
            Set<Chip> chips, float min, float max, int numResults,
            BiomarkerPostProcessor<Map<MeasureItem, DistributionStatistics>> postProcessor) {
        super(genevestigator, platform, genelType, chips, postProcessor);
        this.min = min;
        this.max = max;
        this.numResults = numResults;
        helper = new DistributionStatisticsHelper(genevestigator.getDataService());
    }

    @Override
    protected List<FloatMeasureData> search() {
        // min, max and numResults are applied by the service; the client receives already-limited
        // results.
        return genevestigator.getDataService().getRefGenes(platform, genelType, chips, min, max, numResults);
    }

    @Override
    protected Map<MeasureItem, DistributionStatistics> computeStatistics(List<MeasureItem> measureItems) {
        List<Measure> measures = MeasureItem.getMeasures(measureItems);
        // The helper returns one entry per measure. The flag is passed through without
        // interpretation here.
        DistributionStatistics[] statistics = helper.compute(measures, chips, true);
        // Pairs items and statistics by position, which relies on getMeasures keeping the order of
        // measureItems.
        return BiomarkerUtils.createMap(measureItems, statistics);
    }

}
