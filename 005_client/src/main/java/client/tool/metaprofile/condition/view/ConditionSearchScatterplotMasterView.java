/*
 * Scatterplot master view for condition search: one row per category, one point per colored
 * measure item, placed by its mean. createChart builds the measure selector, a top axis that
 * combines expression levels with tick marks, the plot, a right-hand column of chip counts with
 * average expression, and a bottom tick axis. The plot and both tick decorators read one shared
 * tickmarks model. update recomputes the averages and rebuilds the row model, then
 * updateComponents pushes row height, range, data and selection into every component. Controller
 * events rerun only updateComponents, and SelectionSynchronizer keeps the selection in step across
 * controller, plot and chip-count column.
 */
package client.tool.metaprofile.condition.view;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.VerticalAlignment;
import client.chart.controller.ControllerEvent;
import client.chart.controller.YController;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.DecoratorUtils;
import client.chart.decorator.ExpressionLevelXDecorator;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.decorator.chipcount.ValuedAbsoluteChipCountYDecorator;
import client.chart.decorator.tickmarks.TickmarksModel;
import client.chart.decorator.tickmarks.TickmarksXDecorator;
import client.chart.plot.box.SelectionSynchronizer;
import client.chart.plot.twocategory.XScatterPlot;
import client.chart.plot.twocategory.tooltip.ProfileElementStatisticsToolTipRenderer;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.data.accessor.MatrixDataAccessor;
import client.data.extractor.AbsoluteStatisticsMeanExtractor;
import client.export.provider.DataExportProvider;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;
import client.model.measureitem.MeasureItem;
import client.model.range.FloatRange;
import client.model.range.PlotRange;
import client.model.range.PlotRangeUtils;
import client.model.range.RangeUtils;
import client.model.selection.SignatureData;
import client.renderer.scatterplot.ScatterPlotAbsoluteStatisticsRenderer;
import client.tool.masterdetail.master.ControllerProvider;
import client.tool.metaprofile.condition.ConditionSearchTool;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeAbsoluteStatisticsExportProvider;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeAbsoluteStatisticsToolTipRenderer;

import constant.Technology;

import domain.category.CategoryView;
import domain.mapping.Genel;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import util.StringUtils;
import util.math.statistics.AbsoluteStatistics;

