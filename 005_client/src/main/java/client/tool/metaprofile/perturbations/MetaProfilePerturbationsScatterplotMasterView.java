/*
 * Scatterplot variant of the perturbations master view. A two-row measure selector on top pushes
 * its selection to the tool as the sorting measures. One GutterTickmarksModel is shared by the top
 * and bottom tickmark decorators and the gutter plot; the base createChart calls
 * createTopXDecorator before createPlot and createBottomXDecorator, so the model exists when the
 * others need it. Each refresh picks a range and tick step from the log or linear scale, and in
 * sorted mode moves the sorting measures to the end of the plotted list.
 */
package client.tool.metaprofile.perturbations;

import client.chart.Chart;
import client.chart.VerticalAlignment;
import client.chart.XDecorator;
import client.chart.controller.YController;
import client.chart.decorator.CompositeXDecorator;
import client.chart.decorator.GutterTickmarksXDecorator;
import client.chart.decorator.RatioLabelXDecorator;
import client.chart.decorator.tickmarks.GutterTickmarksModel;
import client.chart.plot.twocategory.TwoCategoryPlot;
import client.chart.plot.twocategory.XGutterPlot;
import client.chart.plot.twocategory.tooltip.ComparisonStatisticsToolTipRenderer;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.constant.ColorConstants;
import client.data.accessor.MatrixDataAccessor;
import client.data.extractor.ComparisonStatisticsFloatExtractor;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.model.range.PlotRange;
import client.model.range.PlotRangeUtils;
import client.renderer.scatterplot.ScatterPlotComparisonStatisticsRenderer;
import client.tool.masterdetail.master.ControllerProvider;

import domain.category.tree.ComparisonNode;
import domain.mapping.Genel;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import util.math.statistics.ComparisonStatistics;

@SuppressWarnings("serial")
public class MetaProfilePerturbationsScatterplotMasterView extends MetaProfilePerturbationsMasterView {

  /**
   * Tick spacing is 1 on the log scale and 4 on the linear scale.
   */
  private static final Float LOG_RANGE_STEP = 1.0f;
  private static final Float LINEAR_RANGE_STEP = 4.0f;

  private RatioLabelXDecorator ratioLabelXDecorator;

  private GutterTickmarksXDecorator topTickmarksXDecorator;

  private GutterTickmarksXDecorator bottomXAxisDecorator;

  private GutterTickmarksModel tickmarksModel;

  private XGutterPlot<MeasureItem, ComparisonNode,ComparisonStatistics> plot;

  private ComparisonStatisticsFloatExtractor extractor;

  private MeasureItemXSelector measureSelector;

  private ComparisonStatisticsToolTipRenderer toolTipRenderer;

  public MetaProfilePerturbationsScatterplotMasterView(MetaProfilePerturbationsTool tool,ControllerProvider<ComparisonNode> controllerSelector,boolean isSorted) {
    super(tool, controllerSelector,isSorted);
  }

  @Override
  protected void createChart(Chart chart) {
    super.createChart(chart);
    // measureSelector is assigned by createTopSelector during super.createChart, so it is
    // available to register here.
    searchManager.add(measureSelector);
    searchManager.add(controllerProvider.getController());
  }

  @Override
  protected XDecorator createTopSelector() {
    measureSelector = new MeasureItemXSelector(tool.getDataService(), tool.getPreferences(), true, true , SearchableXDecoratorSelectorLayout.HORIZONTAL_TWO_ROWS);
    measureSelector.addSelectorListener(new SelectorListener<List<MeasureItem>>() {

      @Override
      public void selectorChanged(SelectorEvent<List<MeasureItem>> e) {
        // The selector's whole current selection replaces the tool's sorting measures.
        tool.setSortingMeasureItems(measureSelector.getSelected());
      }
    });
    return measureSelector;
  }

  @Override
  protected XDecorator createTopXDecorator() {

    tickmarksModel = new GutterTickmarksModel();
    topTickmarksXDecorator = new GutterTickmarksXDecorator(VerticalAlignment.TOP,tickmarksModel);

    ratioLabelXDecorator = new RatioLabelXDecorator();

    CompositeXDecorator topXDecorator = new CompositeXDecorator();
    topXDecorator.add(ratioLabelXDecorator);
    topXDecorator.add(topTickmarksXDecorator);

    return topXDecorator;
  }

