package client.tool.metaprofile.samples;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.legend.ExpressionPotentialLegend;
import client.chart.plot.box.SynchronizingDecoratorListener;
import client.chart.plot.box.SynchronizingSelectorListener;
import client.chart.plot.twocategory.HeatMapRangePlot;
import client.chart.plot.twocategory.tooltip.SignalToolTipRenderer;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.model.measureitem.MeasureItem;
import client.model.range.IntRange;
import client.model.range.IntRangeUtils;
import client.model.range.RangeXY;
import client.renderer.heatmap.HeatMapSignalRenderer;
import client.tool.metaprofile.ViewNames;

import domain.experiment.Chip;
import domain.mapping.Genel;

import java.util.ArrayList;
import java.util.List;

/**
 * Master view drawing signal as a heat map: measure items along x, chips along y, with a measure
 * item selector on top that chooses the sort columns.
 */
public class SamplesHeatMapMasterView extends SamplesMasterView
{
	/** Visual representation of the data. */
	private HeatMapRangePlot<MeasureItem, Chip, Float> plot;
	
	/** Renderer generating the pop-up tooltips. */
	private SignalToolTipRenderer toolTipRenderer;
	
	/** Renderer for data values in cells. */
	private HeatMapSignalRenderer dataValueRenderer;

	/** The legend for the chart. */
	private ExpressionPotentialLegend legend;

	/**
	 * Constructs a new {@link SamplesHeatMapMasterView}.
	 *
	 * @param tool	the parent {@link SamplesTool}
	 */
	public SamplesHeatMapMasterView(final SamplesTool tool)
	{
		super(tool, ViewNames.HEATMAP);
	}
	
	@SuppressWarnings("serial")
	@Override
	protected void createChart(Chart chart)
	{
		/* Add a legend */
		legend = new ExpressionPotentialLegend(true);
		chart.addTopMostLead(legend);
		ChartUtils.setGridWidth(chart, legend, 4);
		
		/* Add a measure item x selector as a top x-axis and decorator */
		measureItemXSelector = new MeasureItemXSelector(tool.getDataService(),
				tool.getPreferences(), true, true,
				SearchableXDecoratorSelectorLayout.HORIZONTAL_ONE_ROW_ROTATED);
		measureItemXSelector.addSelectorListener(
				new SelectorListener<List<MeasureItem>>()
				{
					public void selectorChanged(
							SelectorEvent<List<MeasureItem>> event)
					{
						// Search events stay off while the tool resorts and rebuilds the toolbar,
						// and are switched back on afterwards.
						searchManager.setEventFiringEnabled(false);
						((SamplesTool)tool).setSortingMeasureItems(
								event.getSelectedElement());
						((SamplesTool)tool).setSignalSorted(true);
						((SamplesTool)tool).updateToolBar(true);
						searchManager.setEventFiringEnabled(true);
					}
				}
		);

		chart.setTopXDecorator(measureItemXSelector);
		ChartUtils.setZeroInsets(chart, measureItemXSelector);
		
		/* Set up the chip controller (y-axis) */
		chart.setYController(chipController);
		
		/* Construct the plot */
		plot = new HeatMapRangePlot<MeasureItem, Chip, Float>(false, true);
		plot.addRangeSelectorListener(
				new SelectorListener<List<RangeXY>>()
				{
					public void selectorChanged(
							SelectorEvent<List<RangeXY>> event)
					{
						// Each selected range contributes only its first column, so a range
						// starting at column 4 selects measure item index 4.
						List<RangeXY> ranges = plot.getSelectedRanges();						
						
						/* Inform the measure item x-selector */
						int[] selectedIndices = new int[ranges.size()];
						int i = 0;
						for(RangeXY range : ranges)
							selectedIndices[i++] = range.getRangeX().getMin();
						// The tool sorts by what the x-selector then reports, not by the plot's
						// ranges directly.
						measureItemXSelector.setSelectedIndices(selectedIndices);
						
						/* Inform the tool so that it will sort by the new
						 * selection.
						 */
						((SamplesTool)tool).setSortingMeasureItems(
								measureItemXSelector.getSelected());
						((SamplesTool)tool).updateToolBar(true);	
					}
				}
		);
		
		toolTipRenderer = new SignalToolTipRenderer(true,
				tool.getDataService(), tool.getPreferences());
		plot.setDataToolTipRenderer(toolTipRenderer);
		
		/* Set up and display the heat map cell renderer */
		dataValueRenderer = new HeatMapSignalRenderer(true);
		plot.setDataValueRenderer(dataValueRenderer);
		
		/* Add the plot to the chart */
		chart.setPlot(plot);
		ChartUtils.setZeroInsets(chart, plot);
		
		addCompositeYDecorator(chart);
		
		searchManager.add(measureItemXSelector);
		
		/* Add listeners to synchronise the chip controller and the
		 * decorators.
		 */
		SynchronizingSelectorListener<Chip> selectorListener =
				createSelectorListener(plot);
		// One shared listener keeps the chip controller, the count decorator and, if present, the
		// annotation table in step with the plot.
		chipController.addSelectorListener(selectorListener);
		chipCountYDecorator.addSelectorListener(
				new SynchronizingDecoratorListener<Chip>(selectorListener));
		// With the annotation table, its header gets its own search and the chip controller is
		// searched merged with the table. Otherwise the controller is searched alone.
		if(tool.isAnnotationTablePermitted())
		{
			annotationTable.addSelectorListener(selectorListener);
			searchManager.add(annotationTable.getSearchableTableHeader());
			searchManager.addMerged(annotationTable, chipController);
		}
		else
			searchManager.add(chipController);
	}

