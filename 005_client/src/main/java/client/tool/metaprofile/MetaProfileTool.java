/*
 * Base for tools that show measure items against profile elements in several switchable views,
 * with data loaded through a shared ToolDataProvider. updateData reads the platform's organism and
 * quantiles, then hands the measure items, chip selection and log-scale flag to the provider; the
 * accessors later query the provider with the current chip selection. refreshSelectedView passes
 * the kept sorting measure items and selected elements into the active view and reads back what
 * the view kept. The tool bar must exist before isLogScale is called, since the flag is read from
 * it.
 */
package client.tool.metaprofile;

import client.base.Genevestigator;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.data.accessor.MatrixDataAccessor;
import client.data.provider.ToolDataProvider;
import client.dsl.DataService;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.ChipSelection;
import client.model.selection.SignatureData;
import client.tool.Tool;
import client.tool.ToolProperties;
import client.tool.View;
import client.toolbar.GVToolBar;
import client.toolbar.MetaProfileToolBar;
import client.transfer.SignatureTransferable;

import domain.category.CategoryView;
import domain.category.ProfileElement;
import domain.experiment.Chip;
import domain.mapping.Measure;
import domain.organism.Organism;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import transfer.PlatformStatistics;

import util.MapUtils;

public abstract class MetaProfileTool<X, Y extends ProfileElement, T, C extends ChipCount> extends Tool
		implements SearchListener, SignatureTransferable {

	private static final long serialVersionUID = 1L;

	private static Logger logger = LoggerFactory.getLogger(MetaProfileTool.class);

	/**
	 * Assigned only in createToolBar; isLogScale dereferences it, so it must not be used before
	 * the tool bar is built.
	 */
	private MetaProfileToolBar<?> metaProfileToolBar;

	private Organism organism;
	private PlatformStatistics platformStatistics;
	/**
	 * Profile elements selected across views; starts empty and is kept non-null, as the asserts in
	 * the accessors require.
	 */
	private List<Y> selected;
	// used for sorting the profiles view
	private List<MeasureItem> sortingMeasureItems;

	protected final ToolDataProvider<Y, T, C> toolDataProvider;

	/**
	 * The superclass gets null as its first argument; both lists start empty, so neither getter
	 * returns null before data arrives.
	 */
	public MetaProfileTool(ToolProperties properties, Genevestigator genevestigator, ToolDataProvider<Y, T, C> toolDataProvider) {
		super(null, properties, genevestigator);

		this.toolDataProvider = toolDataProvider;
		this.selected = Collections.emptyList();
		this.sortingMeasureItems = Collections.emptyList();
	}

	@Override
	protected GVToolBar createToolBar() {
		// Kept in a field as well as returned, because isLogScale and refreshSelectedView read the
		// concrete type.
		metaProfileToolBar = createMetaProfileToolBar();
		metaProfileToolBar.addSearchListener(this);
		return metaProfileToolBar;
	}

	protected MetaProfileToolBar<?> createMetaProfileToolBar() {
		return new MetaProfileToolBar<>(this, getHelpAction(), genevestigator);
	}

	@Override
	protected final void createViews(List<View<? extends Tool>> views) {
		// cast and add MetaProfileTool views
		List<View<? extends MetaProfileTool<?, ?, ?, ?>>> metaProfileViews = new ArrayList<>();
		// Subclasses fill the list; every view they add must implement SelectableView, or the cast
		// below throws ClassCastException.
		createMetaProfileViews(metaProfileViews);

		// listen to the selected rows
		SelectorListener<List<Y>> listener = new SelectorListener<List<Y>>() {
			@Override
			public void selectorChanged(SelectorEvent<List<Y>> event) {
				// need to update the search counts in the tool bar
				toolBar.update();
			}
		};
		for (View<?> view : metaProfileViews) {
			@SuppressWarnings("unchecked")
			SelectableView<Y> selectableView = (SelectableView<Y>) view;
			selectableView.addSelectorListener(listener);
		}

		views.addAll(metaProfileViews);
	}

	protected abstract void createMetaProfileViews(List<View<? extends MetaProfileTool<?, ?, ?, ?>>> metaProfileViews);

	@Override
	protected void updateData() {
		long startTime = System.currentTimeMillis();

		// Superclass update runs first, so getPlatform, getMeasureItems and getChipSelection below
		// see the refreshed state.
		super.updateData();

		DataService dataService = genevestigator.getDataService();
		this.organism = getPlatform().getOrganism();
		this.platformStatistics = dataService.getPlatformQuantiles(getPlatform());
		// Quantiles are rescaled to match the tool bar's log-scale setting, so callers of
		// getPlatformQuantiles get values on the same scale as the data.
		platformStatistics = PlatformStatistics.scale(platformStatistics, isLogScale());

		List<MeasureItem> measureItems = getMeasureItems();
		boolean logScale = isLogScale();

		ChipSelection chipSelection = getChipSelection();

		toolDataProvider.updateData(measureItems, chipSelection, logScale);

		toolTracker.track(chipSelection);
		// Runtime is measured in milliseconds from the start of this method, including the
		// superclass update and the provider call.
		toolTracker.trackRuntime(System.currentTimeMillis() - startTime);
	}

	public PlatformStatistics getPlatformQuantiles() {
		return platformStatistics;
	}

	public boolean isLogScale() {
		return metaProfileToolBar.isLogScale();
	}

	@Override
	public boolean isDisplayedForCurrentSelection() {
		return true;
	}

	@Override
	public boolean hasContentForCurrentSelection() {
		// Short-circuits: the provider is asked only when the selections are valid.
		boolean hasContentForCurrentSelection = hasValidSelections();
		if (hasContentForCurrentSelection) {
			hasContentForCurrentSelection = toolDataProvider.hasContentForCurrentSelection(getChipSelection());
		}
		logger.trace("hasContentForCurrentSelection() called: "+hasContentForCurrentSelection);
		return hasContentForCurrentSelection;
	}

	@Override
	protected void chipSelectionChangedFiltered(SelectionEvent<Chip> e) {
		ChipSelection chipSelection = (ChipSelection) e.getSelection();

		// Selected elements are cleared when the chip selection is deleted, or the current one
		// becomes null or belongs to an organism other than the one stored by updateData; this
		// happens before the superclass handles the event.
		if (e.getType() == SelectionEventType.SELECTION_DELETED
				|| (e.getType() == SelectionEventType.CUR_SELECTION_CHANGED
						&& (chipSelection == null || chipSelection.getPlatform().getOrganism() != organism))) {
			selected.clear();
		}

		super.chipSelectionChangedFiltered(e);
	}

	@Override
	public void searchChanged(SearchChangeEvent e) {
		getSelectedView().searchChanged(e);
	}

	@Override
	protected final void doReset() {
		// nothing to reset
	}

	/**
	 * Empty because loading is done through toolDataProvider in updateData.
	 */
	@Override
	public final void run() {
		// we are using the toolDataProvider to update data at the very top
	}

	@Override
	public final void done() {
		// we are using the toolDataProvider to update data at the very top
	}

	@Override	
	public boolean hasResults() {
		return hasContentForCurrentSelection();
	}

	@Override
	protected void refreshSelectedView() {
		// Sorting and reselection are skipped when the user lacks permission or there is no
		// content, but the superclass refresh and the tool bar search still run.
		boolean isPermittedAndHasContent = isPermittedForCurrentUser() && hasContentForCurrentSelection();
		if (isPermittedAndHasContent) {
			// update the sorting measure items for the sorted MetaProfileView
			SortedView sortedView = (SortedView) getSelectedView();
			updateSortingMeasureItems();
			sortedView.setSortingMeasureItems(sortingMeasureItems);
			// if the sorting measure items have changed we need to set
			// all views as dirty to change the updated data accordingly
			// the view may have filtered the sorting measure items for its own needs
			List<MeasureItem> newSortingMeasureItems = sortedView.getSortingMeasureItems();
			// Example: kept items [A, B] and a view that shows only B and C returns [B]; the lists
			// differ, so every view is marked dirty and the tool then keeps [B].
			if (!newSortingMeasureItems.equals(sortingMeasureItems)) {
				for (View<?> view : getViews()) {
					view.setDirty();
				}
			}
			sortingMeasureItems = newSortingMeasureItems;
		}

		super.refreshSelectedView();

		if (isPermittedAndHasContent) {
			// reselect the elements
			logger.trace("refreshSelectedView called, view="+getSelectedView());
			@SuppressWarnings("unchecked")
			SelectableView<Y> selectableView = (SelectableView<Y>)getSelectedView();
			// Pushes the tool's selection into the refreshed view, then keeps whatever the view
			// actually accepted.
			selectableView.setSelected(getSelected());
			selected = selectableView.getSelected();
		}

		if (metaProfileToolBar != null) {
			metaProfileToolBar.search();
		}
	}

	// after changing the selected chips, we only continue to hold the measure items that
	// are still in the current selection of measure items
	private void updateSortingMeasureItems() {
		List<MeasureItem> measureItems = getSelectedMeasureItems();
		if (measureItems != null) {
			Map<Measure,MeasureItem> measureItemByItem = MapUtils.createMap(measureItems, m -> (m.getMeasure()));
			List<MeasureItem> newSortingMeasureItems = new ArrayList<>(sortingMeasureItems.size());
			for(MeasureItem sortingMeasureItem: sortingMeasureItems) {
				MeasureItem measureItem = measureItemByItem.get(sortingMeasureItem.getMeasure());
				if (measureItem != null) {
					newSortingMeasureItems.add(measureItem);
				}
			}
			sortingMeasureItems = newSortingMeasureItems;
		}
		else { 
			sortingMeasureItems = Collections.emptyList();
		}

	}

	public final void setSelected(List<Y> selected) {
		assert selected != null;

		this.selected = selected;
	}

	public final List<Y> getSelected() {
		assert selected != null;

		return selected;
	}

	public final List<MeasureItem> getSortingMeasureItems() {
		return sortingMeasureItems;
	}

	public final void setSortingMeasureItems(List<MeasureItem> sortingMeasureItems) {
		this.sortingMeasureItems = sortingMeasureItems;
		// Notifies the superclass that the tool settings changed, passing false.
		toolSettingsChanged(false);
	}

	public final MeasureItem getSortingMeasureItem() {
		// Returns the first sorting item, or null when the list is null or empty.
		if (sortingMeasureItems != null && sortingMeasureItems.size() > 0) {
			return sortingMeasureItems.get(0);
		}
		return null;
	}

	public final CategoryView<Y> getCategoryView() {
		return toolDataProvider.getCategoryView(getChipSelection());
	}

	public final Map<Y,Set<Chip>> getChipsByProfileElement() {
		return toolDataProvider.getChipsByProfileElement(getChipSelection());
	}

	public final Map<Y,C> getChipCountsByProfileElement() {
		return toolDataProvider.getChipCountsByProfileElement(getChipSelection());
	}

	public final MatrixDataAccessor<MeasureItem, Y, T> getDataAccessor() {
		return toolDataProvider.getDataAccessor();
	}

  @Override
  public final Map<Organism,SignatureData> getSignatureDataByOrganism() {
    // Only a selected tool with content offers signature data; the selected view must implement
    // SignatureDataView. The result is a one-entry map keyed by the data's own organism, or an
    // empty map.
    if(isSelected() && hasContentForCurrentSelection()) {
      SignatureDataView view = (SignatureDataView)getSelectedView();
      Optional<SignatureData> optional = view.getSignatureData();
      if(optional.isPresent()) {
        SignatureData signatureData = optional.get();
        return Collections.singletonMap(signatureData.getOrganism(), signatureData);
      }
    }
    return Collections.emptyMap();
  }

}
