/*
 * Template for biomarker searches that run off the event thread. A subclass supplies the remote
 * search and the local statistics step. The background run publishes progress, takes the ids of
 * the scored measures, fetches the measures, loads their signal data for the worker's chips, and
 * maps them to genes of the chosen type to build measure items. The items, their scores and the
 * subclass statistics are returned as one triplet for the post-processor. Subclasses read the
 * shared protected fields in both hooks.
 */
package client.tool.biomarker.worker;

import client.base.Genevestigator;
import client.model.measureitem.MeasureItem;
import client.model.measureitem.MeasureItemFactory;
import client.worker.MonitoredWorker;
import client.worker.WorkerType;
import client.worker.delegate.SignalDataLoadingDelegate;

import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.mapping.GenelType;
import domain.mapping.Measure;
import domain.organism.Platform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import transfer.measure.FloatMeasureData;

import util.FloatMeasureDataUtils;
import util.lang.Triplet;

/**
 * The triplet holds the measure items in order, each item's search score, and the
 * subclass-specific statistics.
 */
public abstract class BiomarkerWorker<T> extends MonitoredWorker<Triplet<List<MeasureItem>, Map<MeasureItem, Float>, T>> {
    protected final Genevestigator genevestigator;
    protected final Platform platform;
    protected final GenelType genelType;
    protected final Set<Chip> chips;
    protected final MeasureItemFactory measureItemFactory;
    
    public BiomarkerWorker(Genevestigator genevestigator, Platform platform,
            GenelType genelType, Set<Chip> chips, BiomarkerPostProcessor<T> postProcessor) {
        super(genevestigator.getMainPanel(), true, WorkerType.REMOTE_COMPUTATION, postProcessor);
        this.genevestigator = genevestigator;
        this.platform = platform;
        this.genelType = genelType;
        this.chips = chips;
        this.measureItemFactory = new MeasureItemFactory(genevestigator);
    }

    @Override
    protected Triplet<List<MeasureItem>, Map<MeasureItem, Float>, T> doInBackground() throws Exception {
        // Publishes a status message before each stage so the monitoring UI can show what is
        // running.
        publish(WorkerType.REMOTE_COMPUTATION.getMessage());
        List<FloatMeasureData> scoredMeasures = search();
        // The ids keep the order of the search results. Later index-based pairing depends on that
        // order.
        List<Integer> measureIds = FloatMeasureDataUtils.extractIdList(scoredMeasures);
        List<Measure> measures = genevestigator.getDataService().getMeasures(measureIds);
        // Signal data must be loaded before computeStatistics, which reads it for these measures
        // and chips.
        loadSignalData(measures);
        List<MeasureItem> measureItems = loadGenelMappings(measureIds, measures);
        publish(WorkerType.LOCAL_COMPUTATION.getMessage());
        // Runs after local-computation progress is announced, because this step may work on the
        // loaded data on the client.
        T dataAccessor = computeStatistics(measureItems);
        Map<MeasureItem, Float> scoreByMeasureItem = createScoreByMeasureItemMap(scoredMeasures, measureItems);
        return new Triplet<List<MeasureItem>, Map<MeasureItem, Float>, T>(measureItems, scoreByMeasureItem, dataAccessor);
    }
    
    /**
     * The delegate runs synchronously on this worker's background thread rather than as a separate
     * task.
     */
    private void loadSignalData(List<Measure> measures) throws Exception {
        SignalDataLoadingDelegate signalDataLoadingDelegate = new SignalDataLoadingDelegate(this, genevestigator, measures, chips);
        publish(signalDataLoadingDelegate.getType().getMessage());
        signalDataLoadingDelegate.doInBackground();
    }
    
    private List<MeasureItem> loadGenelMappings(List<Integer> measureIds, List<Measure> measures) {
        Map<Measure, List<Genel>> genelsByMeasure = genevestigator.getDataService().getGenelsByMeasure(genelType, measureIds);
        List<MeasureItem> measureItems = measureItemFactory.createMeasureItemsForMeasures(measures, genelsByMeasure);
        return measureItems;
    }
    
    protected abstract List<FloatMeasureData> search();
    
    protected abstract T computeStatistics(List<MeasureItem> measureItems);
    
    private Map<MeasureItem, Float> createScoreByMeasureItemMap(List<FloatMeasureData> scoredMeasures, List<MeasureItem> measureItems) {
        Map<MeasureItem, Float> scoreByMeasureItem = new HashMap<MeasureItem, Float>();
        // Scores are matched to items by index. This assumes item i came from scored measure i and
        // that there are at least as many items as scores; otherwise get throws.
        for (int i=0; i<scoredMeasures.size(); i++)
            scoreByMeasureItem.put(measureItems.get(i), scoredMeasures.get(i).getData());
        return scoreByMeasureItem;
    }
}
