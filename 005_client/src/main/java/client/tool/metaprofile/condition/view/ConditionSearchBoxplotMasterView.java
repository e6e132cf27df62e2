/*
 * Shows the distribution statistics of one measure item as box plots, one row per annotation group
 * node, inside the condition search master view. update takes the sorting measure item, refreshes
 * the message panel, rebuilds the y controller model (ordered by a distribution comparator when
 * isSorted is set) and then calls updateComponents. updateComponents pushes the dataset, the chip
 * counts and the log-scale flag into the tooltip renderer and the box plot. The renderers, plot
 * and signature provider are assigned only in createChart, so update, controllerChanged,
 * initializeListeners and getSignatureData depend on it having run. Export and signature both work
 * on the sorting measure items.
 */
package client.tool.metaprofile.condition.view;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.controller.ControllerEvent;
import client.chart.controller.YController;
import client.chart.plot.box.BoxPlot;
import client.chart.plot.box.SelectionSynchronizer;
import client.export.provider.DataExportProvider;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.SignatureData;
import client.tool.masterdetail.master.ControllerProvider;
import client.tool.metaprofile.condition.ConditionSearchTool;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNode;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeDistributionStatisticsExportProvider;
import client.tool.metaprofile.condition.annotationgroup.AnnotationGroupNodeDistributionStatisticsToolTipRenderer;

import domain.category.CategoryView;
import domain.mapping.Genel;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import util.StringUtils;
import util.math.statistics.DistributionStatistics;

/**
 * Condition search box plot master view.
 *
 */
