/*
 * Assembles a box-plot chart for a single measure item: a measure selector, top and bottom
 * tickmark decorators, an expression level decorator, an XScatterPlot of distribution statistics,
 * and a chip count decorator on the right. setChartComponents places these parts into a Chart
 * once, while update stores the measure item, data accessor and chip counts and then redraws.
 * controllerChanged redraws from those stored fields, so until update has run they are still null.
 * Each redraw reads the displayed elements, row height and selection from the Y controller,
 * derives one display range from the data, and pushes that range to every decorator and to the
 * plot so that their axes match.
 */
package client.chart.plot.box;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.VerticalAlignment;
import client.chart.XDecorator;
import client.chart.controller.ControllerEvent;
import client.chart.controller.ControllerListener;
import client.chart.controller.YController;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.DecoratorUtils;
import client.chart.decorator.ExpressionLevelXDecorator;
import client.chart.decorator.chipcount.AbsoluteChipCountYDecorator;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.decorator.tickmarks.TickmarksModel;
import client.chart.decorator.tickmarks.TickmarksXDecorator;
import client.chart.plot.twocategory.DataToolTipRenderer;
import client.chart.plot.twocategory.DataValueRenderer;
import client.chart.plot.twocategory.XScatterPlot;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.data.accessor.MatrixDataAccessor;
import client.data.extractor.DistributionStatisticsMeanExtractor;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.model.range.FloatRange;
import client.model.range.PlotRange;
import client.model.range.PlotRangeUtils;
import client.model.range.RangeUtils;
import client.tool.metaprofile.MetaProfileTool;

import constant.Technology;

import domain.category.ProfileElement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import util.MapUtils;
import util.math.statistics.DistributionStatistics;

/**
 * T supplies the data service, preferences, platform and platform quantiles; C is the profile
 * element drawn on each row.
 */
public class BoxPlot<T extends MetaProfileTool<MeasureItem, ?, ?, ?>, C extends ProfileElement> implements ControllerListener {

	private T tool;
	private MeasureItemXSelector measureSelector;
	private YController<C> controller;
	private ExpressionLevelXDecorator expressionLevelXDecorator;
	private TickmarksXDecorator topTickmarksXDecorator;
	private TickmarksXDecorator bottomTickmarksXDecorator;
	private XScatterPlot<MeasureItem, C, DistributionStatistics> plot;
	private ChipCountYDecorator<AbsoluteChipCount> chipCountYDecorator;

	private MeasureItem measureItem;
	private MatrixDataAccessor<MeasureItem, C, DistributionStatistics> dataAccessor;
	private Map<C, AbsoluteChipCount> chipCountsByElement;
	/**
	 * Read only in setChartComponents, where it decides whether the expression level decorator is
	 * grouped with the top tickmarks or with the bottom tickmarks.
	 */
	private boolean expressionLevelOnTop;

	public BoxPlot(T tool, YController<C> controller, boolean measureSelectorEnabled, boolean expressionLevelOnTop, boolean multiSelectionEnabled) {
		this.tool = tool;
		this.controller = controller;
		this.expressionLevelOnTop = expressionLevelOnTop;

		this.measureSelector = new MeasureItemXSelector(tool.getDataService(), tool.getPreferences(), measureSelectorEnabled, multiSelectionEnabled, SearchableXDecoratorSelectorLayout.HORIZONTAL_TWO_ROWS);
		this.topTickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.TOP);
		this.expressionLevelXDecorator = new ExpressionLevelXDecorator(true);

		// The plot and the bottom decorator receive this same model instance, so all three
		// components draw against one set of tick positions.
		TickmarksModel tickmarksModel = topTickmarksXDecorator.getModel();

