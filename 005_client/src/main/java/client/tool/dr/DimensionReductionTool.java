/*
 * Runs t-SNE dimension reduction on the chips of the first active experiment that has signal data,
 * and keeps the per-chip 2D coordinates for the views and export. The toolbar supplies the
 * perplexity, whose choices updateSelectorData derives from the chip count. run starts a
 * DimensionReductionWorker, and its post-processor replaces the stored results and triggers an
 * update. The results and the chip subset picked in a view are shared state that doReset clears on
 * any chip selection change except a rename. getChipsByPlatform offers that subset for transfer.
 */
package client.tool.dr;

import client.base.Genevestigator;
import client.component.ActiveState;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.constant.ToolConstants;
import client.event.ContentChangeEventType;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesChangeEventType;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.model.selection.ChipSelection;
import client.model.selection.ExperimentItem;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.View;
import client.tool.ViewName;
import client.toolbar.GVToolBar;
import client.transfer.ChipTransferable;
import client.worker.MonitoredWorker;
import client.worker.PostProcessor;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.measure.FloatArrayMeasureData;

import util.StringUtils;
import util.lang.FloatPair;

/**
 * The Dimension Reduction tool. Supports 2-dimensional representation of a
 * selection of chips.
 */
@ToolPermission("T_SE_DIMR")
public class DimensionReductionTool extends Tool implements SearchListener, ChipTransferable {
    private static final long serialVersionUID = 1L;

    private static Logger logger = LoggerFactory.getLogger(DimensionReductionTool.class);

    /**
     * ViewName for the View that shows a 2D chip distribution and a panel for projected _categorical groups_.
     */
    public static final ViewName CATEGORIES_VIEWNAME = new ViewName("Categories");

    /**
     * Candidate perplexities in ascending order. getPerplexityValues offers a prefix of this
     * array, so the order must be kept.
     */
    private static final float[] PERPLEXITY_VALUES = new float[] { 1, 2, 3, 4, 8, 16, 32, 64, 128 };
    private static final float DEFAULT_PERPLEXITY = 16;

    /**
     * Ratio between the number of selected chips (minus one) and the largest offered perplexity.
     */
    private static final int PERPLEXITY_SIZE_RATIO = 3;

    /**
     * Min number of chips for the analysis.
     */
    final static int MIN_NUM_CHIPS = 4;

    /**
     * Max number of chips for the analysis.
     */
    final static int MAX_NUM_CHIPS = 2000;

    final static String LABEL_X_AXIS = "t-SNE dimension #1";
    final static String LABEL_Y_AXIS = "t-SNE dimension #2";

    private static final String NO_RESULT_MESSAGE = "An unexpected error occurred, please try again. If the error persists, please contact the support helpdesk.";

    private DimensionReductionToolBar dimensionReductionToolBar;
    /**
     * Raw worker output, one entry per chip, carrying the chip id and its coordinates. The list is
     * final and is mutated in place by the post-processor and doReset.
     */
    private final List<FloatArrayMeasureData> results;
    /**
     * Set at the start of run and read by the post-processor to report the elapsed runtime.
     */
    private long startTime;

    /**
     * Chips picked by a view through setSelected. The tool starts it as an empty list and doReset
     * resets it to one.
     */
    private List<Chip> selected;

    public DimensionReductionTool(Genevestigator genevestigator) {
        super(null, ToolConstants.DIMENSION_REDUCTION, genevestigator);
        selected = Collections.emptyList();
        results = new ArrayList<>();
    }

    @Override
    protected GVToolBar createToolBar() {
        dimensionReductionToolBar = new DimensionReductionToolBar(this, getHelpAction(), genevestigator);
        dimensionReductionToolBar.addSearchListener(this);
        return dimensionReductionToolBar;
    }

    @Override
    protected View<? extends Tool> createPlaceHolderView() {
        return new DimensionReductionPlaceHolderView(this);
    }

    @Override
    protected void createViews(List<View<? extends Tool>> views) {
        views.add(new DimensionReductionView(this, CATEGORIES_VIEWNAME));
    }

    @Override
    protected void genelSelectionChangedFiltered(SelectionEvent<Genel> e) {
        logger.trace(getName() + " - genelSelectionChangedFiltered, SelectionEventType=" + e.getType());
    }

