/*
 * Runs a signature search for one profile. It checks whether the current selection supports a
 * search, gathers the selected measure items and their signature values, and hands them, with the
 * profile elements and data accessor, to a background SignatureSearchWorker. When the worker
 * finishes, its post-processor stores the pair of ranked lists in correlations, refreshes the view
 * and records usage and runtime. That pair is the shared state: the first list serves the POSITIVE
 * filter and the second serves every other filter, and the getters for results, chip counts,
 * profile elements and transferable chips or signatures all read from it. Construction and reset()
 * set it to two empty lists, which makes hasResults false.
 */
package client.tool.signature;

import client.base.Genevestigator;
import client.data.accessor.MatrixDataAccessor;
import client.data.projector.FloatMatrixProjector;
import client.data.provider.ToolDataProvider;
import client.model.ChipCount;
import client.model.ValuedChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.model.selection.Signature;
import client.model.selection.SignatureData;
import client.tool.metaprofile.SignatureDataView;
import client.tool.multiprofile.MultiProfileToolImplementation;
import client.transfer.ChipTransferable;
import client.transfer.SignatureTransferable;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;

import constant.Sign;
import constant.UsageDataKey;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.organism.Organism;
import domain.organism.Platform;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.DataUtils;
import util.MapUtils;
import util.lang.Pair;

public class SignatureSearchToolImplementation<Y extends ProfileElement, T, C extends ChipCount> extends MultiProfileToolImplementation<SignatureSearchTool, SignatureSearchToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>> implements ChipTransferable, SignatureTransferable {

    private static Logger logger = LoggerFactory.getLogger(SignatureSearchToolImplementation.class);

    private final Profile profile;
    private final ToolDataProvider<Y, T, C> dataProvider;
    private final FloatMatrixProjector<MeasureItem, Y, T> projector;
    /**
     * Replaced as a whole by the post-processor after each run; the correlation filter picks which
     * of the two lists callers see.
     */
    private Pair<List<ProfileElementDistance<Y>>, List<ProfileElementDistance<Y>>> correlations;
    /**
     * Set at the start of run and read by the post-processor to report elapsed time.
     */
    private long startTime;

    public SignatureSearchToolImplementation(
            SignatureSearchTool tool,
            Profile profile,
            UsageDataKey usageDataKey,
            UsageDataKey runtimeDataKey,
            final ToolDataProvider<Y, T, C> dataProvider,
            final FloatMatrixProjector<MeasureItem, Y, T> projector,
            final Genevestigator genevestigator) {

        super(tool, profile.getCaption(), usageDataKey, runtimeDataKey, genevestigator);
        this.profile = profile;
        this.dataProvider = dataProvider;
        this.projector = projector;
        // Starting with empty lists rather than null lets getResults and hasResults work before
        // the first run.
        this.correlations = createEmptyCorrelations();
    }

    private Pair<List<ProfileElementDistance<Y>>, List<ProfileElementDistance<Y>>> createEmptyCorrelations() {
        return new Pair<>(Collections.emptyList(),Collections.emptyList());
    }

    @Override
    protected void updateSelectorData() {
        logger.trace(getTaggedMessage("updateSelectorData called"));
    }

    @Override
    protected void updateData() {
        logger.trace(getTaggedMessage("updateData called"));

        List<MeasureItem> measureItems = tool.getMeasureItems();
        ChipSelection chipSelection = tool.getChipSelection();

        // Skipped when the tool has no measure items or chip selection yet.
        if (measureItems != null && chipSelection != null) {
            dataProvider.updateData(measureItems, chipSelection, true);
        }

    }

    @Override
    public boolean hasContentForCurrentSelection() {

        boolean hasContentForCurrentSelection = hasDataForSelections();

        if (hasContentForCurrentSelection) {
            // Only reached when data exists, and then the signature must fit the profile and
            // enough measures must be selected.
            hasContentForCurrentSelection = hasContentForCurrentSelection && isCompatibleForSignature() && hasRequiredMinimumSelectedMeasures();
        }

        return hasContentForCurrentSelection;
    }

    public boolean hasDataForSelections() {
        boolean hasContentForCurrentSelection = tool.hasValidSelections();
        if (hasContentForCurrentSelection) {
            hasContentForCurrentSelection = dataProvider.hasContentForCurrentSelection(tool.getChipSelection());
        }
        return hasContentForCurrentSelection;
    }

    public boolean isCompatibleForSignature() {
        // ABSOLUTE signatures match only non-PERTURBATION profiles and RELATIVE signatures match
        // only PERTURBATION. For example, a RELATIVE signature on any other profile gives false,
        // and the run button stays disabled. A null signature also gives false.
        return tool.getSignature() != null &&
                (tool.getSignature().getValueType() == Signature.ValueType.ABSOLUTE && profile != Profile.PERTURBATION ||
                        tool.getSignature().getValueType() == Signature.ValueType.RELATIVE && profile == Profile.PERTURBATION);
    }

    public boolean hasRequiredMinimumSelectedMeasures() {
        // At least 8 selected measure items are needed; with 7 this returns false.
        return tool.getSelectedMeasureItems().size() >= 8;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the results after the parent reset makes hasResults false, so both transfer
        // getters return empty maps.
        correlations = createEmptyCorrelations();
    }

