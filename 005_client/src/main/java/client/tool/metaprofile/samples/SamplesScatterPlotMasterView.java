/*
 * Scatter-plot form of the samples master view: a measure-item selector on top, then
 * expression-level and tickmark axes, an XScatterPlot of signal per chip row, a bottom axis and
 * the inherited right-hand decorators. Both tickmark decorators and the plot share one
 * TickmarksModel. Choosing measure items in the selector makes them the sorting items and turns on
 * signal sorting. updateComponents derives a display range from the signal range of the shown
 * chips and items, feeds it to both axes, the expression decorator and the plot, and then loads
 * the plot. Selection from the controller, plot, count decorator and annotation table all passes
 * through one SynchronizingSelectorListener.
 */
package client.tool.metaprofile.samples;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.VerticalAlignment;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.ExpressionLevelXDecorator;
import client.chart.decorator.tickmarks.TickmarksModel;
import client.chart.decorator.tickmarks.TickmarksXDecorator;
import client.chart.plot.box.SynchronizingDecoratorListener;
import client.chart.plot.box.SynchronizingSelectorListener;
import client.chart.plot.twocategory.XScatterPlot;
import client.chart.plot.twocategory.tooltip.SignalToolTipRenderer;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.data.accessor.SignalMatrixDataAccessor;
import client.data.extractor.TrivialFloatExtractor;
import client.model.measureitem.MeasureItem;
import client.model.range.FloatRange;
import client.model.range.PlotRange;
import client.model.range.PlotRangeUtils;
import client.model.range.RangeUtils;
import client.renderer.scatterplot.ScatterPlotSignalRenderer;
import client.tool.metaprofile.ViewNames;

import domain.experiment.Chip;
import domain.mapping.Genel;

import java.util.List;

