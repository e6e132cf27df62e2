/*
 * Builds the heat-map view of a hierarchical clustering result: a measure selector with an x
 * cluster tree above the plot, a y cluster tree on the left, a chip-count column and a dataset
 * summary panel. update() first calls reset() to clear the plot highlight and hide both trees. It
 * then reads the clustered orderings from the tool implementation, falling back to the unclustered
 * lists when a side has none, along with the data accessor and the tree roots, and pushes them
 * into each component. Picking a node in either tree runs one shared listener, which turns both
 * trees' ranges into a plot highlight and stores the selection in the tool implementation;
 * update() reads the selected nodes back from there. Search events reach the measure selector and
 * the profile-element controller through one SearchManager.
 */
package client.tool.clustering.hierarchical;

import algo.hc.ClusterNode;

import client.chart.XDecorator;
import client.chart.YDecorator;
import client.chart.controller.ListController;
import client.chart.controller.YController;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.plot.twocategory.HeatMapRangePlot;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchListener;
import client.component.search.SearchManager;
import client.data.accessor.MatrixDataAccessor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.provider.DataExportProvider;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.model.range.IntRange;
import client.model.range.RangeXY;
import client.tool.ChartView;
import client.tool.DatasetPanel;
import client.tool.clustering.hierarchical.visualization.ClusterTreePanel;
import client.tool.clustering.hierarchical.visualization.ClusterTreeSelectorX;
import client.tool.clustering.hierarchical.visualization.ClusterTreeSelectorY;
import client.tool.multiprofile.MultiProfileViewImplementation;
import client.usage.DataExportTracker;

import domain.category.ProfileElement;
import domain.mapping.Genel;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.MapUtils;

