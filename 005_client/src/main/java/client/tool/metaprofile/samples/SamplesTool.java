/*
 * Runs the sample-level meta-profile tool, which shows measure items against chips in a
 * scatter-plot view and a heat-map view, with a tool bar for extra settings. The constructor reads
 * two user permissions once, and the tool bar uses them to decide which optional controls to
 * build. Detail data starts empty. setAnnotationGroups derives the group list view and the
 * chips-per-group map from the given groups, and these feed the statistics accessor and the chip
 * counts; updateData clears them again. Column sorting and detail-view calls go to the selected
 * view, which is cast to SamplesView.
 */
package client.tool.metaprofile.samples;

import client.base.Genevestigator;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.component.table.annotation.SortableColumn;
import client.constant.ToolConstants;
import client.data.accessor.DistributionStatisticsListViewAccessor;
import client.data.accessor.MatrixDataAccessor;
import client.data.provider.SamplesToolDataProvider;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.CellCountUtils;
import client.model.profile.cache.ChipCountUtils;
import client.model.selection.GenelSelection;
import client.tool.ToolPermission;
import client.tool.View;
import client.tool.metaprofile.MetaProfileTool;
import client.toolbar.MetaProfileToolBar;

import domain.category.Profile;
import domain.category.TruePredicate;
import domain.category.list.ListView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;
import util.UserUtils;
import util.math.statistics.DistributionStatistics;

