/*
 * Shows the selected measure items as a heat map of absolute statistics, with measure item columns
 * and annotation group node rows. An expression legend sits above the plot, a measure item
 * selector along the top sets the tool's sorting items, and a right rail shows chip counts valued
 * by the averaged signal. update recomputes the averaged signal mean per factor from the sorting
 * items, rebuilds the y controller model (ordered by those means when isSorted is set), then calls
 * updateComponents and updateMessagePanel. Selection is kept in step across the controller, plot
 * and chip count rail by a synchronizer. The components are created only in createChart, and every
 * other method depends on them.
 */
package client.tool.metaprofile.condition.view;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.controller.ControllerEvent;
import client.chart.controller.YController;
import client.chart.decorator.DecoratorUtils;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.decorator.chipcount.ValuedAbsoluteChipCountYDecorator;
import client.chart.legend.ExpressionPotentialLegend;
import client.chart.plot.box.SelectionSynchronizer;
import client.chart.plot.twocategory.HeatMapRangePlot;
import client.chart.plot.twocategory.tooltip.ProfileElementStatisticsToolTipRenderer;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.export.provider.DataExportProvider;
import client.model.AbsoluteChipCount;
import client.model.ValuedChipCount;
import client.model.measureitem.MeasureItem;
import client.model.range.IntRange;
import client.model.range.IntRangeUtils;
import client.model.range.RangeXY;
import client.model.selection.SignatureData;
import client.renderer.heatmap.HeatMapAbsoluteStatisticsRenderer;
import client.tool.masterdetail.master.ControllerProvider;
import client.tool.metaprofile.condition.ConditionSearchTool;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeAbsoluteStatisticsExportProvider;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeAbsoluteStatisticsToolTipRenderer;

import constant.Technology;

import domain.category.CategoryView;
import domain.mapping.Genel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import util.StringUtils;
import util.math.statistics.AbsoluteStatistics;

/**
 * Condition search heatmap master view.
 * 
 */