    @Override
    public void preferencesChanged(PreferencesChangeEvent e) {
        logger.trace("preferencesChanged");
        if (e.getType() == PreferencesChangeEventType.GENEL_TYPE
                || e.getType() == PreferencesChangeEventType.OPTIONAL_ANNOTATION_COLUMN) {
            update(false, true);
        }
    }

    @Override
    protected void chipSelectionChangedFiltered(SelectionEvent<Chip> e) {
        // A rename of the current selection keeps results and subset. Any other change clears both
        // before the superclass handles the event.
        if (e.getType() != SelectionEventType.CUR_RENAMED) {
            reset();
        }

        super.chipSelectionChangedFiltered(e);
    }

    /**
     * Only the first matching experiment contributes chips. Copying them into a HashSet drops
     * duplicates, and the set is empty when no experiment matches.
     */
    public Set<Chip> getFilteredActiveChips() {
        ExperimentItem firstSelectedItem = getFirstActiveExperimentItem();
        return firstSelectedItem == null ? Collections.<Chip>emptySet() : new HashSet<Chip>(firstSelectedItem.getChips(true));
    }

    public ExperimentItem getFirstActiveExperimentItem() {
        // get first selected ExperimentItem with signal data
        ExperimentItem firstSelectedItem = null;
        // Items are scanned in the order getExperimentItemsAll returns them. An item qualifies
        // when it is not deselected and its experiment has signal data. The result is null when
        // there is no selection or no such item.
        if (getChipSelection() != null) {
            for (ExperimentItem item : getChipSelection().getExperimentItemsAll()) {
                if (item.getActiveState() != ActiveState.DESELECTED && item.getExperiment().hasSignal()) {
                    firstSelectedItem = item;
                    break;
                }
            }
        }
        return firstSelectedItem;
    }

    @Override
    protected void updateSelectorData() {

        // update perplexity values
        final float[] perplexityValues = getPerplexityValues(getFilteredActiveChips());
        dimensionReductionToolBar.setPerplexityValues(perplexityValues);
        if (perplexityValues.length > 0) {
            // The default is 16 unless the largest offered value is smaller. For example, 20 chips
            // offer values up to 4, so 4 becomes the default; an empty array disables the panel
            // instead.
            final float defaultPerplexity = Math.min(DEFAULT_PERPLEXITY, perplexityValues[perplexityValues.length - 1]);
            dimensionReductionToolBar.setDefaultPerplexity(defaultPerplexity);
            dimensionReductionToolBar.setPerplexityPanelEnabled(true);
        } else {
            dimensionReductionToolBar.setPerplexityPanelEnabled(false);
        }
    }

    @Override
    protected void doReset() {
        this.selected = Collections.emptyList();
        results.clear();
        for (View<? extends Tool> view : getViews()) {
            view.reset();
        }
    }

    @Override
    public boolean hasContentForCurrentSelection() {
        Set<Chip> selectedChips = getFilteredActiveChips();
        return selectedChips != null && selectedChips.size() > 0
                && isSupportedGenelType(getPlatform(), getPreferredGenelType());
    }

    @Override
    public boolean hasResults() {
        return !results.isEmpty();
    }

    /**
     * @return a list of t-SNE coordinates, ordered identically to the list returned by getOrderedChips()
     */
    public List<FloatPair> getFloatPairs() {
        // Reads each result's data array at indices 0 and 1 as x and y. The list is rebuilt on
        // every call.
        List<FloatPair> pairs = new ArrayList<>();
        for (FloatArrayMeasureData result : results) {
            float[] data = result.getData();
            pairs.add(new FloatPair(data[0], data[1]));
        }
        return pairs;
    }

    /**
     * @return a list of chips, ordered identically to the list returned by getFloatPairs()
     */
    public List<Chip> getOrderedChips() {
        List<Chip> chips = new ArrayList<>();
        for (FloatArrayMeasureData result : results) {
            // Resolves each result id to a Chip reference through the data service, keeping result
            // order so the list matches getFloatPairs.
            chips.add(genevestigator.getDataService().getReference(Chip.class, result.getId()));
        }
        return chips;
    }

    /**
     * Intended to enable or disable the Run button and allow or disallow running. Answers the question: should the Run
     * button be enabled?
     * 
     * @return true if rerun is allowed, false otherwise
     */
    public boolean isRunnable() {
        Set<Chip> selectedChips = getFilteredActiveChips();
        // Both bounds are inclusive: 4 or 2000 active chips are runnable, while 3 or 2001 are not.
        return hasContentForCurrentSelection() && selectedChips.size() < MAX_NUM_CHIPS + 1 && selectedChips.size() > MIN_NUM_CHIPS - 1;
    }

