/*
 * Cross-tabulates the selected chips by two annotation columns. updateSelectorData copies the
 * selected chips and collects candidate columns from an AnnotationTable. updateViewData then picks
 * the X and Y columns, groups the chips, computes the count matrix and its plot version through
 * ProportionUtils, and clears any group selection. It runs from updateData or
 * setCachedSortableColumns. Views read the results through the getters. When a view selects cells
 * it calls setSelectedGroupsXY, which refreshes the toolbar so getChipsByPlatform can hand the
 * chips in those cells to the transfer panel.
 */
package client.tool.proportion;

import client.base.Genevestigator;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.component.table.annotation.AnnotationGroup;
import client.component.table.annotation.AnnotationGroups;
import client.component.table.annotation.AnnotationTable;
import client.component.table.annotation.AnnotationTableUtils;
import client.component.table.annotation.OptionalAnnotationColumn;
import client.component.table.annotation.SortableColumn;
import client.constant.ColorConstants;
import client.constant.ToolConstants;
import client.data.accessor.IntegerMatrixDataAccessor;
import client.event.PreferencesChangeEvent;
import client.event.PreferencesChangeEventType;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.event.filter.EventFilter;
import client.event.filter.SelectionChangeEventFilter;
import client.model.selection.ChipSelection;
import client.tool.Tool;
import client.tool.ToolPermission;
import client.tool.View;
import client.tool.ViewName;
import client.toolbar.GVToolBar;
import client.transfer.ChipTransferable;

import domain.category.Profile;
import domain.experiment.Chip;
import domain.mapping.Genel;
import domain.organism.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.swing.SortOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.lang.Pair;