public class HierarchicalClusteringViewImplementation<Y extends ProfileElement, T, CC extends ChipCount> extends
	MultiProfileViewImplementation<HierarchicalClusteringTool, HierarchicalClusteringToolImplementation<? extends ProfileElement, ?, ? extends ChipCount>, HierarchicalClusteringView, HierarchicalClusteringViewImplementation<? extends ProfileElement, ?, ? extends ChipCount>>
	implements SearchListener {

	private static Logger logger = LoggerFactory.getLogger(HierarchicalClusteringViewImplementation.class);

	/**
	 * Summary of the shown dataset, returned as the top-most lead component and refilled on every
	 * update().
	 */
	private DatasetPanel datasetPanel;
	protected MeasureItemXSelector measureSelector;
	/**
	 * Its row height is the single size source: update() copies it into the plot's rows and
	 * columns, the measure selector's column width and the chip-count column.
	 */
	protected ListController<Y> profileElementController;
	protected HeatMapRangePlot<MeasureItem, Y, T> plot;
	protected ChipCountYDecorator<CC> chipCountYSelector;
	protected String legendPanelCard;
	protected DataExportProvider<Y, T, CC> dataExportProvider;
	private SearchManager searchManager;
	/**
	 * Holds the measure selector and the x cluster tree so that both are handed out together as
	 * the top x decorator.
	 */
	private CompositeXDecorator compositeXDecorator;
	/**
	 * Both tree selectors start hidden and are shown only by update() when the tool implementation
	 * has a root for that side.
	 */
	private ClusterTreeSelectorX clusterTreeSelectorX;
	private ClusterTreeSelectorY<Y> clusterTreeSelectorY;

	public HierarchicalClusteringViewImplementation(final HierarchicalClusteringTool tool, final String name,
		final ListController<Y> profileElementSelector, final HeatMapRangePlot<MeasureItem, Y, T> plot,
		final ChipCountYDecorator<CC> chipCountYSelector, final String legendPanelCard,
		final DataExportProvider<Y, T, CC> dataExportProvider) {

		super(tool, name);

		this.datasetPanel = new DatasetPanel();
		this.measureSelector = new MeasureItemXSelector(tool.getDataService(), tool.getPreferences(), true, false,
			SearchableXDecoratorSelectorLayout.HORIZONTAL_ONE_ROW_ROTATED);
		this.profileElementController = profileElementSelector;
		this.plot = plot;
		this.chipCountYSelector = chipCountYSelector;
		this.legendPanelCard = legendPanelCard;
		this.dataExportProvider = dataExportProvider;

		// One search event is dispatched to both lists registered here, so searching affects
		// measures and profile elements together.
		this.searchManager = new SearchManager();
		this.searchManager.add(measureSelector);
		this.searchManager.add(profileElementController);

		// Shared by both trees: whichever tree fired, it reads the current selection of both, so
		// the plot highlight always combines the x and y choices. It uses the tree fields only at
		// event time, and by then both have been assigned below.
		SelectorListener<ClusterNode> rangeSelectorListener = new SelectorListener<ClusterNode>() {
			@Override
			public void selectorChanged(final SelectorEvent<ClusterNode> event) {
				ClusterNode selectedNodeX = clusterTreeSelectorX.getSelected();
				ClusterNode selectedNodeY = clusterTreeSelectorY.getSelected();
				IntRange selectedRangeX = clusterTreeSelectorX.getSelectedRange();
				IntRange selectedRangeY = clusterTreeSelectorY.getSelectedRange();
				updatePlotSelection(selectedRangeX, selectedRangeY);
				getToolImplementation().setSelected(selectedNodeX, selectedNodeY, selectedRangeX, selectedRangeY);
			}
		};

		clusterTreeSelectorX = new ClusterTreeSelectorX(true);
		clusterTreeSelectorX.setVisible(false);
		clusterTreeSelectorX.addSelectorListener(rangeSelectorListener);

		clusterTreeSelectorY = new ClusterTreeSelectorY<Y>(true);
		clusterTreeSelectorY.setVisible(false);
		clusterTreeSelectorY.addSelectorListener(rangeSelectorListener);

		// Only the measure selector and the x tree are combined here; the y tree is exposed
		// separately as the left y decorator.
		compositeXDecorator = new CompositeXDecorator();
		compositeXDecorator.add(measureSelector);
		compositeXDecorator.add(clusterTreeSelectorX);
	}

	public JComponent getTopMostLead() {
		return datasetPanel;
	}

	public ListController<Y> getProfileElementController() {
		return profileElementController;
	}

	public HeatMapRangePlot<MeasureItem, Y, ?> getPlot() {
		return plot;
	}

	public ChipCountYDecorator<CC> getChipCountYSelector() {
		return chipCountYSelector;
	}

	public String getLegendPanelCard() {
		return legendPanelCard;
	}

	/**
	 * A non-null clustered list means the measures were clustered and gives their leaf order;
	 * otherwise the tool's selected measure items are shown in their own order.
	 */
	protected List<MeasureItem> getMeasureItems() {
		HierarchicalClusteringToolImplementation<Y, T, CC> clusteringToolImplementation = getToolImplementation();
		List<MeasureItem> clusteredMeasureItems = clusteringToolImplementation.getClusteredMeasureItems();
		return clusteredMeasureItems != null ? clusteredMeasureItems : tool.getSelectedMeasureItems();
	}

	/**
	 * Same fallback as for measures: the clustered row order when profile elements were clustered,
	 * otherwise the implementation's unclustered list.
	 */
	protected List<Y> getProfileElements() {
		HierarchicalClusteringToolImplementation<Y, T, CC> clusteringToolImplementation = getToolImplementation();
		List<Y> clusteredProfileElements = clusteringToolImplementation.getClusteredProfileElements();
		return clusteredProfileElements != null ? clusteredProfileElements : clusteringToolImplementation
			.getProfileElements();
	}

	protected void updateMeasureSelector(final List<MeasureItem> measureItems) {
		int rowHeight = profileElementController.getRowHeight();
		// Column width is set from the row height so measure headers line up with the square plot
		// cells set in updatePlot.
		measureSelector.setColumnWidth(rowHeight);
		measureSelector.updateModel(measureItems);
	}

	protected void updateProfileElementSelector(final List<Y> profileElements) {
		// The header caption combines the platform organism with the element count, e.g. 40
		// profile elements gives a caption built from 40.
		profileElementController.setHeaderCaption(YController.createHeaderCaption(tool.getPlatform().getOrganism(),
			profileElements.size()));
		profileElementController.updateModel(profileElements);
	}

	protected void updatePlot(final List<MeasureItem> measureItems, final List<Y> profileElements,
		final MatrixDataAccessor<MeasureItem, Y, T> dataAccessor) {
		// Row height serves as both cell height and width, so every heat-map cell is square.
		int rowHeight = profileElementController.getRowHeight();
		plot.setRowHeight(rowHeight);
		plot.setColumnWidth(rowHeight);
		plot.updateModel(measureItems, profileElements, dataAccessor);
	}

	protected void updateChipCountYSelector() {
		// Chip counts are paired with the controller's displayed elements, so this must run after
		// updateProfileElementSelector has filled the controller.
		List<Y> displayedElements = profileElementController.getDisplayedElements();
		Map<Y, CC> chipCountsByProfileElement = getToolImplementation().getChipCountsByProfileElement();
		List<CC> chipCounts = MapUtils.getMapValues(chipCountsByProfileElement, displayedElements);
		chipCountYSelector.updateModel(chipCounts, tool.getPlatform().getTechnology());
		chipCountYSelector.setRowHeight(profileElementController.getRowHeight());
		chipCountYSelector.setVisible(true);
	}

	private void updateDataset(final List<MeasureItem> measureItems, final List<Y> profileElements) {
		datasetPanel
			.setProfileDataset(profileElements.size(), tool.getCurrentProfile(), tool.getChipSelection());
		datasetPanel.setMeasureDataset(measureItems, tool.getGenelSelection());
	}

	/**
	 * The unmapped warning compares the genel selection with the measure items actually shown,
	 * clustered or not.
	 */
	@Override
	protected String getMessage() {
		List<MeasureItem> measureItems = getMeasureItems();
		List<Genel> genels = tool.getGenelSelection().getGenels(true);
		return ChartView.getUnmappedWarning(genels, measureItems);
	}

	@Override
	public void searchChanged(final SearchChangeEvent e) {
		searchManager.searchChanged(e);
	}

	@Override
	public DataExportOptions getDataExportOptions(final String name) {
		return dataExportProvider.createDataExportOptions(getMeasureItems());
	}

	/**
	 * Unlike the chip-count column, the export pairs chip counts with the full profile element
	 * list in view order, and records the export size in the usage tracker before building the
	 * matrix.
	 */
	@Override
	public ExportMatrix getExportMatrix(final DataExportOptions options) {
		List<MeasureItem> measureItems = getMeasureItems();
		List<Y> profileElements = getProfileElements();
		Map<Y, CC> chipCountsByProfileElement = getToolImplementation().getChipCountsByProfileElement();
		List<CC> chipCounts = MapUtils.getMapValues(chipCountsByProfileElement, profileElements);
		MatrixDataAccessor<MeasureItem, Y, T> dataAccessor = getToolImplementation().getDataAccessor();
		DataExportTracker.update(tool.getPlatform(), measureItems.size());
		return dataExportProvider.createExportMatrix(measureItems, profileElements, chipCounts, dataAccessor, options,
			true);
	}

	public XDecorator getTopXDecorator() {
		return compositeXDecorator;
	}

	public YDecorator getLeftYDecorator() {
		return clusterTreeSelectorY;
	}

	public void clearSelection() {
		clusterTreeSelectorX.clearSelection();
		clusterTreeSelectorY.clearSelection();
	}

	/**
	 * The tool only exposes its implementation without type arguments, so the cast assumes it was
	 * built with the same Y, T and CC as this view.
	 */
	@SuppressWarnings("unchecked")
	private HierarchicalClusteringToolImplementation<Y, T, CC> getToolImplementation() {
		return (HierarchicalClusteringToolImplementation<Y, T, CC>) tool.getImplementation();
	}

	/**
	 * Order matters: reset() drops old highlights first, the chip-count column needs the
	 * controller filled by updateProfileElementSelector, and the trees come last because their
	 * sizes are taken from the plot's preferred size after updatePlot.
	 */
	@Override
	protected void update() {
		logger.trace(getTaggedMessage("update called"));
		reset();
		List<MeasureItem> measureItems = getMeasureItems();
		List<Y> profileElements = getProfileElements();
		MatrixDataAccessor<MeasureItem, Y, T> dataAccessor = getToolImplementation().getDataAccessor();
		updateMeasureSelector(measureItems);
		updateProfileElementSelector(profileElements);
		updatePlot(measureItems, profileElements, dataAccessor);
		updateChipCountYSelector();
		updateDataset(measureItems, profileElements);
		HierarchicalClusteringToolImplementation<Y, T, CC> toolImplementation = getToolImplementation();
		ClusterNode clusterTreeRootX = toolImplementation.getClusterTreeRootX();
		ClusterNode clusterTreeRootY = toolImplementation.getClusterTreeRootY();
		ClusterNode selectedNodeX = toolImplementation.getSelectedNodeX();
		ClusterNode selectedNodeY = toolImplementation.getSelectedNodeY();
		updateClusterTreeSelectorX(clusterTreeRootX, selectedNodeX);
		updateClusterTreeSelectorY(clusterTreeRootY, selectedNodeY);
	}

	/**
	 * Turns the trees' selections into a single highlight rectangle; a side with no selection
	 * spans the full axis when the other side has one. Example: x selected as [2, 5], nothing on
	 * y, 40 profile elements gives x [2, 5] and y [0, 39].
	 */
	private void updatePlotSelection(final IntRange selectedRangeX, final IntRange selectedRangeY) {
		IntRange plotRangeX = selectedRangeX;
		// if x = null and y != null => x = [0, #measures - 1]
		if (selectedRangeX == null && selectedRangeY != null) {
			plotRangeX = new IntRange(0, getMeasureItems().size() - 1);
		}
		IntRange plotRangeY = selectedRangeY;
		// if y = null and x != null => y = [0, #profileElements - 1]
		if (selectedRangeY == null && selectedRangeX != null) {
			plotRangeY = new IntRange(0, getProfileElements().size() - 1);
		}
		plot.setRanges(Arrays.asList(new RangeXY[] { new RangeXY(plotRangeX, plotRangeY) }));
	}

	/**
	 * Called at the start of update(); trees hidden here stay hidden when the new result has no
	 * root for their side.
	 */
	@Override
	protected void reset() {
		logger.trace(getTaggedMessage("reset called"));
		plot.setRanges(null);
		clusterTreeSelectorX.setVisible(false);
		clusterTreeSelectorY.setVisible(false);
	}

	/**
	 * The tree takes the plot's width so that its leaves line up with the heat-map columns; its
	 * height comes from the tree itself. A null root still reaches updateModel, but the selector
	 * stays hidden.
	 */
	private void updateClusterTreeSelectorX(final ClusterNode clusterTreeRootX, final ClusterNode selectedNodeX) {
		if (clusterTreeRootX != null) {
			clusterTreeSelectorX.setPreferredSize(new Dimension(plot.getPreferredSize().width, ClusterTreePanel
				.getPlotHeight(clusterTreeRootX)));
			clusterTreeSelectorX.setVisible(true);
		}
		clusterTreeSelectorX.updateModel(clusterTreeRootX);
		clusterTreeSelectorX.setSelected(selectedNodeX);
	}

	/**
	 * The y tree lies on its side: the tree's plot height becomes its width, and the plot's height
	 * becomes its height, so leaves line up with rows.
	 */
	private void updateClusterTreeSelectorY(final ClusterNode clusterTreeRootY, final ClusterNode selectedNodeY) {
		if (clusterTreeRootY != null) {
			clusterTreeSelectorY.setPreferredSize(new Dimension(
				ClusterTreePanel.getPlotHeight(clusterTreeRootY), plot.getPreferredSize().height));
			clusterTreeSelectorY.setVisible(true);
		}
		clusterTreeSelectorY.updateModel(clusterTreeRootY);
		clusterTreeSelectorY.setSelected(selectedNodeY);
	}
}