    /**
     * Re-runs the calculation: a new set of t-SNE dimensions will result from the selected data using the current
     * parameters.
     */
    @Override
    public void run() {
        // Recorded before the worker is built, so the tracked runtime spans from here until the
        // post-processor runs.
        startTime = System.currentTimeMillis();
        logger.trace(getName() + ": run called.");

        final float perplexity = dimensionReductionToolBar.getPerplexity();
        final PostProcessor<List<FloatArrayMeasureData>> postProcessor = new DimensionReductionPostProcessor();
        // The worker receives the platform, the active chips, the preferred genel type and the
        // perplexity chosen in the toolbar. Its output is handed to the post-processor below.
        final MonitoredWorker<List<FloatArrayMeasureData>> worker = new DimensionReductionWorker(genevestigator,
                getChipSelection().getPlatform(), getFilteredActiveChips(), getPreferredGenelType(), perplexity,
                postProcessor);
        worker.execute();
    }

    /**
     * Gets the result of the dimension reduction for further processing by the GUI, i.e. drawing in the scatter plot.
     * 
     */
    private class DimensionReductionPostProcessor implements PostProcessor<List<FloatArrayMeasureData>> {

        @Override
        public void run(List<FloatArrayMeasureData> result) {
            // Results are replaced rather than appended before update, so the views redraw from
            // this run only.
            results.clear();
            results.addAll(result);
            update(false, true);
            toolTracker.track((ChipSelection) genevestigator.getChipSelectionManager().getSelection());
            toolTracker.trackRuntime(System.currentTimeMillis() - startTime);

            // An empty result still passes through update and tracking before the user is shown
            // the error message.
            if (result.isEmpty()) {
                JOptionPane.showMessageDialog(genevestigator.getMainPanel(),
                        StringUtils.getFixedWidthLineWrappingHTML(NO_RESULT_MESSAGE, 320), "Information",
                        JOptionPane.INFORMATION_MESSAGE);
            }

            done();
        }
    }

    @Override
    public void searchChanged(SearchChangeEvent e) {
        getSelectedView().searchChanged(e);
    }

    public void setSelected(List<Chip> selected) {
        this.selected = selected;
        // Listeners are notified with a DONE content change only after the new subset is stored.
        fireContentChanged(ContentChangeEventType.DONE);
    }

    public List<Chip> getSelected() {
        return selected;
    }

    @Override
    public Map<Platform, List<Chip>> getChipsByPlatform() {
        Map<Platform, List<Chip>> chipsByPlatform = new HashMap<>();
        // The subset is copied and keyed by the tool's platform; an empty subset yields an empty
        // map.
        if (selected.size() > 0) {
            chipsByPlatform.put(getPlatform(), new ArrayList<>(selected));
        }
        return chipsByPlatform;
    }

    @Override
    public Profile getCurrentProfile() {
        return null;
    }

    @Override
    public boolean isDisplayedForCurrentSelection() {
        return true;
    }

    /**
     * Returns an array of perplexity values T that satisfy 3*T + 1 =&lt; N, always including the smallest value.
     */
    private static float[] getPerplexityValues(final Set<Chip> selectedChips) {
        // A null set or fewer than 4 chips gives an empty array, which leads updateSelectorData to
        // disable the perplexity panel.
        if (selectedChips != null && selectedChips.size() >= MIN_NUM_CHIPS) {

            // Integer division happens before the float conversion. For example, 20 chips give 19
            // / 3 = 6, so 1, 2, 3 and 4 are offered. 4 chips give 1, leaving only 1, and 2000
            // chips give 666, offering all nine values.
            final float perplexityMax = (selectedChips.size() - 1) / PERPLEXITY_SIZE_RATIO;
            int size = 1;
            // The loop starts at index 1 because the first value is always kept. It stops at the
            // first value above the maximum, which relies on the ascending order.
            for (int i = 1; i < PERPLEXITY_VALUES.length; i++) {
                if (PERPLEXITY_VALUES[i] > perplexityMax) {
                    break;
                }
                size++;
            }

            return Arrays.copyOf(PERPLEXITY_VALUES, size);
        } else {
            return new float[0];
        }
    }

}