@ToolPermission("T_SE_SAMP")
public class SamplesTool
        extends MetaProfileTool<MeasureItem, Chip, Float, AbsoluteChipCount> {

    private static final long serialVersionUID = 1L;

    // Default settings.
    public static final boolean DEFAULT_SORT_SIGNAL = true;
    public static final boolean DEFAULT_SHOW_ALL_COLUMNS = true;
    public static final boolean DEFAULT_COMPACT_COLUMNS = true;

    /**
     * Set only by createMetaProfileToolBar; updateToolBar dereferences it, so it must not be
     * called before the tool bar exists.
     */
    private SamplesToolBar samplesToolBar;

    // Additional tool settings.
    private boolean signalSorted = DEFAULT_SORT_SIGNAL;
    private boolean showAllColumns = DEFAULT_SHOW_ALL_COLUMNS;
    private boolean compactColumns = DEFAULT_COMPACT_COLUMNS;

    // Column groups permissions.
    private boolean annotationTablePermitted;
    /**
     * Both are read once in the constructor and never refreshed.
     */
    private boolean aggregationPermitted;

    /**
     * These three are always replaced together, in setAnnotationGroups or initializeDetailData, so
     * the list view and chip map stay derived from the current annotationGroups.
     */
    private AnnotationGroups annotationGroups;
    private ListView<AnnotationGroup> listView;
    private Map<AnnotationGroup, Set<Chip>> chipsByAnnotationGroup;

    public SamplesTool(Genevestigator genevestigator) {
        super(ToolConstants.METAPROFILE_SAMPLES, genevestigator,
                new SamplesToolDataProvider(genevestigator, false));

        // Get access rights.
        annotationTablePermitted = UserUtils.hasPermission(
                genevestigator.getDataService().getUser(),
                "T_SE_SAMP_TAB");
        aggregationPermitted = UserUtils.hasPermission(
                genevestigator.getDataService().getUser(),
                "T_SE_SAMP_AGG");

        // Starts with empty detail data so the getters and hasDetailContentForCurrentSelection
        // work before any groups are set.
        initializeDetailData();
    }

    @Override
    protected MetaProfileToolBar<SamplesTool> createMetaProfileToolBar() {
        // Keeps the concrete tool bar so updateToolBar can reach its event-firing switch.
        samplesToolBar = new SamplesToolBar(this, getHelpAction(), genevestigator);
        return samplesToolBar;
    }

    @Override
    protected void createMetaProfileViews(
            List<View<? extends MetaProfileTool<?, ?, ?, ?>>> metaProfileViews) {
        metaProfileViews.add(new SamplesScatterPlotView(this));
        metaProfileViews.add(new SamplesHeatMapView(this));
    }

    @Override
    public Profile getCurrentProfile() {
        return Profile.SAMPLE;
    }

    @Override
    protected void updateData() {
        super.updateData();
        // Groups from the previous data are dropped after the base update; detail content stays
        // empty until setAnnotationGroups is called again.
        initializeDetailData();
    }

    public void setSignalSorted(boolean signalSorted) {
        this.signalSorted = signalSorted;
    }

    public boolean isSignalSorted() {
        return signalSorted;
    }

    public void setSortingMeasureItem(MeasureItem sortingMeasureItem) {
        // Replaces any previous sorting items with a one-element list.
        setSortingMeasureItems(Arrays.asList(sortingMeasureItem));
        // Re-enable sorting signal values if previously disabled in the tool bar.
        signalSorted = true;
    }

    public void setShowAllColumns(boolean showAllColumns) {
        this.showAllColumns = showAllColumns;
    }

    public boolean getShowAllColumns() {
        return showAllColumns;
    }

    public void setCompactColumns(boolean compactColumns) {
        this.compactColumns = compactColumns;
    }

    public boolean isCompactColumns() {
        return compactColumns;
    }

    public boolean isAnnotationTablePermitted() {
        return annotationTablePermitted;
    }

    public boolean isAggregationPermitted() {
        return aggregationPermitted;
    }

    public List<SortableColumn> getSortableColumns() {
        // Goes through the currently selected view; the cast fails if that view is not a
        // SamplesView.
        SamplesView view = getSamplesView();
        return view.getSortableColumns();
    }

    public void setSortableColumns(List<SortableColumn> sortableColumns) {
        SamplesView view = getSamplesView();
        view.setSortableColumns(sortableColumns);
    }

    public void updateToolBar(boolean eventFiringEnabled) {
        // Listeners are muted while the tool bar copies tool settings into its widgets, so those
        // widget changes are not sent back as new settings; firing is then switched on again
        // whatever its earlier state.
        samplesToolBar.setEventFiringEnabled(eventFiringEnabled);
        samplesToolBar.update();
        samplesToolBar.setEventFiringEnabled(true);
    }

    public void setShowDetailView(boolean showDetailView) {
        SamplesView view = getSamplesView();
        // The detail view is updated before it is shown, so it never appears with content from an
        // earlier selection.
        if (showDetailView) {
            view.updateDetailView();
        }
        view.setShowSideView(showDetailView);
    }

    public void setAnnotationGroups(AnnotationGroups annotationGroups) {
        this.annotationGroups = annotationGroups;
        listView = new ListView<AnnotationGroup>(
                new TruePredicate(),
                annotationGroups.getGroups());
        // Each group is its own key and maps to the chip set returned by its getChips.
        chipsByAnnotationGroup = MapUtils.createMap(annotationGroups.getGroups(),
                g -> g, g -> g.getChips());
    }

    public AnnotationGroups getAnnotationGroups() {
        return annotationGroups;
    }

    public MatrixDataAccessor<MeasureItem, AnnotationGroup, DistributionStatistics> getAnnotationGroupDataAccessor() {
        Map<AnnotationGroup, Set<Chip>> chipsByAnnotationGroupForStatistics =
                chipsByAnnotationGroup;

        ListView<AnnotationGroup> listViewForStatistics = listView;

        // With the annotation permission, the statistics only use chips of experiments that have
        // signal data; groups left without such chips are dropped.
        if (UserUtils.hasPermission(getDataService().getUser(), "D_ANNOTATION")) {
            chipsByAnnotationGroupForStatistics = new HashMap<>(chipsByAnnotationGroup.size());

            for (AnnotationGroup group : chipsByAnnotationGroup.keySet()) {
                // Copy the chips so that the original sets are not modified.
                Set<Chip> filteredChips = new HashSet<>(chipsByAnnotationGroup.get(group));
                // Example: group A with chips c1 and c2, where only c1's experiment has signal,
                // maps to {c1}; group B whose chips all lack signal ends up in neither the map nor
                // the list view.
                filteredChips.removeIf(c -> !c.getReplica().getExperiment().hasSignal());
                if (filteredChips.size() > 0) {
                    chipsByAnnotationGroupForStatistics.put(group, filteredChips);
                }
            }

            // This list view follows HashMap key order, so group order can differ from the
            // unfiltered list view.
            listViewForStatistics = new ListView<AnnotationGroup>(
                    new TruePredicate(),
                    new ArrayList<>(chipsByAnnotationGroupForStatistics.keySet()));
        }

        return new DistributionStatisticsListViewAccessor<>(getDataService(),
                getMeasureItems(),
                listViewForStatistics,
                chipsByAnnotationGroupForStatistics,
                isLogScale());
    }

    public Map<AnnotationGroup, Set<Chip>> getChipsByAnnotationGroup() {
        return chipsByAnnotationGroup;
    }

    public Map<AnnotationGroup, AbsoluteChipCount> getChipCountsByAnnotationGroup() {
        // Uses the unfiltered groups: cell counts are looked up per chip id for the current
        // platform, then combined with each group's chips into one count per group.
        Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(
                getDataService(), getPlatform(), chipsByAnnotationGroup);
        return ChipCountUtils.getChipCounts(
                listView, chipsByAnnotationGroup, cellCountByChipId);
    }

    public boolean hasDetailContentForCurrentSelection() {
        // False right after construction or updateData, since both leave an empty
        // AnnotationGroups.
        return annotationGroups.size() > 0;
    }

    public Genevestigator getGenevestigator() {
        return genevestigator;
    }

    private SamplesView getSamplesView() {
        return (SamplesView) getSelectedView();
    }

    @Override
    public boolean hasValidSelections() {
        // Valid only when the selections are compatible, at least one chip is selected, and the
        // selected genels yield at least one measure item on the chip selection's platform.
        if (!hasCompatibleSelections()) {
            return false;
        }

        Platform platform = getChipSelection().getPlatform();

        GenelSelection genelSelection = getGenelSelection();
        if (getAllSelectedChips().isEmpty()
                || getMeasureItems(platform, genelSelection.getGenelItems(true)).isEmpty()) {
            return false;
        }

        return true;
    }

    private void initializeDetailData() {
        annotationGroups = new AnnotationGroups();
        listView = new ListView<AnnotationGroup>(
                new TruePredicate(),
                annotationGroups.getGroups());
        // The empty map is immutable; setAnnotationGroups replaces it rather than filling it.
        chipsByAnnotationGroup = Collections.emptyMap();
    }
}
