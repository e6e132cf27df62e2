/*
 * Builds the heatmap master view of perturbations, with measure items as columns in a top selector
 * and comparison nodes as rows taken from the controller. The creation hooks for legend, top
 * decorator and plot fill the fields that the update methods later read, so those hooks must have
 * run before any update. Choosing columns in the selector makes them the tool's sorting measure
 * items. Each plot update gathers row height, displayed rows, colour settings, chip counts and the
 * data accessor from the tool and the controller, then pushes them into the plot, renderer, legend
 * and tooltip.
 */
package client.tool.metaprofile.perturbations;

import client.chart.Chart;
import client.chart.XDecorator;
import client.chart.controller.YController;
import client.chart.legend.ColorScaleLegend;
import client.chart.plot.twocategory.HeatMapRangePlot;
import client.chart.plot.twocategory.TwoCategoryPlot;
import client.chart.plot.twocategory.tooltip.ComparisonStatisticsToolTipRenderer;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.data.accessor.MatrixDataAccessor;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.model.range.IntRange;
import client.model.range.IntRangeUtils;
import client.model.range.RangeXY;
import client.renderer.heatmap.HeatMapComparisonStatisticsRenderer;
import client.tool.masterdetail.master.ControllerProvider;

import domain.category.tree.ComparisonNode;
import domain.mapping.Genel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import util.math.statistics.ComparisonStatistics;

public class MetaProfilePerturbationsHeatmapMasterView extends MetaProfilePerturbationsMasterView {

	private ColorScaleLegend legend;
	private MeasureItemXSelector measureSelector;
	private HeatMapRangePlot<MeasureItem, ComparisonNode, ComparisonStatistics> plot;
	private HeatMapComparisonStatisticsRenderer heatMapComparisonStatisticsRenderer;
	private ComparisonStatisticsToolTipRenderer toolTipRenderer;

	public MetaProfilePerturbationsHeatmapMasterView(
			MetaProfilePerturbationsTool tool,
			ControllerProvider<ComparisonNode> controllerProvider,
			boolean isSorted
	) {
        super(tool, controllerProvider, isSorted);
	}

	@Override
	protected void createChart(Chart chart) {
		super.createChart(chart);

		// Add the sub-tools
		searchManager.add(measureSelector);
		// Relies on measureSelector having already been created by createTopXDecorator, since this
		// method only registers it.
		searchManager.add(controllerProvider.getController());
	}

	@Override
	protected JComponent createLegend() {
		legend = new ColorScaleLegend();
		return legend;
	}

	@Override
	protected XDecorator createTopXDecorator() {
		measureSelector = new MeasureItemXSelector(
				tool.getDataService(),
				tool.getPreferences(),
				true,
				true,
				SearchableXDecoratorSelectorLayout.HORIZONTAL_ONE_ROW_ROTATED
		);
		// A change of the selected columns is handed to the tool as the new sorting measure items.
		measureSelector.addSelectorListener(
				new SelectorListener<List<MeasureItem>>() {
					public void selectorChanged(
							SelectorEvent<List<MeasureItem>> e
					) {
						// set no event to avoid 2nd plot update
						searchManager.setEventFiringEnabled(false);
						((MetaProfilePerturbationsTool)tool).setSortingMeasureItems(measureSelector.getSelected());
						searchManager.setEventFiringEnabled(true);
					}
				}
		);
		return measureSelector;
	}

	@Override
	protected TwoCategoryPlot<MeasureItem, ComparisonNode, ComparisonStatistics> createPlot() {
		plot = new HeatMapRangePlot<>(true, false);
		plot.setNoContentText("no results for current filter criteria");
		heatMapComparisonStatisticsRenderer = new HeatMapComparisonStatisticsRenderer();
		toolTipRenderer = new ComparisonStatisticsToolTipRenderer(
				tool.getDataService(),
				tool.getPreferences()
		);
		plot.setDataToolTipRenderer(toolTipRenderer);
		plot.setDataValueRenderer(heatMapComparisonStatisticsRenderer);
		return plot;
	}

	@Override
	protected List<MeasureItem> getMeasureItemsForView() {
		// The columns shown are the tool's selected measure items, so the view, the selector model
		// and the data export all use the same list.
		return ((MetaProfilePerturbationsTool)tool).getSelectedMeasureItems();
	}

	@Override
	protected void updateMessagePanel(List<MeasureItem> measureItems) {
		List<Genel> genels = tool.getGenelSelection().getGenels(true);
		// The warning is computed from the selected genes together with the view's measure items.
		messagePanel.setMessage(getUnmappedWarning(genels, measureItems));
	}

	@Override
	protected void updateMeasureSelector() {
		List<MeasureItem> measureItems = getMeasureItemsForView();
		// The selector model is refreshed before setSelected, so the sorting items are marked
		// among the current columns.
		measureSelector.updateModel(measureItems);
		measureSelector.setSelected(getSortingMeasureItems());
	}

	@Override
	protected void updatePlotComponents() {
		List<MeasureItem> measureItems = getMeasureItemsForView();
		// The dataset is sized from the leaf count of the tool's tree view together with the
		// current columns.
		updateDataset(((MetaProfilePerturbationsTool)tool).getTreeView().getLeafCount(), measureItems);
		legend.setLogScale(tool.isLogScale());
		// Log scale and colour scheme go to both legend and cell renderer so the cell colours
		// match the legend.
		heatMapComparisonStatisticsRenderer.setLogScale(tool.isLogScale());
		boolean greenBlackRedColorScheme = tool.getPreferences().isColorSchemeGreenBlackRed();
		legend.setGreenScale(greenBlackRedColorScheme);
		heatMapComparisonStatisticsRenderer.setGreenBlackRedColorScheme(greenBlackRedColorScheme);
		Map<ComparisonNode, ComparisonChipCount> chipCountByComparisonNode =
				((MetaProfilePerturbationsTool)tool).getChipCountsByProfileElement();
		toolTipRenderer.setChipCountByComparisonNode(chipCountByComparisonNode);
		YController<ComparisonNode> controller = controllerProvider.getController();

		int rowHeight = controller.getRowHeight();
		plot.setRowHeight(rowHeight);
		// The column width reuses the row height so heatmap cells are square, and the selector
		// gets the same width so its labels stay aligned with the plot columns.
		plot.setColumnWidth(rowHeight);
		measureSelector.setColumnWidth(rowHeight);

		MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> dataAccessor = ((MetaProfilePerturbationsTool)tool).getDataAccessor();

		List<ComparisonNode> yCategories = controller.getDisplayedElements();

		// With 5 displayed rows the range is 0 to 4; with no rows it collapses to 0 to 0 instead
		// of 0 to -1.
		IntRange yRange = new IntRange(0, (yCategories.size() > 0 ? yCategories.size() - 1 : 0));

		// The range list combines the selector's selected column indices with the full span of
		// displayed rows.
		ArrayList<RangeXY> rangeList = IntRangeUtils.createXYRanges(measureSelector.getSelectedIndices(), yRange);
		plot.updateModel(measureItems, yCategories, dataAccessor, rangeList);
		// The plot's selection is kept in step with the rows selected in the controller.
		plot.setSelected(controller.getSelected());
	}

	@Override
	protected List<MeasureItem> getDataExportMeasureItems() {
		// Exports cover exactly the columns currently shown in the view.
		return getMeasureItemsForView();
	}
}