		this.plot = new XScatterPlot<>(tickmarksModel, true);
		this.plot.setFixedWidth(400);
		this.plot.setToolTipArea(Integer.MAX_VALUE);
		// Each point is placed on the x axis at the mean of its DistributionStatistics.
		this.plot.setPositionExtractor(new DistributionStatisticsMeanExtractor());
		this.chipCountYDecorator = new AbsoluteChipCountYDecorator(true);
		this.bottomTickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.BOTTOM, tickmarksModel);

	}

	public YController<C> getController() { return this.controller; }
	public XScatterPlot<MeasureItem, C, DistributionStatistics> getPlot() { return this.plot; }
	public ChipCountYDecorator<AbsoluteChipCount> getYDecorator() { return this.chipCountYDecorator; }

	public void setChartComponents(Chart chart) {

		// measure selector
		chart.addTopMostMainComponent(this.measureSelector);
		ChartUtils.setGridWidth(chart, this.measureSelector, 3);

		// top x decorator (includes expression level decorator if expressionLevelOnTop is true)
		XDecorator topXDecorator = null;
		// The expression level decorator joins exactly one side, and the bottom block makes the
		// opposite choice, so it is never added to the chart twice.
		if (this.expressionLevelOnTop) {
			CompositeXDecorator compositeXDecorator = new CompositeXDecorator();
			compositeXDecorator.add(this.expressionLevelXDecorator);
			compositeXDecorator.add(this.topTickmarksXDecorator);
			topXDecorator = compositeXDecorator;
		} else {
			topXDecorator = this.topTickmarksXDecorator;
		}
		chart.setTopXDecorator(topXDecorator);
		ChartUtils.setZeroInsets(chart, topXDecorator);

		// plot and related decorators
		chart.setYController(this.controller);
		chart.setPlot(this.plot);
		ChartUtils.setZeroInsets(chart, this.plot);
		chart.setRightYDecorator(this.chipCountYDecorator);

		// bottom x decorator (include x decorator on bottom, which may be tickmarks plus expression level decorator)
		XDecorator bottomXDecorator = null;
		if (this.expressionLevelOnTop) {
			bottomXDecorator = this.bottomTickmarksXDecorator;
		} else {
			CompositeXDecorator compositeXDecorator = new CompositeXDecorator();
			compositeXDecorator.add(this.bottomTickmarksXDecorator);
			compositeXDecorator.add(this.expressionLevelXDecorator);
			bottomXDecorator = compositeXDecorator;
		}
		chart.setBottomXDecorator(bottomXDecorator);
		ChartUtils.setZeroInsets(chart, bottomXDecorator);
	}

	public void setPlotToolTipRenderer(DataToolTipRenderer<MeasureItem, C, DistributionStatistics> toolTipRenderer) {
		this.plot.setDataToolTipRenderer(toolTipRenderer);
	}

	public void setPlotValueRenderer(DataValueRenderer<MeasureItem, C, DistributionStatistics> valueRenderer) {
		this.plot.setDataValueRenderer(valueRenderer);
	}

	@Override
	public void controllerChanged(ControllerEvent e) {
		// Redraws with the data stored by the last update; only the controller's rows, row height
		// and selection may have changed.
		updateComponents();
	}

	/**
	 * Each component is cleared directly, so these three selections are reset even when no
	 * selector event is raised.
	 */
	public void clearSelection() {
		this.controller.clearSelection();
		this.plot.clearSelection();
		this.chipCountYDecorator.clearSelection();
	}

	public void update(MeasureItem measureItem, MatrixDataAccessor<MeasureItem, C, DistributionStatistics> dataAccessor, Map<C, AbsoluteChipCount> chipCountsByElement, boolean isLogScale) {
		this.measureItem = measureItem;
		this.dataAccessor = dataAccessor;
		this.chipCountsByElement = chipCountsByElement;
		// Platform quantiles and scale must be set before updateComponents, which calls
		// updateModel on this decorator with the new range.
		this.expressionLevelXDecorator.setPlatformInfo(this.tool.getPlatformQuantiles(), isLogScale);
		updateComponents();
	}

	private void updateComponents() {

		// Wraps the single measure item in a one-element list, because the selector, the range
		// helper and the plot all take lists of measure items.
		List<MeasureItem> measureItems = Arrays.asList(this.measureItem);
		int rowHeight = this.controller.getRowHeight();

		// update row heights
		this.plot.setRowHeight(rowHeight);

		// update measure selector
		this.measureSelector.updateModel(measureItems);

		// The range is computed only over the displayed elements, so rows that are not shown
		// cannot widen the axis.
		List<C> displayedElements = this.controller.getDisplayedElements();
		// range
		FloatRange range = RangeUtils.getDistributionStatisticsRange(measureItems, displayedElements, this.dataAccessor);
		// This adjusted range is handed unchanged to both tickmark decorators, the expression
		// level decorator and the plot, which keeps their scales aligned.
		PlotRange displayRange = PlotRangeUtils.adjustPlotRange(range, this.tool.getPlatformQuantiles(), false, this.plot, true, 6);

		// update all decorators
		this.topTickmarksXDecorator.updateModel(displayRange);
		this.bottomTickmarksXDecorator.updateModel(displayRange);
		this.expressionLevelXDecorator.updateModel(displayRange);
		this.plot.setRange(displayRange);
		this.plot.updateModel(measureItems, displayedElements, this.dataAccessor);
		// Chip counts are looked up in displayed order, so the list lines up with the rows the
		// decorator draws.
		List<AbsoluteChipCount> chipCounts = MapUtils.getMapValues(this.chipCountsByElement, displayedElements);
		Technology technology = this.tool.getPlatform().getTechnology();
		this.chipCountYDecorator.updateModel(chipCounts, technology);
		// The decorator gets the same controller row height as the plot, so its rows stay level
		// with the plot's rows.
		this.chipCountYDecorator.setRowHeight(rowHeight);

		// update selection
		List<C> selected = this.controller.getSelected();
		this.plot.setSelected(selected);
		// The decorator selects by row index, so the selected elements are turned into rows
		// through the controller's row-by-element map.
		List<Integer> seletedRows = DecoratorUtils.getRowsForElements(this.controller.getRowByElement(), selected);
		this.chipCountYDecorator.setSelected(seletedRows);

	}

}