public class SamplesScatterPlotMasterView
	extends SamplesMasterView
{
	private TickmarksXDecorator topTickmarksXDecorator;
	private TickmarksXDecorator bottomTickmarksXDecorator;

	private XScatterPlot<MeasureItem, Chip, Float> plot;
	private SignalToolTipRenderer toolTipRenderer;

	private ExpressionLevelXDecorator expressionLevelXDecorator;

	public SamplesScatterPlotMasterView(SamplesTool tool)
	{
		super(tool, ViewNames.SCATTERPLOT);
	}

	@Override
	protected void createChart(Chart chart)
	{
		this.measureItemXSelector = new MeasureItemXSelector(
				tool.getDataService(),
				tool.getPreferences(),
				true,
				true,
				SearchableXDecoratorSelectorLayout.HORIZONTAL_TWO_ROWS);
		measureItemXSelector.addSelectorListener(new SelectorListener<List<MeasureItem>>()
		{
			@Override
			public void selectorChanged(SelectorEvent<List<MeasureItem>> event)
			{
				// Only tool state changes here; the chart is redrawn elsewhere.
				tool.setSortingMeasureItems(event.getSelectedElement());
				tool.setSignalSorted(true);
				tool.updateToolBar(true);
			}
		});
		chart.addTopMostMainComponent(measureItemXSelector);
		ChartUtils.setGridWidth(chart, measureItemXSelector, 3);

		// top axis
		this.topTickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.TOP);
		// This model is passed to the plot and to the bottom decorator, so both axes and the plot
		// use the same tick positions.
		TickmarksModel tickmarksModel = topTickmarksXDecorator.getModel();

		this.expressionLevelXDecorator = new ExpressionLevelXDecorator(true);
		CompositeXDecorator topXAxisDecorator = new CompositeXDecorator();
		topXAxisDecorator.add(expressionLevelXDecorator);
		topXAxisDecorator.add(topTickmarksXDecorator);

		chart.setTopXDecorator(topXAxisDecorator);
		// adjust insets
		ChartUtils.setZeroInsets(chart, topXAxisDecorator);

		// The chip controller supplies the rows of the Y axis.
		chart.setYController(chipController);

		this.plot = new XScatterPlot<MeasureItem, Chip, Float>(tickmarksModel, true);
		plot.setFixedWidth(400);
		plot.setDataValueRenderer(new ScatterPlotSignalRenderer<>());
		this.toolTipRenderer = new SignalToolTipRenderer(true, tool.getDataService(), tool.getPreferences());
		plot.setDataToolTipRenderer(toolTipRenderer);
		TrivialFloatExtractor positionExtractor = new TrivialFloatExtractor();
		plot.setPositionExtractor(positionExtractor);
		chart.setPlot(plot);
		ChartUtils.setZeroInsets(chart, plot);

		// add a bottom axis
		this.bottomTickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.BOTTOM, tickmarksModel);
		chart.setBottomXDecorator(bottomTickmarksXDecorator);
		ChartUtils.setZeroInsets(chart, bottomTickmarksXDecorator);

		// add the right-hand decorators
		addCompositeYDecorator(chart);

		// One listener is registered on the controller, the plot, the count decorator (wrapped)
		// and, when permitted, the table. A selection made in any of them therefore reaches the
		// others.
		SynchronizingSelectorListener<Chip> selectorListener = createSelectorListener(plot);
		chipController.addSelectorListener(selectorListener);
		plot.addSelectorListener(selectorListener);

		chipCountYDecorator.addSelectorListener(new SynchronizingDecoratorListener<Chip>(selectorListener));

		// With the table, search covers its header and merges the table with the controller;
		// without it, only the controller is searched.
		if (tool.isAnnotationTablePermitted())
		{
			annotationTable.addSelectorListener(selectorListener);
			searchManager.add(annotationTable.getSearchableTableHeader());
			searchManager.addMerged(annotationTable, chipController);
		}
		else
		{
			searchManager.add(chipController);
		}
	}

	@Override
	protected List<MeasureItem> getMeasureItemsForView()
	{
		return tool.getColoredMeasureItems();
	}

	@Override
	protected void updateMessagePanel(List<MeasureItem> measureItems)
	{
		// Without colored measure items the chart is hidden and a no-content page is shown.
		// Otherwise the chart is shown with a warning built from the colored genels and measure
		// items.
		boolean hasMappedMeasures = !measureItems.isEmpty();
		showChartPanel(hasMappedMeasures);

		if (hasMappedMeasures)
		{
			List<Genel> genels = tool.getGenelSelection().getColoredGenels(true);
			messagePanel.setMessage(getUnmappedWarning(genels, measureItems));
		}
		else
		{
			setHtmlMessage("/client/resource/nocontent/no_coloredmappings.html");
		}
	}

	@Override
	protected void updateComponents(List<Chip> chips, List<MeasureItem> measureItems)
	{
		// Without measure items nothing is updated, and the plot keeps its previous content.
		if (measureItems.isEmpty())
		{
			return;
		}
		updateDataset(chips.size(), measureItems);

		expressionLevelXDecorator.setPlatformInfo(tool.getPlatformQuantiles(), tool.isLogScale());

		// update the chart
		plot.setRowHeight(chipController.getRowHeight());

		List<MeasureItem> sortingMeasureItems = getSortingMeasureItems();
		measureItemXSelector.updateModel(measureItems);
		measureItemXSelector.setSelected(sortingMeasureItems);

		boolean logScale = tool.isLogScale();
		// The signal range spans the given items and chips; the cast requires the tool's accessor
		// to be a SignalMatrixDataAccessor.
		FloatRange range = RangeUtils.getSignalRange(measureItems, chips, (SignalMatrixDataAccessor) tool.getDataAccessor(), logScale);

		PlotRange displayRange = PlotRangeUtils.adjustPlotRange(range, tool.getPlatformQuantiles(), logScale, plot, true, 12);
		// The same display range goes to both axes, the expression decorator and the plot, so they
		// stay aligned.
		topTickmarksXDecorator.updateModel(displayRange);
		bottomTickmarksXDecorator.updateModel(displayRange);
		expressionLevelXDecorator.updateModel(displayRange);

		toolTipRenderer.setLogScale(logScale);

		if (tool.isSignalSorted())
		{
			// adjusting measure item so that it goes to the last
			MeasureItem sortingMeasureItem = getSortingMeasureItem();
			// The item is removed and then appended, so it ends up last even if it was not in the
			// list before.
			measureItems.remove(sortingMeasureItem);
			measureItems.add(sortingMeasureItem);
		}

		plot.setRange(displayRange);
		plot.updateModel(measureItems, chips, tool.getDataAccessor());
		plot.setSelected(chipController.getSelected());
	}

	@Override
	public void setSelected(List<Chip> selected)
	{
		// The plot is not known to the superclass, so it receives the selection here.
		super.setSelected(selected);
		plot.setSelected(selected);
	}

	@Override
	protected List<MeasureItem> getDataExportMeasureItems()
	{
		return tool.getColoredMeasureItems();
	}
}
