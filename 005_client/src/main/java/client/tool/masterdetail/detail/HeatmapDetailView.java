/*
 * Shows the detail area as a heat map, with the selected measure items as columns under a top
 * selector and the detail items as rows, each cell drawn from its signal value. createPlot builds
 * the selector, plot, renderers and legend once and keeps them in fields. Later calls rely on
 * those fields, so createPlot must run before addSearchables and updatePlot. On each updatePlot
 * the log-scale flag is read from the tool and given to the tooltip renderer, the cell renderer
 * and the legend, so all three use the same scale.
 */
package client.tool.masterdetail.detail;

import client.base.Genevestigator;
import client.chart.Chart;
import client.chart.legend.ExpressionPotentialLegend;
import client.chart.plot.twocategory.HeatMapRangePlot;
import client.chart.plot.twocategory.TwoCategoryPlot;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.component.GVPanel;
import client.component.search.SearchManager;
import client.export.detail.DetailDataExportProvider;
import client.formatter.Formatter;
import client.model.measureitem.MeasureItem;
import client.tool.masterdetail.MasterDetailTool;

import domain.category.ProfileElement;
import domain.category.tree.Node;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Collections;
import java.util.List;

import javax.swing.Box;

public class HeatmapDetailView<T extends MasterDetailTool<?, Y, ?, ?>, Y extends Node<Y> & ProfileElement, Z extends ProfileElement>
		extends DetailView<T, Y, Z> {

	private MeasureItemXSelector measureSelector;

	private DetailSignalToolTipRenderer<Z> toolTipRenderer;

	private DetailHeatMapSignalRenderer<Z> dataValueRenderer;

	private HeatMapRangePlot<MeasureItem, DetailItem<Z>, Float> heatMap;

	private ExpressionPotentialLegend legend;

	public HeatmapDetailView(T tool, Genevestigator genevestigator, String categoryDescription, String teaserPath,
			String helpPath, DetailDataProvider<Y, Z> dataProvider, DetailDataExportProvider<Z, ?> exportProvider, Formatter<Z> categoryFormatter,
			boolean isSorted) {
		super(tool, genevestigator, categoryDescription, teaserPath, helpPath, dataProvider, exportProvider, categoryFormatter, isSorted);
	}

	@Override
	public List<MeasureItem> getMeasureItemsForView() {
		List<MeasureItem> measureItems = tool.getSelectedMeasureItems();
		// A null selection from the tool becomes an empty list, so callers can iterate without a
		// null check.
		return measureItems == null ? Collections.<MeasureItem> emptyList() : measureItems;
	}

	@Override
	protected TwoCategoryPlot<MeasureItem, DetailItem<Z>, Float> createPlot(Chart chart) {
		// This selector is also registered for search in addSearchables, which depends on this
		// field already being set here.
		measureSelector = new MeasureItemXSelector(tool.getDataService(), tool.getPreferences(), true, false, SearchableXDecoratorSelectorLayout.HORIZONTAL_ONE_ROW_ROTATED);
		chart.setTopXDecorator(measureSelector);
		heatMap = new HeatMapRangePlot<MeasureItem, DetailItem<Z>, Float>();
		heatMap.setEventFiringEnabled(true);
		toolTipRenderer = new DetailSignalToolTipRenderer<Z>(true, tool.getDataService(), tool.getPreferences());
		heatMap.setDataToolTipRenderer(toolTipRenderer);
		dataValueRenderer = new DetailHeatMapSignalRenderer<Z>(true);
		heatMap.setDataValueRenderer(dataValueRenderer);
		// Rows that have no data are painted light gray instead of being left blank.
		heatMap.setEmptyRowColor(Color.LIGHT_GRAY);
		chart.setPlot(heatMap);
		// A white panel holding a 10-pixel-tall rigid area is added just before the legend, as
		// vertical spacing at the bottom of the chart.
		GVPanel panel = new GVPanel(Color.WHITE);
		panel.add(Box.createRigidArea(new Dimension(0, 10)));
		chart.addBottomMostLead(panel);
		legend = new ExpressionPotentialLegend(true);
		chart.addBottomMostLead(legend);
		return heatMap;
	}

	@Override
	protected void addSearchables(SearchManager searchManager) {
		// The measure selector is registered before the searchables that the base class adds.
		searchManager.add(measureSelector);
		super.addSearchables(searchManager);
	}

	@Override
	protected void updatePlot(int rowHeight, List<MeasureItem> measureItems, List<DetailItem<Z>> items,
			DetailSignalDataAccessor<Z> dataAccessor) {
		heatMap.setRowHeight(rowHeight);
		// Using the row height as the column width keeps the cells square, so a rowHeight of 14
		// gives 14 by 14 cells.
		heatMap.setColumnWidth(rowHeight);
		// The selector gets the same list as the plot so its column headers line up with the heat
		// map columns.
		measureSelector.updateModel(measureItems);
		boolean logScale = tool.isLogScale();
		toolTipRenderer.setLogScale(logScale);
		dataValueRenderer.setLogScale(logScale);
		legend.setLogScale(logScale);
		// The plot is updated last, after every renderer has received the current scale flag.
		heatMap.updateModel(measureItems, items, dataAccessor);
	}
}