public class ConditionSearchBoxplotMasterView
  extends ConditionSearchMasterView<DistributionStatistics> {

  /**
   * Its selected chips, chip counts and log-scale flag are reset on every update, so it always
   * reflects the tool's latest state.
   */
  private AnnotationGroupNodeDistributionStatisticsToolTipRenderer toolTipRenderer;
  /**
   * Paints every cell as a box plot from the x measure item and its distribution; the y node is
   * not used in painting.
   */
  private BoxPlotDistributionStatisticsRenderer<AnnotationGroupNode> valueRenderer;
  /**
   * Owns the controller, plot and y decorator that initializeListeners later hands to the
   * selection synchronizer.
   */
  private BoxPlot<ConditionSearchTool, AnnotationGroupNode> boxPlot;
  /**
   * Assigned in createChart and read only by getSignatureData.
   */
  private AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider signatureDataProvider;

  /**
   * Creates a new box plot view.
   * 
   * @param tool the condition search tool
   * @param provider the y controller provider
   * @param isSorted the sorting state of the y controller
   */
  public ConditionSearchBoxplotMasterView(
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
    // create y controller
    YController<AnnotationGroupNode> controller = controllerProvider.getController(); 
    // The same controller instance is given to the chart, the box plot and the search manager, so
    // all three work on one model.
    chart.setYController(controller);
    
    // create plot components
    toolTipRenderer = new AnnotationGroupNodeDistributionStatisticsToolTipRenderer(
      tool.getDataService(), tool.getPreferences(), true);
    // Draws box plots through paintBoxPlot.
    valueRenderer = new BoxPlotDistributionStatisticsRenderer<AnnotationGroupNode>();

    // create plot
    boxPlot = new BoxPlot<ConditionSearchTool,AnnotationGroupNode>(
      tool, controller, false, true, true);
    boxPlot.setPlotToolTipRenderer(toolTipRenderer);
    boxPlot.setPlotValueRenderer(valueRenderer);
    // Runs after both renderers are set on the plot.
    boxPlot.setChartComponents(chart);

    // add zero insets
    ChartUtils.setZeroInsets(chart, controller.getHeaderComponent());
    
    // add y controller to search manager
    searchManager.add(controller);
    
    // create signature provider
    signatureDataProvider = new AnnotationGroupNodeAbsoluteStatisticsSignatureDataProvider();
  }
    
  /**
   * Dereferences boxPlot, so createChart must already have run.
   */
  @Override
  protected void initializeListeners() {

    // The base listeners are registered before selection synchronization is added.
    super.initializeListeners();
    
    // Ties together the selection of the controller, plot and y decorator, with tool::setSelected
    // and fireSelectorChanged as the callbacks for selection changes.
    SelectionSynchronizer.synchronize(
      boxPlot.getController(), boxPlot.getPlot(), boxPlot.getYDecorator(), 
      tool::setSelected, this::fireSelectorChanged);
  }

  
  /*********************************************/
  /***              view events              ***/
  /*********************************************/

  @Override
  public void controllerChanged(ControllerEvent e) {
    
    // Re-pushes data for the current sorting item without rebuilding the controller model; if
    // there is no sorting item, updateComponents does nothing.
    updateComponents(getSortingMeasureItem());
  }


  /*********************************************/
  /***                  update               ***/
  /*********************************************/
  
  @Override
  public void update() {
        
    // get sorting measure item
    MeasureItem measureItem = getSortingMeasureItem();
    
    // update component visibilities and messages
    updateMessage(measureItem);
    
    // With no sorting measure item only the message is updated: updateMessage hides the chart
    // panel and the controller model is left unchanged.
    if (measureItem != null) {
      
      // create the profile comparator
      Comparator<AnnotationGroupNode> comparator = isSorted    
        ? new 
          DistributionStatisticsComparator<AnnotationGroupNode>(
            measureItem, getDataAccessor()) : null;

      // get the category view
      CategoryView<AnnotationGroupNode> categoryView = tool.getCategoryView();

      // update the y controller model
      controllerProvider.setFactorDuplicates(tool.getFactorDuplicates());
      // The comparator is null when the view is unsorted.
      controllerProvider.updateModel(categoryView, comparator);
      
      // set y controller header caption
      YController<AnnotationGroupNode> controllerSelector = controllerProvider.getController();
      // The caption combines the platform organism with the number of categories in the category
      // view.
      controllerSelector.setHeaderCaption(YController.createHeaderCaption(
        tool.getPlatform().getOrganism(), categoryView.size()));

      // update tooltip renderer
      toolTipRenderer.setSelectedChipsByProfileElement(tool.getChipsByProfileElement());

      // Must run after updateModel so that controllerProvider.size() gives the row count of the
      // rebuilt model.
      updateComponents(measureItem);
    }
  }
  
  /**
   * Updates the view message.
   *
   * @param measureItem the sorting measure item (may be null)
   */
  private void updateMessage(MeasureItem measureItem) {
    
    // A null sorting item counts as having no mapped measures: the chart panel is hidden and the
    // HTML no-content page is shown.
    boolean hasMappedMeasures = (measureItem != null);
    showChartPanel(hasMappedMeasures);

    if (hasMappedMeasures) {
      
      // view unmapped Genel message
      List<MeasureItem> measureItems = tool.getColoredMeasureItems();
      List<Genel> genels = tool.getGenelSelection().getColoredGenels(true);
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

    } else {
      // Shown in place of the chart whenever there is no sorting measure item.
      setHtmlMessage("/client/resource/nocontent/no_coloredmappings.html");
    }
  }
  
  /**
   * Repeats the null guard because controllerChanged calls this method directly.
   */
  private void updateComponents(MeasureItem measureItem) {
    
    if (measureItem == null) {
      return;
    }

    // The dataset has as many rows as the controller model and exactly one measure item column.
    updateDataset(controllerProvider.size(), Arrays.asList(measureItem));
    
    // get the chip counts
    Map<AnnotationGroupNode,AbsoluteChipCount> chipCountByProfileElement = 
      tool.getChipCountsByProfileElement();

    // update the boxplot model
    toolTipRenderer.setLogScale(tool.isLogScale());
    toolTipRenderer.setChipCountByProfileElement(chipCountByProfileElement);
    // The same chip count map goes to the tooltip renderer and the box plot, so both show the same
    // counts.
    boxPlot.update(measureItem, getDataAccessor(), chipCountByProfileElement, tool.isLogScale());
  }

  /**
   * Export uses the sorting measure items, not the single item that getMeasureItemsForView
   * returns.
   */
  @Override
  protected List<MeasureItem> getDataExportMeasureItems() {
    
    return getSortingMeasureItems();
  }
  
  @Override
  protected List<MeasureItem> getMeasureItemsForView() {
    
    // return only one measureitem for the boxplot view
    List<MeasureItem> coloredMeasureItems = tool.getColoredMeasureItems();
    // Only the first colored item is used; for example, colored items [A, B, C] give [A], and a
    // null or empty list gives an empty list.
    return coloredMeasureItems != null && coloredMeasureItems.size() > 0
      ? Arrays.asList(coloredMeasureItems.get(0))
      : Collections.<MeasureItem>emptyList();
  }

  @Override
  protected Class<DistributionStatistics> getStatisticsClass() {
    // Tells the base class which statistics type this view reads.
    return DistributionStatistics.class;
  }

  @Override
  public DataExportProvider<AnnotationGroupNode, DistributionStatistics, AbsoluteChipCount> getDataExportProvider() {
    
    // A new provider is built on every call from the current profile, data service, preferences
    // and annotation group headers.
    return new 
      AnnotationGroupNodeDistributionStatisticsExportProvider(
        tool.getCurrentProfile(), 
        tool.getDataService(), 
        tool.getPreferences(),
        tool.getAnnotationGroupHeaders());
  }
  
  @Override
  public Optional<SignatureData> getSignatureData() {

    // A null list of sorting items becomes an empty list, so createSignature is never passed null.
    List<MeasureItem> measureItemsForSignature = 
      getSortingMeasureItems() != null 
        ? getSortingMeasureItems()
        : Collections.<MeasureItem>emptyList();
    // Builds the signature from the current selection, the tool's data accessor and the log-scale
    // flag.
    return 
      signatureDataProvider.createSignature(
        measureItemsForSignature, 
        getSelected(),
        tool.getDataAccessor(), 
        tool.isLogScale());
  }
}