  @Override
  protected TwoCategoryPlot<MeasureItem, ComparisonNode,ComparisonStatistics> createPlot() {
    // The plot takes the tickmarks model built in createTopXDecorator, so its gutter matches the
    // tick decorators.
    plot = new XGutterPlot<MeasureItem, ComparisonNode,ComparisonStatistics>(tickmarksModel, true);

    // The plot is fixed at 400 wide.
    plot.setFixedWidth(400);

    toolTipRenderer = new ComparisonStatisticsToolTipRenderer(tool.getDataService(), tool.getPreferences());
    plot.setDataToolTipRenderer(toolTipRenderer);
    plot.setDataValueRenderer(new ScatterPlotComparisonStatisticsRenderer());

    plot.setNoContentText("no results for current filter criteria");

    plot.setBackground(ColorConstants.COLOR_SHADOWLIGHT);
    plot.setShowHorizontalLines(false);
    plot.setAlternateRowColor(null);

    plot.setBorderColor(Color.LIGHT_GRAY);


    // Kept in a field so its log-scale flag can be reset on every refresh.
    extractor = new ComparisonStatisticsFloatExtractor(true);

    plot.setPositionExtractor(extractor);

    return plot;
  }

  @Override
  protected XDecorator createBottomXDecorator() {
    bottomXAxisDecorator = new GutterTickmarksXDecorator(VerticalAlignment.BOTTOM, tickmarksModel);
    return bottomXAxisDecorator;
  }

  @Override
  protected List<MeasureItem> getMeasureItemsForView() {
    return tool.getColoredMeasureItems();
  }

  @Override
  protected void updateMessagePanel(List<MeasureItem> measureItems) {
    // The chart panel is shown only when there are measures. Then the message lists unmapped items
    // for the colored genels; otherwise a no-content page is shown.
    boolean hasMappedMeasures = !measureItems.isEmpty();
    showChartPanel(hasMappedMeasures);
    if (hasMappedMeasures) {
      List<Genel> genels = tool.getGenelSelection().getColoredGenels(true);
      messagePanel.setMessage(getUnmappedWarning(genels,measureItems));
    } else {
      setHtmlMessage("/client/resource/nocontent/no_coloredmappings.html");
    }
  }

  @Override
  protected void updateMeasureSelector() {
    List<MeasureItem> measureItems = getMeasureItemsForView();
    measureSelector.updateModel(measureItems);
    // The selector shows the tool's current sorting measures over the new measure list.
    measureSelector.setSelected(getSortingMeasureItems());
  }

  @Override
  protected void updatePlotComponents() {
    List<MeasureItem> measureItems = getMeasureItemsForView();
    updateDataset(tool.getTreeView().getLeafCount(),measureItems);

    YController<ComparisonNode> controller = controllerProvider.getController();
    plot.setRowHeight(controller.getRowHeight());

    List<ComparisonNode> yCategories = controller.getDisplayedElements();
    PlotRange range=null;
    Float rangeStep=null;
    // The log scale uses the log range with step 1; the linear scale uses the linear range with
    // step 4. Tick model, both tick decorators, extractor and plot are all set from the same
    // choice.
    if (tool.isLogScale()) {
      range=PlotRangeUtils.PERTURBATIONS_LOG_RANGE;
      rangeStep=LOG_RANGE_STEP;
    } else {
      range=PlotRangeUtils.PERTURBATIONS_LINEAR_RANGE;
      rangeStep=LINEAR_RANGE_STEP;
    }
    ratioLabelXDecorator.setLogScale(tool.isLogScale());
    tickmarksModel.setStep(rangeStep);
    tickmarksModel.setRange(range);

    topTickmarksXDecorator.updateModel(range);
    bottomXAxisDecorator.updateModel(range);
    extractor.setLogScale(tool.isLogScale());

    Map<ComparisonNode, ComparisonChipCount> chipCountByComparisonNode = tool.getChipCountsByProfileElement();

    toolTipRenderer.setChipCountByComparisonNode(chipCountByComparisonNode);

    // removeAll then addAll moves the sorting measures to the end in sorting order. For example,
    // [A, B, C, D] with sorting [C, A] becomes [B, D, C, A].
    if (isSorted) {
      measureItems.removeAll(getSortingMeasureItems());
      measureItems.addAll(getSortingMeasureItems());
    }

    MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> dataAccessor = tool.getDataAccessor();

    plot.setRange(range);
    plot.updateModel(measureItems,yCategories, dataAccessor);
    // The plot's selection is taken from the controller after its model is replaced.
    plot.setSelected(controller.getSelected());
  }

  @Override
  protected List<MeasureItem> getDataExportMeasureItems(){
    return getMeasureItemsForView();
  }
}
