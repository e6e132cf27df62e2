/*
 * Runs a biomarker search over factors of a list view. The remote data service scores measures
 * that set the target factors apart from the base factors, limited by a result count and a minimum
 * average. The inherited worker flow turns the hits into measure items. This class then builds
 * absolute statistics for them over the list view, using the same per-factor chip sets the search
 * used. The statistics are wrapped in a transposing accessor, so the post-processor receives a
 * matrix whose first dimension is factors and whose second is measure items.
 */
package client.tool.biomarker.worker;

import client.base.Genevestigator;
import client.data.accessor.AbsoluteStatisticsListViewAccessor;
import client.data.accessor.MatrixDataAccessor;
import client.data.accessor.TransposingMatrixDataAccessor;
import client.model.measureitem.MeasureItem;

import domain.category.list.ListView;
import domain.experiment.Chip;
import domain.factor.Factor;
import domain.mapping.GenelType;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.measure.FloatMeasureData;

import util.math.statistics.AbsoluteStatistics;

public class BiomarkerAbsoluteListViewWorker extends BiomarkerWorker<MatrixDataAccessor<Factor, MeasureItem, AbsoluteStatistics>> {

    private final ListView<Factor> listView;
    private final List<Factor> targetFactors;
    private final List<Factor> baseFactors;
    private final Map<Factor, Set<Chip>> chipsByFactor;
    private final int numResults;
    /**
     * Passed to the service unchanged; the client applies no filtering of its own.
     */
    private final float minAvgThreshold;
    
    public BiomarkerAbsoluteListViewWorker(Genevestigator genevestigator, Platform platform,
            GenelType genelType, Set<Chip> chips, 
            ListView<Factor> listView, List<Factor> targetFactors, List<Factor> baseFactors, 
            Map<Factor, Set<Chip>> chipsByFactor, int numResults, float minAvgThreshold, 
            BiomarkerPostProcessor<MatrixDataAccessor<Factor, MeasureItem, AbsoluteStatistics>> postProcessor) {
        super(genevestigator, platform, genelType, chips, postProcessor);
        this.listView = listView;
        this.targetFactors = targetFactors;
        this.baseFactors = baseFactors;
        this.chipsByFactor = chipsByFactor;
        this.numResults = numResults;
        this.minAvgThreshold = minAvgThreshold;
    }

    @Override
    protected List<FloatMeasureData> search() {
        // Every search parameter goes to the service as is. The result cap and threshold are
        // applied remotely, and the chip map tells it which chips stand for each factor.
        return genevestigator.getDataService().getBiomarkerMeasuresForFactors(platform, genelType, targetFactors, baseFactors, chipsByFactor, numResults, minAvgThreshold);
    }

    @Override
    protected MatrixDataAccessor<Factor, MeasureItem, AbsoluteStatistics> computeStatistics(List<MeasureItem> measureItems) {
        // chipsByFactor is shared with the search so that the statistics cover exactly the chips
        // that were scored. The trailing false is passed through without interpretation here.
        AbsoluteStatisticsListViewAccessor<Factor> dataAccessor = new AbsoluteStatisticsListViewAccessor<Factor>(genevestigator.getDataService(), measureItems, listView, chipsByFactor, false);
        // Wrapping flips the accessor's two axes without copying any statistics, so that the
        // result matches the Factor-first type this worker declares.
        return new TransposingMatrixDataAccessor<Factor, MeasureItem, AbsoluteStatistics>(dataAccessor);
    }
    
}