@ToolPermission("T_SE_COMP")
public class ProportionTool extends Tool implements SearchListener,
		ChipTransferable {
	private static final long serialVersionUID = 1L;

	private static Logger logger = LoggerFactory.getLogger(ProportionTool.class);

	/**
	 * Names of the two views, in the same order as createViews adds them.
	 */
	public static final ViewName RELATIVE_VIEWNAME = new ViewName("Proportion");
	public static final ViewName ABSOLUTE_VIEWNAME = new ViewName(
			"Abs. Number");

	private ProportionToolBar proportionToolBar;
	/**
	 * Holds the candidate columns from the last updateSelectorData, non-property columns before
	 * property columns; it is cleared and refilled on each call.
	 */
	private final List<SortableColumn> sortableColumns = new ArrayList<SortableColumn>();
	private final AnnotationTable annotationTable;
	/**
	 * Holds the last chosen X column, null until the first updateViewData; it is kept across
	 * selection changes only while sortableColumns still contains it.
	 */
	private SortableColumn cachedSortableColumnX;
	private SortableColumn cachedSortableColumnY;
	private AnnotationGroups annotationGroupsX;
	private AnnotationGroups annotationGroupsY;
	/**
	 * Holds a copy of the selected chips and is never null; it is an empty list when there is no
	 * chip selection.
	 */
	private List<Chip> allSelectedChips;
	private IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> data;

	/**
	 * Holds the Y groups as returned by computePlotData, which is given the palette length as a
	 * limit input.
	 */
	private List<AnnotationGroup> plotAnnotationGroupsY;
	private IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> plotData;
	/**
	 * Holds the (X, Y) cells selected in a view; an empty list means no selection, and it is
	 * emptied on every recomputation.
	 */
	private List<Pair<AnnotationGroup, AnnotationGroup>> selectedGroupsXY;

	public ProportionTool(Genevestigator genevestigator) {
		super(null, ToolConstants.PROPORTION, genevestigator);

		annotationTable = new AnnotationTable(getDataService());
		// Shows all columns and does not reorder sorted columns, so getAnnotationGroups can
		// re-sort the table freely.
		annotationTable.setShowAllColumns(true);
		annotationTable.setMoveSortedColumnsToFront(false);

		cachedSortableColumnX = null;
		cachedSortableColumnY = null;
		// Empty lists rather than null let the size checks in hasContentForCurrentSelection and
		// getChipsByPlatform run before any data exists.
		allSelectedChips = Collections.emptyList();
		selectedGroupsXY = Collections.emptyList();
	}

	/**
	 * Recomputes the data at once for the new columns before requesting a view update; a null
	 * column, or one no longer available, is replaced by a default inside updateViewData.
	 */
	public void setCachedSortableColumns(SortableColumn columnX,
			SortableColumn columnY) {
		cachedSortableColumnX = columnX;
		cachedSortableColumnY = columnY;
		updateViewData();
		update(false, true);
	}

	public List<SortableColumn> getSortableColumns() {
		return sortableColumns;
	}

	public SortableColumn getCachedSortableColumnX() {
		return cachedSortableColumnX;
	}

	public SortableColumn getCachedSortableColumnY() {
		return cachedSortableColumnY;
	}

	public AnnotationGroups getAnnotationGroupsX() {
		return annotationGroupsX;
	}

	public AnnotationGroups getAnnotationGroupsY() {
		return annotationGroupsY;
	}

	public IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> getData() {
		return data;
	}

	public List<AnnotationGroup> getPlotAnnotationGroupsY() {
		return plotAnnotationGroupsY;
	}

	public IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup> getPlotData() {
		return plotData;
	}

	@Override
	protected GVToolBar createToolBar() {
		proportionToolBar = new ProportionToolBar(this, getHelpAction(),
				genevestigator);
		proportionToolBar.addSearchListener(this);
		return proportionToolBar;
	}

	@Override
	protected void createViews(List<View<? extends Tool>> views) {
		views.add(new ProportionRelativeView(this));
		views.add(new ProportionAbsoluteView(this));
	}

	@Override
	protected View<? extends Tool> createPlaceHolderView() {
		return new ProportionPlaceholderView(this);
	}

	@Override
	public void preferencesChanged(PreferencesChangeEvent e) {
		logger.trace("preferencesChanged");

		// Only changes to optional annotation columns matter here, because they change which
		// columns updateSelectorData can offer.
		if (e.getType() == PreferencesChangeEventType.OPTIONAL_ANNOTATION_COLUMN) {
			update(true, true);
		}
	}

	@Override
	public boolean isDisplayedForCurrentSelection() {
		return true;
	}

	@Override
	protected void updateSelectorData() {
		// Clearing first means a missing chip selection leaves no columns, so
		// hasContentForCurrentSelection reports false.
		sortableColumns.clear();

		final ChipSelection chipSelection = getChipSelection();
		if (chipSelection != null) {
			allSelectedChips = new ArrayList<Chip>(getAllSelectedChips());

			final EnumSet<OptionalAnnotationColumn> optionalColumns = getPreferences()
					.getOptionalAnnotationColumns();
			annotationTable.update(getPlatform(), allSelectedChips,
					optionalColumns, true);

			// Non-property columns are added before property columns, and that order sets the
			// defaults picked in updateViewData.
			final Pair<List<SortableColumn>, List<SortableColumn>> sortedColumnsListPair = AnnotationTableUtils
					.sortNonPropertyAndPropertyColumns(annotationTable);
			sortableColumns.addAll(sortedColumnsListPair.getFirst());
			sortableColumns.addAll(sortedColumnsListPair.getSecond());
		} else {
			allSelectedChips = Collections.emptyList();
		}
	}

	@Override
	public boolean hasContentForCurrentSelection() {
		// Needs at least one chip and one column; updateViewData depends on this because it reads
		// sortableColumns.get(0).
		return allSelectedChips.size() > 0 && sortableColumns.size() > 0;
	}

	@Override
	protected EventFilter<SelectionEvent<Genel>> getGenelSelectionChangeEventFilter() {
		return new SelectionChangeEventFilter<Genel>(new SelectionEventType[0]);
	}

	@Override
	public Profile getCurrentProfile() {
		// The tool works on annotations rather than on a single profile, so it reports none.
		return null;
	}

	@Override
	protected void updateData() {
		updateViewData();
	}

	private void updateViewData() {
		long startTime = System.currentTimeMillis();

		// set sortable columns if not initialized or not updated yet
		if (cachedSortableColumnX == null
				|| !sortableColumns.contains(cachedSortableColumnX)) {
			// Defaults X to the first column; this requires sortableColumns to be non-empty.
			cachedSortableColumnX = sortableColumns.get(0);
		}
		if (cachedSortableColumnY == null
				|| !sortableColumns.contains(cachedSortableColumnY)) {
			// Defaults Y to the second column, or to the first when only one exists: size 5 gives
			// index 1, size 1 gives min(1, 0) = 0.
			cachedSortableColumnY = sortableColumns.get(Math.min(1,
					sortableColumns.size() - 1));
		}

		// compute annotation groups
		annotationGroupsX = getAnnotationGroups(cachedSortableColumnX, true);
		// X groups leave out chips with no value in the column, while Y groups keep them.
		annotationGroupsY = getAnnotationGroups(cachedSortableColumnY, false);

		// compute data
		data = ProportionUtils.compute(getDataService(), getPlatform(),
				allSelectedChips, annotationGroupsX.getGroups(),
				annotationGroupsY.getGroups());

		// create plot data
		final Pair<List<AnnotationGroup>, IntegerMatrixDataAccessor<AnnotationGroup, AnnotationGroup>> result = ProportionUtils
				.computePlotData(annotationGroupsX.getGroups(),
						annotationGroupsY.getGroups(), data,
						ColorConstants.PALETTE_XXL.length);
		// The plot Y groups can differ from annotationGroupsY, so views should plot with these
		// together with plotData.
		plotAnnotationGroupsY = result.getFirst();
		plotData = result.getSecond();

		// reset selected group x/y
		selectedGroupsXY = Collections.emptyList();

		// tracking
		toolTracker.track(getChipSelection());
		// The runtime covers column defaults, grouping and both computations, measured from
		// startTime.
		toolTracker.trackRuntime(System.currentTimeMillis() - startTime);
	}

	/**
	 * Marks the column selected and ascending and makes it the table's only sort column, then
	 * reads the groups. This changes the shared table, so the X and Y calls run one after another
	 * and the table stays sorted by Y.
	 */
	private AnnotationGroups getAnnotationGroups(SortableColumn sortableColumn,
			boolean excludeNullValued) {
		// set sortable column to visible and sort it
		sortableColumn.setSelected(true);
		sortableColumn.setSortOrder(SortOrder.ASCENDING);
		annotationTable.setSortableColumns(Arrays.asList(sortableColumn));

		// retrieve annotationGroups for this sortable column
		return annotationTable.getAnnotationGroups(excludeNullValued);
	}

	@Override
	protected void doReset() {
		// Resets every view, not only the selected one.
		for (final View<? extends Tool> view : getViews()) {
			view.reset();
		}
	}

	@Override
	public void run() {
		// nothing to do
	}

	@Override
	public boolean hasResults() {
		return true;
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		// Search changes go only to the view currently shown.
		getSelectedView().searchChanged(e);
	}

	@Override
	protected void refreshSelectedView() {
		super.refreshSelectedView();
		// Re-runs the toolbar search after a refresh so the newly shown view applies the current
		// search; the toolbar is null until createToolBar has run.
		if (toolBar != null) {
			toolBar.search();
		}
	}

	/**
	 * Stores the list as given. It then refreshes the toolbar, which updates whether chip transfer
	 * is enabled, and marks every other view dirty so only the selected view shows the selected
	 * samples.
	 */
	public void setSelectedGroupsXY(
			List<Pair<AnnotationGroup, AnnotationGroup>> selectedGroupsXY) {
		this.selectedGroupsXY = selectedGroupsXY;

		// update selector (transfer enabled only if there is a selection in group x/y)
		if (toolBar != null) {
			toolBar.update();
		}

		// make sure only selected view is updated (so we can show samples in selected group
		// x/y as selection) and others are set to dirty
		final View<? extends Tool> selectedView = getSelectedView();
		for (final View<?> view : getViews()) {
			if (view != selectedView) {
				view.setDirty();
			}
		}
	}

	public List<Pair<AnnotationGroup, AnnotationGroup>> getSelectedGroupXY() {
		return selectedGroupsXY;
	}

	@Override
	public Map<Platform, List<Chip>> getChipsByPlatform() {
		// Returns the selected view's chips under the single current platform when cells are
		// selected, otherwise an empty map; the selected view must be a ProportionAbstractView.
		if (selectedGroupsXY.size() > 0) {
			final List<Chip> chips = ((ProportionAbstractView) getSelectedView())
					.getSelectedChips();
			return Collections.singletonMap(getPlatform(), chips);
		} else {
			return Collections.emptyMap();
		}
	}

}