    @Override
    public void run() {
        logger.trace(getTaggedMessage("run called"));
        // Recorded before the worker starts so the runtime tracked in the post-processor covers
        // the whole search.
        startTime = System.currentTimeMillis();

        // All inputs are read from the tool and data provider here, before the worker runs, using
        // the distance measure chosen at this moment.
        List<MeasureItem> measureItems = tool.getSelectedMeasureItems();
        Map<MeasureItem, Float> valueByMeasureItem = tool.getValueByMeasureItem(measureItems);
        ChipSelection chipSelection = tool.getChipSelection();
        List<Y> profileElements = dataProvider.getProfileElements(chipSelection);
        MatrixDataAccessor<MeasureItem, Y, T> dataAccessor = dataProvider.getDataAccessor();

        MonitoredWorker<Pair<List<ProfileElementDistance<Y>>, List<ProfileElementDistance<Y>>>> worker =
                new SignatureSearchWorker<>(
                        genevestigator.getMainPanel(),
                        new SignaturePostProcessor(),
                        tool.getDistanceMeasure(),
                        measureItems,
                        valueByMeasureItem,
                        profileElements,
                        dataAccessor,
                        projector
                );

        // The result is not returned here; it arrives through SignaturePostProcessor.run.
        worker.execute();

    }

    private class SignaturePostProcessor implements PostProcessor<Pair<List<ProfileElementDistance<Y>>, List<ProfileElementDistance<Y>>>> {

        @Override
        public void run(Pair<List<ProfileElementDistance<Y>>, List<ProfileElementDistance<Y>>> result) {

            // Stored before updateView so the view reads the new lists.
            correlations = result;
            tool.updateView();
            tool.done();
            toolTracker.track((ChipSelection) genevestigator.getChipSelectionManager().getSelection());
            toolTracker.trackRuntime(System.currentTimeMillis() - startTime);
        }
    }

    /**
     * Counts every profile element for the current chip selection, not just the ones in the
     * results.
     */
    public int getNumberOfCategories() {
        ChipSelection chipSelection = tool.getChipSelection();
        List<Y> profileElements = dataProvider.getProfileElements(chipSelection);
        return profileElements.size();
    }

    public List<ProfileElementDistance<Y>> getResults() {
        // Any filter other than POSITIVE, including null, selects the second list.
        return tool.getCorrelationFilter() == Sign.POSITIVE ?
                correlations.getFirst() : correlations.getSecond();
    }

    public List<ValuedChipCount<C>> getValuedChipCounts() {

        List<ProfileElementDistance<Y>> results = getResults();
        Map<Y, C> chipCountsByProfileElement = getChipCountsByProfileElement();

        // Pairs each result's similarity with that element's chip count; an element missing from
        // the map gets a null count, since Map.get returns null.
        return DataUtils.extractField(
                results,
                r -> new ValuedChipCount<>(chipCountsByProfileElement.get(r.getProfileElement()), r.getSimilarity())
        );
    }

    public List<Y> getProfileElements() {
        List<ProfileElementDistance<Y>> results = getResults();
        return DataUtils.extractField(results, r -> r.getProfileElement());
    }

    public Map<Y, C> getChipCountsByProfileElement() {
        return dataProvider.getChipCountsByProfileElement(tool.getChipSelection());
    }

    public MatrixDataAccessor<MeasureItem, Y, T> getDataAccessor() {
        return dataProvider.getDataAccessor();
    }

    @Override
    public boolean hasResults() {
        // True if either list is non-empty, even when the list chosen by the current filter is
        // empty.
        return correlations.getFirst().size() > 0 || correlations.getSecond().size() > 0;
    }

    public void updateCorrelationFilter() {
        // Nothing is recomputed; the view re-reads getResults, which now picks the other list.
        tool.updateView();
    }

    @Override
    public Map<Platform, List<Chip>> getChipsByPlatform() {

        Map<Platform, List<Chip>> chipsByPlatform = new LinkedHashMap<>();
        if (hasResults()) {
            SignatureSearchView selectedView = (SignatureSearchView)tool.getSelectedView();

            List<Y> profileElements = ((SignatureSearchViewImplementation<Y,T,C>)selectedView.getImplementation()).getSelected();
            // With nothing selected in the view, the chips of every result element under the
            // current filter are transferred.
            if (profileElements.isEmpty()) {
                profileElements = getProfileElements();
            }

            ChipSelection chipSelection = (ChipSelection) genevestigator.getChipSelectionManager().getSelection();

            Map<Y, Set<Chip>> chipsByProfileElement = dataProvider.getChipsByProfileElement(chipSelection);
            List<Chip> chips = MapUtils.getMapOfSetValues(chipsByProfileElement, profileElements);
            // All chips are put under the tool's single platform.
            chipsByPlatform.put(tool.getPlatform(), chips);
        }
        return chipsByPlatform;
    }

    @Override
    public Map<Organism, SignatureData> getSignatureDataByOrganism() {

        // Returns an empty map when there are no results or the selected view has no signature
        // data; otherwise one entry keyed by the data's organism.
        if (hasResults()) {
            SignatureDataView selectedView = (SignatureDataView)tool.getSelectedView();
            Optional<SignatureData> optional = selectedView.getSignatureData();
            if (optional.isPresent()) {
                SignatureData signatureData = optional.get();
                return Collections.singletonMap(signatureData.getOrganism(), signatureData);
            }
        }

        return Collections.emptyMap();
    }    
}
