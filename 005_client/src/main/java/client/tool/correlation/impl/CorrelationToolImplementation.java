/*
 * Base class for correlation tools that rank measures by how closely they correlate with one
 * target measure across categories. updateSelectorData picks the target from the tool's selection.
 * run copies the count, sign and correlation measure from the tool, asks the subclass for a worker
 * and executes it. The worker's post processor stores the result, records usage and runtime, and
 * refreshes the tool. Subclasses supply only the categories and the worker.
 * hasContentForCurrentSelection and isRunnableOnCurrentSelection both depend on getCategories,
 * which subclasses recompute on each call.
 */
package client.tool.correlation.impl;

import algo.hc.distance.CorrelationMeasure;

import client.base.Genevestigator;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.tool.correlation.CorrelationData;
import client.tool.correlation.CorrelationTool;
import client.tool.correlation.worker.CorrelationWorker;
import client.tool.multiprofile.MultiProfileToolImplementation;
import client.worker.PostProcessor;

import constant.Sign;
import constant.UsageDataKey;

import domain.category.Profile;
import domain.category.ProfileElement;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import transfer.measure.FloatMeasureData;

import util.CollectionUtils;
import util.lang.Pair;

public abstract class CorrelationToolImplementation<C, Y extends ProfileElement, T, CC extends ChipCount>
        extends
        MultiProfileToolImplementation<CorrelationTool, CorrelationToolImplementation<?, ? extends ProfileElement, ?, ? extends ChipCount>> {

    /**
     * These defaults hold only until the first run copies the tool's settings.
     */
    public static final int DEFAULT_NUM_MEASURES = 25;

    public static final Sign DEFAULT_SIGN = Sign.POSITIVE;

    public static final CorrelationMeasure DEFAULT_CORR_MEASURE = CorrelationMeasure.PEARSON;

    /**
     * Example: 4 categories make the tool not runnable, 5 make it runnable.
     */
    public static final int MIN_CATEGORIES = 5;

    protected MeasureItem targetMeasureItem;
    protected Profile profile;

    protected int numMeasures = DEFAULT_NUM_MEASURES;
    protected Sign sign = DEFAULT_SIGN;
    protected CorrelationMeasure corrMeasure = DEFAULT_CORR_MEASURE;

    /**
     * Starts empty and is replaced by each worker result; reset clears it.
     */
    private CorrelationData correlationData;
    /**
     * Starts as an immutable empty list; setSelected stores the caller's list without copying it.
     */
    private List<MeasureItem> selected;

    /**
     * Set when run starts and read by the post processor to compute the runtime.
     */
    protected long startTime;

    public CorrelationToolImplementation(CorrelationTool tool, Profile profile, String name,
                                         UsageDataKey usageDataKey, UsageDataKey runtimeDataKey, Genevestigator genevestigator) {
        super(tool, name, usageDataKey, runtimeDataKey, genevestigator);
        this.profile = profile;
        correlationData = new CorrelationData();
        selected = Collections.emptyList();
    }

    @Override
    protected void updateSelectorData() {

        // Only the first selected measure item becomes the target. A null or empty selection
        // leaves the target null, which blocks hasContentForCurrentSelection.
        List<MeasureItem> measureItems = tool.getSelectedMeasureItems();
        targetMeasureItem = null;
        if (measureItems != null && !measureItems.isEmpty()) {
            targetMeasureItem = measureItems.get(0);
        }
    }

    @Override
    protected void updateData() {
        // intentionally empty
    }

    @Override
    public void reset() {
        super.reset();
        // Clears in place, whichever data object is current, including one received from a worker.
        correlationData.clear();
    }

    @Override
    public boolean hasResults() {
        return !correlationData.isEmpty();
    }

    public MeasureItem getTargetMeasureItem() {
        return targetMeasureItem;
    }

    public abstract List<C> getCategories();

    /**
     * Stricter than hasContentForCurrentSelection, which needs only one category, and it ignores
     * whether a target is set.
     */
    public boolean isRunnableOnCurrentSelection() {
    	return getCategories().size() >= MIN_CATEGORIES;
    }
    
    public int getNumMeasures() {
        return numMeasures;
    }

    public Sign getSign() {
        return sign;
    }

    public CorrelationMeasure getCorrelationMeasure() {
        return corrMeasure;
    }

    public List<MeasureItem> getSelected() {
        return selected;
    }

    public void setSelected(List<MeasureItem> selected) {
        this.selected = selected;
    }

    public CorrelationData getCorrelationData() {
        return correlationData;
    }

    /**
     * Collects the measure ids from the pairs and keeps the current result's measure items whose
     * measure id is among them; the integer in each pair is not used.
     */
    public List<MeasureItem> getMeasureItems(List<Pair<FloatMeasureData, Integer>> data) {

        Set<Integer> measureIds = new HashSet<Integer>();
        for (Pair<FloatMeasureData, Integer> datum : data) {
            measureIds.add(datum.getFirst().getId());
        }

        return CollectionUtils.filter(correlationData.getMeasureItems(), measureItem -> measureIds.contains(measureItem.getMeasure().getId()));
    }

    @Override
    public boolean hasContentForCurrentSelection() {
        // Requires both at least one category and a target, since createCorrelationWorker reads
        // the target's measure.
        return !getCategories().isEmpty() && targetMeasureItem != null;
    }

    @Override
    final public void run() {
        // Taken before worker creation, so the recorded runtime includes computing the categories.
        startTime = System.currentTimeMillis();

        // Settings are copied at each run, so later changes on the tool take effect on the next
        // run.
        numMeasures = tool.getNumMeasures();
        sign = tool.getSign();
        corrMeasure = tool.getCorrelationMeasure();

        CorrelationWorker<C, Y, T, CC> worker = createCorrelationWorker(new CorrelationPostProcessor());

        // The result reaches this object only through CorrelationPostProcessor, not through a
        // return value here.
        worker.execute();
    }

    protected abstract CorrelationWorker<C, Y, T, CC> createCorrelationWorker(PostProcessor<CorrelationData> postProcessor);

    private class CorrelationPostProcessor implements PostProcessor<CorrelationData> {

        @Override
        public void run(CorrelationData result) {

            // Replaces the object rather than filling it, so references obtained earlier from
            // getCorrelationData still hold the old data.
            correlationData = result;

            // Tracks the selection current when the result arrives, which can differ from the one
            // used to build the categories.
            toolTracker.track((ChipSelection) genevestigator.getChipSelectionManager().getSelection());
            toolTracker.trackRuntime(System.currentTimeMillis() - startTime);

            // The view is refreshed with the new data before the tool is told the run is done.
            tool.updateView();
            tool.done();
        }
    }
}