public class ConditionSearchHeatMapMasterView 
  extends ConditionSearchMasterView<AbsoluteStatistics>
{
  // components
  private ExpressionPotentialLegend legend;
  /**
   * Reloaded with the selected measure items and reselected with the sorting items on every
   * updateComponents call.
   */
  private MeasureItemXSelector measureItemXSelector;
  /**
   * Gets its log-scale flag, selected chips and chip counts from update and updateComponents.
   */
  private ProfileElementStatisticsToolTipRenderer<AnnotationGroupNode> toolTipRenderer;
  /**
   * Colours cells from absolute statistics; its log-scale flag follows the tool on each
   * updateComponents call.
   */
  private HeatMapAbsoluteStatisticsRenderer<AnnotationGroupNode> dataValueRenderer;
  /**
   * Filled by updateComponents with measure items, displayed factors, the data accessor and the
   * highlighted ranges.
   */
  private HeatMapRangePlot<MeasureItem, AnnotationGroupNode, AbsoluteStatistics> plot;
  /**
   * The right rail; its rows follow the displayed factors and the controller's row height.
   */
  private ChipCountYDecorator<ValuedChipCount<AbsoluteChipCount>> chipCountYDecorator;
  
  /**
   * Creates a new heatmap view.
   * 
   * @param tool the condition search tool
   * @param provider the y controller provider
   * @param isSorted the sorting state of the y controller
   */
  public ConditionSearchHeatMapMasterView(
    ConditionSearchTool tool, ControllerProvider<AnnotationGroupNode> provider, boolean isSorted) 
  {
    super(tool, provider, isSorted);
  }
  
  /*********************************************/
  /***           initialization              ***/
  /*********************************************/
    
  /*
   * @see client.tool.metaprofile.condition.view.ConditionSearchMasterView#createChart(client.chart.Chart)
   */
  @Override
  protected void createChart(Chart chart) 
  {
    // create legend
    legend = new ExpressionPotentialLegend(true);
    // Adds the legend as the topmost lead with a grid width of 3.
    chart.addTopMostLead(legend);
    ChartUtils.setGridWidth(chart, legend, 3);
    
    // create y controller
    YController<AnnotationGroupNode> controller = controllerProvider.getController();
    chart.setYController(controller);
    ChartUtils.setZeroInsets(chart, controller.getHeaderComponent());
    
    // create x selector
    measureItemXSelector = new MeasureItemXSelector(
      tool.getDataService(),
      tool.getPreferences(), 
      true,
      true, 
      SearchableXDecoratorSelectorLayout.HORIZONTAL_ONE_ROW_ROTATED);
    // Whenever the user changes the selection, the selected measure items become the tool's
    // sorting measure items.
    measureItemXSelector.addSelectorListener(new SelectorListener<List<MeasureItem>>() {
      @Override
      public void selectorChanged(SelectorEvent<List<MeasureItem>> event) {
        // suppress search manager events while the sorting measure items are set
        searchManager.setEventFiringEnabled(false);
        // Search manager event firing is turned off only around this call and turned back on right
        // after it.
        tool.setSortingMeasureItems(event.getSelectedElement());
        searchManager.setEventFiringEnabled(true);
      }
    });
    // Placed as the top x decorator so that its columns line up above the heat map.
    chart.setTopXDecorator(measureItemXSelector);
    ChartUtils.setZeroInsets(chart, measureItemXSelector);
    
    // create plot
    plot = new HeatMapRangePlot<MeasureItem, AnnotationGroupNode, AbsoluteStatistics>(true, false);
    
    // create tooltip renderer
    toolTipRenderer = new 
      AnnotationGroupNodeAbsoluteStatisticsToolTipRenderer(
        tool.getDataService(), tool.getPreferences(), true, true);
    // Supplies the per-cell tooltips.
    plot.setDataToolTipRenderer(toolTipRenderer);
    
    // create renderers
    dataValueRenderer = new HeatMapAbsoluteStatisticsRenderer<AnnotationGroupNode>(true);
    // Supplies the per-cell colouring.
    plot.setDataValueRenderer(dataValueRenderer);
    chart.setPlot(plot);
    // The plot is given zero insets like the controller header and the selector.
    ChartUtils.setZeroInsets(chart, plot);

    // create right y decorator
    chipCountYDecorator = new ValuedAbsoluteChipCountYDecorator("avg. expr.", true);
    // Labelled "avg. expr."; each row's value comes from the averaged signal means computed in
    // update.
    chart.setRightYDecorator(chipCountYDecorator);
    
    // add components to search manager
    searchManager.add(measureItemXSelector);
    // Both the x selector and the y controller are registered with the search manager.
    searchManager.add(controller);    
    
    // create signature provider
    signatureDataProvider = new AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider();    
  }
  
  @Override
  protected void initializeListeners() {
    
    // The base listeners are registered before synchronization is added.
    super.initializeListeners();
    
    // register a selection synchronizer
    YController<AnnotationGroupNode> controller = controllerProvider.getController(); 
    // Links the selection of the controller, plot and chip count rail, with tool::setSelected and
    // fireSelectorChanged as the callbacks.
    SelectionSynchronizer.synchronize(controller, plot, chipCountYDecorator,
      tool::setSelected, this::fireSelectorChanged);
  }

  /*********************************************/
  /***              view events              ***/
  /*********************************************/

  @Override
  public void controllerChanged(ControllerEvent e) {
    
    // Refreshes the components only; the averaged means and the controller model stay as the last
    // update left them.
    updateComponents();
  }

  /*********************************************/
  /***                  update               ***/
  /*********************************************/
  
  @Override
  public void update() {

    // get the category view
    CategoryView<AnnotationGroupNode> categoryView = tool.getCategoryView();
    
    // update mean map
    avgdSignalMeanByFactor = 
      getAveragedSignalMeanByFactor(
        categoryView.getElements(), getSortingMeasureItems(), getDataAccessor());
    
    // create the column comparator (may be null)
    Comparator<AnnotationGroupNode> comparator = isSorted
      ? new SignalComparator<AnnotationGroupNode>(this.avgdSignalMeanByFactor) : null;
    
    // update the y controller model
    controllerProvider.setFactorDuplicates(tool.getFactorDuplicates());
    // The comparator orders factors by their averaged signal means and is null when the view is
    // unsorted.
    controllerProvider.updateModel(categoryView, comparator);
    
    // set y controller header caption
    YController<AnnotationGroupNode> controllerSelector = controllerProvider.getController();
    // The caption combines the platform organism with the number of categories in the category
    // view.
    controllerSelector.setHeaderCaption(YController.createHeaderCaption(
      tool.getPlatform().getOrganism(), categoryView.size()));    

    // update tooltip renderer
    toolTipRenderer.setSelectedChipsByProfileElement(tool.getChipsByProfileElement());

    // Runs after updateModel so that the displayed elements and size come from the rebuilt model.
    updateComponents();
    // Unlike the box plot view, the message panel is always set, because this view has no
    // no-content branch.
    updateMessagePanel();
  }
  
  /**
   * Reads the controller's current model and pushes row size, log scale, datasets, selector state,
   * plot ranges, tooltip chip counts, the rail model and the selection into the components.
   */
  private void updateComponents() {

    YController<AnnotationGroupNode> controller = controllerProvider.getController();
    // One value sets both cell dimensions: with a row height of 12, plot cells are 12 by 12 and
    // selector columns are 12 wide.
    int rowHeight = controller.getRowHeight();
    
    // update plot
    plot.setRowHeight(rowHeight);
    plot.setColumnWidth(rowHeight);
    
    // update x selector
    measureItemXSelector.setColumnWidth(rowHeight);
    
    // Read once and applied to the tooltip renderer, the cell renderer and the legend.
    boolean logScale = tool.isLogScale();

    // update tooltip renderer
    toolTipRenderer.setLogScale(logScale);
    
    // update renderer
    dataValueRenderer.setLogScale(logScale);

    // update legend
    legend.setLogScale(logScale);

    // update datasets
    List<MeasureItem> measureItems = tool.getSelectedMeasureItems();
    // The dataset has as many rows as the controller model and one column per selected measure
    // item.
    updateDataset(controllerProvider.size(), measureItems);
    
    // update x selector
    measureItemXSelector.updateModel(measureItems);
    // Runs after updateModel so that the sorting items are selected within the reloaded list; the
    // selected indices below depend on this.
    measureItemXSelector.setSelected(getSortingMeasureItems());

    // Only the displayed elements are used, so the plot and the rail show the same rows in the
    // same order as the controller.
    List<AnnotationGroupNode> displayedFactors = controller.getDisplayedElements();
    // Covers every displayed row: 5 displayed factors give 0..4, and no displayed factors give
    // 0..0.
    IntRange yRange = new IntRange(0, displayedFactors.size() > 0 ? displayedFactors.size() - 1 : 0);
    // Combines the selector's selected column indices with the full row range into the ranges
    // passed to the plot.
    ArrayList<RangeXY> rangeList = IntRangeUtils.createXYRanges(
      measureItemXSelector.getSelectedIndices(), yRange);
    // The plot model uses the same measure items and displayed factors as the selector and
    // controller.
    plot.updateModel(measureItems, displayedFactors, getDataAccessor(), rangeList);
    
    // update tooltip renderer
    Map<AnnotationGroupNode, AbsoluteChipCount> chipCountByProfileElement = 
      tool.getChipCountsByProfileElement();
    // The same chip count map also feeds the rail values below.
    toolTipRenderer.setChipCountByProfileElement(chipCountByProfileElement);
    
    // update chip count rail model
    List<ValuedChipCount<AbsoluteChipCount>> valuedChipCounts = 
      computeValuedChipCounts(displayedFactors, chipCountByProfileElement, 
        avgdSignalMeanByFactor);
    Technology technology = tool.getPlatform().getTechnology();
    // The rail model is built for the displayed factors only, together with the platform
    // technology.
    chipCountYDecorator.updateModel(valuedChipCounts, technology);
    
    // update chip count rail rows
    chipCountYDecorator.setRowHeight(rowHeight);
    
    // update plot / decorator selection
    List<AnnotationGroupNode> selected = controller.getSelected();    
    // The plot takes the selection as elements.
    plot.setSelected(selected);
    // The rail takes the selection as row indices, which DecoratorUtils derives from the elements'
    // positions in the controller provider.
    chipCountYDecorator.setSelected(DecoratorUtils.getRowsForElements(controllerProvider, selected));
  }
  
  /**
   * Uses the selected measure items and every selected Genel, not only the colored ones as in the
   * box plot view.
   */
  private void updateMessagePanel() {
    
    // view unmapped Genel message
    List<MeasureItem> measureItems = tool.getSelectedMeasureItems();
    List<Genel> genels = tool.getGenelSelection().getGenels(true);
    String unmappedWarning = getUnmappedWarning(genels, measureItems);
    
    // primary / non-primary cell mixture message
    String primaryCellMixtureText = tool.hasPrimaryCellMixture() 
      ? "Note: The data selection contains a mixture of tissues and primary cells." +
        " For more information see HELP."
      : null;
    
    // primaryCellMixtureText is null when there is no mixture, and joinNonNull leaves out
    // whichever part is null.
    String message = StringUtils.joinNonNull(unmappedWarning, primaryCellMixtureText);     
    messagePanel.setMessage(message);
  }
  
  @Override
  protected List<MeasureItem> getDataExportMeasureItems() {
    
    // Export covers all selected measure items, the same set that is shown as columns.
    return tool.getSelectedMeasureItems();
  }

  @Override
  protected List<MeasureItem> getMeasureItemsForView() {

    // The view shows all selected measure items, not just one.
    return tool.getSelectedMeasureItems();
  }

  @Override
  protected Class<AbsoluteStatistics> getStatisticsClass() {
    // Tells the base class which statistics type this view reads.
    return AbsoluteStatistics.class;
  }

  @Override
  public DataExportProvider<AnnotationGroupNode, AbsoluteStatistics, AbsoluteChipCount> getDataExportProvider() {
    
    // A new provider is built on every call from the current profile, data service, preferences
    // and annotation group headers.
    return new 
      AnnotationGroupNodeAbsoluteStatisticsExportProvider(
        tool.getCurrentProfile(), 
        tool.getDataService(), 
        tool.getPreferences(),
        tool.getAnnotationGroupHeaders());
  }

  @Override
  public Optional<SignatureData> getSignatureData() {
    
    // The signature covers all selected measure items, the current row selection and the log-scale
    // flag.
    return 
      signatureDataProvider.createSignature(
        tool.getSelectedMeasureItems(), 
        getSelected(),
        tool.getDataAccessor(), 
        tool.isLogScale());
  }
}
