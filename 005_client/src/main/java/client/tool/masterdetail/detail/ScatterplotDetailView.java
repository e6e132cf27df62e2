/*
 * Draws each detail item as a row of points, one point per measure item, placed along a shared
 * horizontal signal axis. createPlot creates tick-mark decorators above and below the plot, both
 * built on one TickmarksModel, plus an expression-level decorator below, and returns the plot.
 * Each updatePlot computes the signal range of the current chips and measures, adjusts it using
 * the platform quantiles, and gives that one display range to every decorator and to the plot so
 * the axes and points agree. In sorted mode the sorting measure items are moved to the end of the
 * measure list before the plot is filled.
 */
package client.tool.masterdetail.detail;

import client.base.Genevestigator;
import client.chart.Chart;
import client.chart.VerticalAlignment;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.ExpressionLevelXDecorator;
import client.chart.decorator.tickmarks.TickmarksModel;
import client.chart.decorator.tickmarks.TickmarksXDecorator;
import client.chart.plot.twocategory.TwoCategoryPlot;
import client.chart.plot.twocategory.XScatterPlot;
import client.data.extractor.TrivialFloatExtractor;
import client.export.detail.DetailDataExportProvider;
import client.formatter.Formatter;
import client.model.measureitem.MeasureItem;
import client.model.range.FloatRange;
import client.model.range.PlotRange;
import client.model.range.PlotRangeUtils;
import client.model.range.RangeUtils;
import client.tool.masterdetail.MasterDetailTool;

import domain.category.ProfileElement;
import domain.category.tree.Node;
import domain.experiment.Chip;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ScatterplotDetailView<T extends MasterDetailTool<?, Y, ?, ?>, Y extends Node<Y> & ProfileElement, Z extends ProfileElement>
		extends
		DetailView<T, Y, Z> {

	private ExpressionLevelXDecorator expressionLevelXDecorator;

	private TickmarksXDecorator topTickmarksXDecorator;

	private TickmarksXDecorator bottomTickmarksXDecorator;

	private DetailSignalToolTipRenderer<Z> toolTipRenderer;

	private XScatterPlot<MeasureItem, DetailItem<Z>, Float> scatterPlot;

	/**
	 * This is kept here as well as being passed to the superclass because updatePlot reads it to
	 * decide whether to reorder measures.
	 */
	private final boolean isSorted;

	/**
	 * When set, only the first colored measure item is shown. It is read again on every
	 * getMeasureItemsForView call.
	 */
	private boolean showSingleMeasure;

	public ScatterplotDetailView(T tool, Genevestigator genevestigator, String categoryDescription, String teaserPath,
			String helpPath, DetailDataProvider<Y, Z> dataProvider, DetailDataExportProvider<Z, ?> exportProvider, Formatter<Z> categoryFormatter,
			boolean isSorted) {
		super(tool, genevestigator, categoryDescription, teaserPath, helpPath, dataProvider, exportProvider, categoryFormatter, isSorted);
		this.isSorted = isSorted;
	}

	public void setShowSingleMeasure(boolean showSingleMeasure) {
		this.showSingleMeasure = showSingleMeasure;
	}

	@Override
	public List<MeasureItem> getMeasureItemsForView() {
		// Colored items [A, B, C] give [A] when showSingleMeasure is set and all three otherwise.
		// An empty list stays empty and null becomes an empty list.
		List<MeasureItem> measureItems = tool.getColoredMeasureItems();
		if (measureItems == null) {
			measureItems = Collections.emptyList();
		} else if (showSingleMeasure) {
			if (!measureItems.isEmpty()) {
				// Arrays.asList returns a fixed-size one-element list.
				measureItems = Arrays.asList(measureItems.get(0));
			}
		}
		return measureItems;
	}

	@Override
	protected TwoCategoryPlot<MeasureItem, DetailItem<Z>, Float> createPlot(Chart chart) {
		topTickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.TOP);
		// This model is shared with the plot and the bottom decorator, so the top ticks, the
		// bottom ticks and the point positions all use the same scale.
		TickmarksModel tickmarksModel = topTickmarksXDecorator.getModel();
		chart.setTopXDecorator(topTickmarksXDecorator);
		toolTipRenderer = new DetailSignalToolTipRenderer<Z>(true, tool.getDataService(), tool.getPreferences());
		scatterPlot = new XScatterPlot<MeasureItem, DetailItem<Z>, Float>(tickmarksModel, true);
		scatterPlot.setFixedWidth(400);
		scatterPlot.setDataValueRenderer(new DetailScatterPlotSignalRenderer<Z>());
		scatterPlot.setDataToolTipRenderer(toolTipRenderer);
		// Each point's position is taken directly from its Float signal value.
		scatterPlot.setPositionExtractor(new TrivialFloatExtractor());
		chart.setPlot(scatterPlot);
		bottomTickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.BOTTOM, tickmarksModel);
		expressionLevelXDecorator = new ExpressionLevelXDecorator(true);
		// The bottom composite stacks the tick marks first and the expression-level bar after
		// them.
		CompositeXDecorator bottomXAxisDecorator = new CompositeXDecorator(VerticalAlignment.BOTTOM);
		bottomXAxisDecorator.add(bottomTickmarksXDecorator);
		bottomXAxisDecorator.add(expressionLevelXDecorator);
		chart.setBottomXDecorator(bottomXAxisDecorator);
		return scatterPlot;
	}

	@Override
	protected void updatePlot(int rowHeight, List<MeasureItem> measureItems, List<DetailItem<Z>> items, DetailSignalDataAccessor<Z> dataAccessor) {
		scatterPlot.setRowHeight(rowHeight);
		boolean logScale = tool.isLogScale();
		List<Chip> chips = DetailItem.getChips(items);
		// The range covers only the chips of the shown items and the given measures, computed in
		// the current log or linear scale.
		FloatRange range = RangeUtils
				.getSignalRange(measureItems, chips, dataAccessor.getSignalMatrixDataAccessor(), logScale);
		// The raw range is widened or adjusted against the platform quantiles for this plot before
		// any decorator sees it.
		PlotRange displayRange = PlotRangeUtils.adjustPlotRange(range, tool.getPlatformQuantiles(), logScale, scatterPlot, true, 12);
		// The platform info is set before updateModel below, so the expression-level bar is drawn
		// with the current quantiles and scale.
		expressionLevelXDecorator.setPlatformInfo(tool.getPlatformQuantiles(), tool.isLogScale());
		topTickmarksXDecorator.updateModel(displayRange);
		bottomTickmarksXDecorator.updateModel(displayRange);
		expressionLevelXDecorator.updateModel(displayRange);
		toolTipRenderer.setLogScale(logScale);
		// This reorders the caller's list in place. For example, [A, B, C] with sorting items [B]
		// becomes [A, C, B]. With one measure, or when the view is unsorted, the order is left
		// unchanged.
		if (measureItems.size() > 1 && isSorted) {
			List<MeasureItem> sortingMeasureItem = tool.getSortingMeasureItems();
			measureItems.removeAll(sortingMeasureItem);
			measureItems.addAll(sortingMeasureItem);
		}
		// The range is set before updateModel so the new points are placed on the new axis.
		scatterPlot.setRange(displayRange);
		scatterPlot.updateModel(measureItems, items, dataAccessor);
	}
}