public class ConditionSearchScatterplotMasterView 
		extends ConditionSearchMasterView<AbsoluteStatistics> {

	
	private MeasureItemXSelector measureSelector;
	private ProfileElementStatisticsToolTipRenderer<AnnotationGroupNode> toolTipRenderer;
	private ExpressionLevelXDecorator expressionLevelXDecorator;
	private TickmarksXDecorator topTickmarksXDecorator, bottomXAxisDecorator;
	private XScatterPlot<MeasureItem, AnnotationGroupNode, AbsoluteStatistics> plot;
	private ChipCountYDecorator<ValuedChipCount<AbsoluteChipCount>> chipCountYDecorator;
	
	public ConditionSearchScatterplotMasterView(
			ConditionSearchTool tool, 
			ControllerProvider<AnnotationGroupNode> controllerProvider, 
			boolean isSorted) {
		
		super(tool, controllerProvider, isSorted);
	}

	@Override
	protected void createChart(Chart chart) {
		// A selection change in this selector becomes the tool's sorting measure items, which
		// drive the averages and the row order in update.
		measureSelector = new MeasureItemXSelector(tool.getDataService(), tool.getPreferences(), 
				true, true, SearchableXDecoratorSelectorLayout.HORIZONTAL_TWO_ROWS);
		measureSelector.addSelectorListener(new SelectorListener<List<MeasureItem>>() {
			@Override
			public void selectorChanged(SelectorEvent<List<MeasureItem>> event) {
				tool.setSortingMeasureItems(event.getSelectedElement());
			}
		});
		chart.addTopMostMainComponent(measureSelector);
		ChartUtils.setGridWidth(chart, measureSelector, 3);
		
		// The top tick decorator owns the TickmarksModel. The plot and the bottom decorator are
		// built on this same model, so all three read one set of tick marks.
		topTickmarksXDecorator = new TickmarksXDecorator(VerticalAlignment.TOP);
		TickmarksModel tickmarksModel = topTickmarksXDecorator.getModel();
		expressionLevelXDecorator = new ExpressionLevelXDecorator(true);
		final CompositeXDecorator topXAxisDecorator = new CompositeXDecorator();
		topXAxisDecorator.add(expressionLevelXDecorator);
		topXAxisDecorator.add(topTickmarksXDecorator);
		
		chart.setTopXDecorator(topXAxisDecorator);
		ChartUtils.setZeroInsets(chart, topXAxisDecorator);
		
		final YController<AnnotationGroupNode> controller = controllerProvider.getController();
		
		chart.setYController(controller);
		ChartUtils.setZeroInsets(chart, controller.getHeaderComponent());
				
		plot = new XScatterPlot<>(tickmarksModel, true);
		plot.setFixedWidth(400);
		toolTipRenderer = new AnnotationGroupNodeAbsoluteStatisticsToolTipRenderer(tool.getDataService(), 
				tool.getPreferences(), true,true);
		plot.setDataToolTipRenderer(toolTipRenderer);
		plot.setDataValueRenderer(new ScatterPlotAbsoluteStatisticsRenderer<>());
		// Each point's horizontal position is taken from the mean of its AbsoluteStatistics.
		plot.setPositionExtractor(new AbsoluteStatisticsMeanExtractor());
		chart.setPlot(plot);
		ChartUtils.setZeroInsets(chart, plot);
		
		chipCountYDecorator = new ValuedAbsoluteChipCountYDecorator(YDECORATOR_COLHEADER, true);
		chart.setRightYDecorator(chipCountYDecorator);
		
		bottomXAxisDecorator = new TickmarksXDecorator(VerticalAlignment.BOTTOM, tickmarksModel);
		chart.setBottomXDecorator(bottomXAxisDecorator);
		ChartUtils.setZeroInsets(chart, bottomXAxisDecorator);
		
		// Both the measure selector and the row controller are registered for search.
		searchManager.add(measureSelector);
		searchManager.add(controller);
		
		// getSignatureData uses this provider, so it depends on createChart having run first.
		signatureDataProvider = new AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider();
	}

	/**
	 * The super call registers this view as a controller listener. The synchronizer then links
	 * selection across controller, plot and chip-count decorator and forwards changes to
	 * tool::setSelected and fireSelectorChanged. plot and chipCountYDecorator must already exist
	 * from createChart.
	 */
	@Override
	protected void initializeListeners() {
		super.initializeListeners();
		
		YController<AnnotationGroupNode> controller = controllerProvider.getController();
		SelectionSynchronizer.synchronize(controller, plot, chipCountYDecorator, 
				tool::setSelected, this::fireSelectorChanged);
	}
	
	/**
	 * Redraws with the current averages and row model; it does not recompute averages or re-sort.
	 */
	@Override
	public void controllerChanged(ControllerEvent e) {
		updateComponents();
	}
	
	@Override
	public void update() {
		// With no colored measure items, only the message panel changes and the chart components
		// keep their previous contents.
		List<MeasureItem> measureItems = tool.getColoredMeasureItems();
		updateMessagePanel(measureItems);
		
		if(!measureItems.isEmpty()) {
			MatrixDataAccessor<MeasureItem, AnnotationGroupNode, AbsoluteStatistics> dataAccessor = getDataAccessor();
			
			CategoryView<AnnotationGroupNode> categoryView = tool.getCategoryView();
			// Averages are taken over the sorting measure items rather than all colored items, so
			// the row order follows what is chosen in the measure selector.
			avgdSignalMeanByFactor = getAveragedSignalMeanByFactor(
					categoryView.getElements(), getSortingMeasureItems(), dataAccessor);

			// When the view is unsorted, a null comparator is passed to updateModel.
			Comparator<AnnotationGroupNode> comparator = isSorted ? 
					new SignalComparator<>(avgdSignalMeanByFactor) : null;
			// The duplicates are handed over before updateModel rebuilds the rows from
			// categoryView.
			controllerProvider.setFactorDuplicates(tool.getFactorDuplicates());
			controllerProvider.updateModel(categoryView, comparator);
			
			YController<AnnotationGroupNode> controllerSelector = controllerProvider.getController();
			
			// The header caption is built from the platform's organism and the number of
			// categories in the view.
			controllerSelector.setHeaderCaption(YController.createHeaderCaption(tool.getPlatform().getOrganism(),
					categoryView.size()));
			expressionLevelXDecorator.setPlatformInfo(tool.getPlatformQuantiles(), tool.isLogScale());
			toolTipRenderer.setSelectedChipsByProfileElement(tool.getChipsByProfileElement());
			toolTipRenderer.setHasHomogenityTests(controllerProvider.getHasHomogenityTests());
			
			updateComponents();
		}
	}
	
	/**
	 * Shared by update and controllerChanged. It returns early when there are no colored measure
	 * items, so the components are never fed an empty item list.
	 */
	private void updateComponents() {
		List<MeasureItem> measureItems = tool.getColoredMeasureItems();
		if(measureItems.isEmpty()) {
			return;
		}
		YController<AnnotationGroupNode> controller = controllerProvider.getController();
		
		// The controller's row height is applied to both the plot and the chip-count column, so
		// their rows line up with the controller rows.
		int rowHeight = controller.getRowHeight();
		
		plot.setRowHeight(rowHeight);
		toolTipRenderer.setLogScale(tool.isLogScale());
		
		// controllerProvider.size() supplies the category count for the dataset.
		updateDataset(controllerProvider.size(), measureItems);
		
		measureSelector.updateModel(measureItems);
		measureSelector.setSelected(getSortingMeasureItems());
		
		List<AnnotationGroupNode> displayedFactors = controller.getDisplayedElements();
		// The raw range covers only the displayed categories. It is then adjusted against the
		// platform quantiles and the log-scale setting before the tick decorators, the
		// expression-level decorator and the plot all receive it.
		FloatRange range = RangeUtils.getAbsoluteStatisticsRange(measureItems, 
				displayedFactors, getDataAccessor());
		PlotRange displayRange = PlotRangeUtils.adjustPlotRange(range, tool.getPlatformQuantiles(), 
				tool.isLogScale(), plot, true, 12);
		
		topTickmarksXDecorator.updateModel(displayRange);
		bottomXAxisDecorator.updateModel(displayRange);
		expressionLevelXDecorator.updateModel(displayRange);
		
		// In sorted mode, the sorting items are moved to the end of the list given to the plot,
		// and the other items keep their relative order. removeAll drops every copy first, so each
		// sorting item appears once at the end.
		if(isSorted) {
			measureItems.removeAll(getSortingMeasureItems());
			measureItems.addAll(getSortingMeasureItems());
		}
		plot.setRange(displayRange);
		plot.updateModel(measureItems, displayedFactors, getDataAccessor());
		
		// The tooltips and the chip-count column use the same counts map.
		Map<AnnotationGroupNode, AbsoluteChipCount> chipCountsByProfileElement = tool.getChipCountsByProfileElement();
		toolTipRenderer.setChipCountByProfileElement(chipCountsByProfileElement);
		
		// The averages come from the last run of update and are laid out in displayedFactors
		// order, so each value sits on its row.
		List<ValuedChipCount<AbsoluteChipCount>> valuedChipCounts = computeValuedChipCounts(
				displayedFactors, chipCountsByProfileElement, avgdSignalMeanByFactor);
		Technology technology = tool.getPlatform().getTechnology();
		chipCountYDecorator.updateModel(valuedChipCounts, technology);
		chipCountYDecorator.setRowHeight(rowHeight);

		// The selection is reapplied after the model reload; the decorator needs row indices,
		// which DecoratorUtils derives from the selected elements.
		List<AnnotationGroupNode> selected = controller.getSelected();
		plot.setSelected(selected);
		chipCountYDecorator.setSelected(DecoratorUtils.getRowsForElements(controllerProvider, selected));

	}
	
	/**
	 * The chart is shown only when measures are mapped. In that case the message joins the
	 * unmapped-gene warning and the primary-cell note and skips whichever is null; otherwise a
	 * fixed HTML no-content page replaces it.
	 */
	private void updateMessagePanel(List<MeasureItem> measureItems) {
		boolean hasMappedMeasures = !measureItems.isEmpty();
		showChartPanel(hasMappedMeasures);
		
		if(hasMappedMeasures) {
			List<Genel> genels = tool.getGenelSelection().getColoredGenels(true);
			String unmappedWarning = getUnmappedWarning(genels, measureItems);
			String primaryCellMixtureText = tool.hasPrimaryCellMixture() ? 
					"Note: The data selection contains a mixture of tissues and primary cells. For more information see HELP." : null;
			
			String message = StringUtils.joinNonNull(unmappedWarning, primaryCellMixtureText);
			messagePanel.setMessage(message);
		} else {
			setHtmlMessage("/client/resource/nocontent/no_coloredmappings.html");
		}
	}
	
	@Override
	protected List<MeasureItem> getDataExportMeasureItems() {
		return tool.getColoredMeasureItems();
	}
	
	@Override
	protected List<MeasureItem> getMeasureItemsForView() {
		return tool.getColoredMeasureItems();
	}
	
	@Override
	protected Class<AbsoluteStatistics> getStatisticsClass() {
		return AbsoluteStatistics.class;
	}

	@Override
	public DataExportProvider<AnnotationGroupNode, AbsoluteStatistics, AbsoluteChipCount> 
			getDataExportProvider() {
		
		return new AnnotationGroupNodeAbsoluteStatisticsExportProvider(
				tool.getCurrentProfile(), tool.getDataService(), tool.getPreferences(), 
				tool.getAnnotationGroupHeaders());
	}

	/**
	 * The signature is built from the colored measure items, the current row selection and the
	 * log-scale setting.
	 */
	@Override
	public Optional<SignatureData> getSignatureData() {
		return signatureDataProvider.createSignature(tool.getColoredMeasureItems(), getSelected(), 
				tool.getDataAccessor(), tool.isLogScale());
	}
	
}