	@Override
	protected List<MeasureItem> getMeasureItemsForView()
	{
		return ((SamplesTool)tool).getSelectedMeasureItems();
	}

	@Override
	protected void updateMessagePanel(List<MeasureItem> measureItems)
	{
		/* Get warning about any Genels that are not mapped. */
		List<Genel> genels = tool.getGenelSelection().getGenels(true);
		messagePanel.setMessage(getUnmappedWarning(genels, measureItems));
	}

	@Override
	protected void updateComponents(List<Chip> chips,
			List<MeasureItem> measureItems)
	{
		/* Update measure item dataset for the components. */
		updateDataset(chips.size(), measureItems);

		/* Get and apply the desired size for cells. */
		int rowHeight = chipController.getRowHeight();
		// Cells are square, and the x-selector uses the same width, so its labels line up with the
		// plot columns.
		plot.setRowHeight(rowHeight);
		plot.setColumnWidth(rowHeight);
		measureItemXSelector.setColumnWidth(rowHeight);
		measureItemXSelector.updateModel(measureItems);
		measureItemXSelector.setSelected(getSortingMeasureItems());
		boolean logScale = tool.isLogScale();
		toolTipRenderer.setLogScale(logScale);		
		dataValueRenderer.setLogScale(logScale);
		legend.setLogScale(logScale);
		
		List<RangeXY> rangeList = new ArrayList<RangeXY>();
		// Sort columns are highlighted only when sorting by signal. Each covers every chip row, 0
		// to chips.size()-1, e.g. 0..4 for five chips. Otherwise the list stays empty.
		if (tool.isSignalSorted()) {
			IntRange yRange = new IntRange(0, chips.size() -1);
			rangeList = IntRangeUtils.createXYRanges(measureItemXSelector.getSelectedIndices(), yRange);
		}
		
		plot.updateModel(measureItems, chips, 
				((SamplesTool)tool).getDataAccessor(), rangeList);
	} 

	@Override
	protected List<MeasureItem> getDataExportMeasureItems() {
		return ((SamplesTool)tool).getSelectedMeasureItems();
	}

}
