/*
 * Builds and refreshes a heat map of comparison statistics, with measure items as columns and a
 * tree of comparison nodes as rows. createChart wires up the chart parts: a colour-scale legend, a
 * row tree selector where comparisons are picked as down targets, up targets or bases, a
 * measure-item selector above the plot, a heat-map plot, a chip-count column on the right, and a
 * search manager over both selectors. updateView loads the tool's tree and its remembered
 * selections into the row selector. updateComponents then pushes the tool's results, colour
 * preference and sizes into every part. Export and signature requests read the tool's result data
 * directly.
 */
package client.tool.biomarker.perturbations;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.controller.ControllerEvent;
import client.chart.controller.YController;
import client.chart.controller.category.RelativeTreeDownUpBaseSelector;
import client.chart.decorator.chipcount.ChipCountYDecorator;
import client.chart.decorator.chipcount.ComparisonChipCountYDecorator;
import client.chart.legend.ColorScaleLegend;
import client.chart.plot.twocategory.HeatMapPlot;
import client.chart.plot.twocategory.HeatMapRangePlot;
import client.chart.plot.twocategory.tooltip.ComparisonStatisticsScoreToolTipRenderer;
import client.chart.selector.MeasureItemXSelector;
import client.chart.selector.SearchableXDecoratorSelectorLayout;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.search.SearchChangeEvent;
import client.component.search.SearchManager;
import client.component.search.indexableText.ComparisonNodeIndexableText;
import client.data.accessor.MatrixDataAccessor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.comparisonstatistics.ComparisonStatisticsExportProvider;
import client.formatter.ComparisonNodeFormatter;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.SignatureData;
import client.renderer.formatter.DefaultFormatterTreeCellRenderer;
import client.renderer.heatmap.HeatMapComparisonStatisticsRenderer;
import client.signature.ComparisonStatisticsSignatureDataProvider;
import client.tool.biomarker.BiomarkerView;
import client.usage.DataExportTracker;

import constant.Technology;

import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeView;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import util.MapUtils;
import util.math.statistics.ComparisonStatistics;

/**
 * View for comparison tool
 * 
 */
public class BiomarkerPerturbationsView
  extends BiomarkerView<BiomarkerPerturbationsTool, ComparisonNode> {
  private static final String NAME = "HeatMap";
  /**
   * Passed to the legend so its colour scale is drawn on a logarithmic axis.
   */
  private static final boolean LOG_SCALE = true;

  private ColorScaleLegend legend;

  private ComparisonNodeFormatter comparisonNodeFormatter;
  /**
   * Row selector for the heat map; its displayed elements decide which comparisons become plot
   * rows and chip-count rows, and it holds the down, up and base selections.
   */
  private RelativeTreeDownUpBaseSelector<ComparisonNode> treeDownUpBaseSelector;
  private MeasureItemXSelector measureItemXSelector;
  private ComparisonStatisticsScoreToolTipRenderer dataToolTipRenderer;
  private HeatMapComparisonStatisticsRenderer dataValueRenderer;
  private HeatMapPlot<MeasureItem, ComparisonNode, ComparisonStatistics> plot;
  private ChipCountYDecorator<ComparisonChipCount> chipCountYDecorator;
  private final ComparisonStatisticsExportProvider dataExportProvider;
  private final ComparisonStatisticsSignatureDataProvider signatureDataProvider;
  
  private SearchManager searchManager;

  public BiomarkerPerturbationsView(BiomarkerPerturbationsTool tool) {
    super(tool, NAME);
    // Both providers are built from the tool alone, so they exist before createChart has run.
    dataExportProvider = new ComparisonStatisticsExportProvider(tool.getDataService(), tool.getPreferences());
    signatureDataProvider = new ComparisonStatisticsSignatureDataProvider();
  }

  @Override
  protected void createChart(Chart chart) {
    legend = new ColorScaleLegend();
    legend.setLogScale(LOG_SCALE);
    chart.addTopMostLead(legend);
    ChartUtils.setGridWidth(chart, legend, 4);

    treeDownUpBaseSelector = new RelativeTreeDownUpBaseSelector<>();
    // Row height 16 is read back in updateComponents and reused as plot row height, column width
    // and chip-count row height.
    treeDownUpBaseSelector.setRowHeight(16);
    treeDownUpBaseSelector.setInitialMaxWidth(480);
    comparisonNodeFormatter = new ComparisonNodeFormatter(tool.getDataService(), tool.getPreferences());
    DefaultFormatterTreeCellRenderer<ComparisonNode> comparisonNodeRenderer = new DefaultFormatterTreeCellRenderer<>(
        comparisonNodeFormatter);
    treeDownUpBaseSelector.setTreeCellRenderer(comparisonNodeRenderer);
    // The view registers itself both for controller changes, which reach controllerChanged and
    // rebuild the plot, and for category selection events.
    treeDownUpBaseSelector.addControllerListener(this);
    treeDownUpBaseSelector.addCategorySelectionListener(this);
    // Selector changes are forwarded as the selected list of comparison nodes through
    // fireSelectorChanged.
    treeDownUpBaseSelector.addSelectorListener(new SelectorListener<List<ComparisonNode>>() {
      @Override
      public void selectorChanged(SelectorEvent<List<ComparisonNode>> event) {
        fireSelectorChanged(event.getSelectedElement());
      }
    });
    treeDownUpBaseSelector.setIndexableText(new ComparisonNodeIndexableText(tool.getDataService())); 
    chart.setYController(treeDownUpBaseSelector);

    measureItemXSelector = new MeasureItemXSelector(tool.getDataService(), tool.getPreferences(), true, false,
        SearchableXDecoratorSelectorLayout.HORIZONTAL_ONE_ROW_ROTATED);
    chart.setTopXDecorator(measureItemXSelector);

    dataToolTipRenderer = new ComparisonStatisticsScoreToolTipRenderer(tool.getDataService(), tool.getPreferences());
    dataValueRenderer = new HeatMapComparisonStatisticsRenderer();

    plot = new HeatMapRangePlot<>();
    // Renderers are attached once here; afterwards updateComponents only changes their data and
    // colour scheme.
    plot.setDataToolTipRenderer(dataToolTipRenderer);
    plot.setDataValueRenderer(dataValueRenderer);
    chart.setPlot(plot);

    chipCountYDecorator = new ComparisonChipCountYDecorator();
    chart.setRightYDecorator(chipCountYDecorator);
    
    // Both selectors are registered so one search event from searchChanged reaches the column and
    // row selectors alike.
    searchManager = new SearchManager();
    searchManager.add(measureItemXSelector);
    searchManager.add(treeDownUpBaseSelector);
  }

  @Override
  public void controllerChanged(ControllerEvent e) {
    // A controller change refreshes the components only; unlike updateView, it does not reload the
    // tree model or the selections.
    updateComponents();
  }

  @Override
  public void updateView() {
    TreeView<ComparisonNode> treeView = tool.getTreeView();

    // The caption combines the platform's organism with the number of leaves in the tree.
    treeDownUpBaseSelector.setHeaderCaption(YController.createHeaderCaption(tool.getPlatform().getOrganism(),
        treeView.getLeafCount()));

    // The model is loaded before the selections are applied, so the selections refer to nodes of
    // the new tree.
    treeDownUpBaseSelector.updateModel(treeView.getRoot());
    // set the selected values from tool, to remember selection on e.g. ls tool
    // switch
    treeDownUpBaseSelector.setSelectedBases(tool.getSelectedBases());
    treeDownUpBaseSelector.setSelectedDownTargets(tool.getSelectedDownTargets());
    treeDownUpBaseSelector.setSelectedUpTargets(tool.getSelectedUpTargets());

    // The formatter gets control and treatment chips per node, which it uses when it labels each
    // tree row.
    comparisonNodeFormatter.setChipsByComparisonNodes(tool.getControlChipsByComparisonNode(),
        tool.getTreatmentChipsByComparisonNode());
    
    updateComponents();
  }

  /**
   * Pushes the tool's current results into every chart part; it relies on createChart having run,
   * since each field it touches is created there.
   */
  private void updateComponents() {
    Map<ComparisonNode, ComparisonChipCount> chipCountByComparisonNode = tool.getChipCountByComparisonNode();
    dataToolTipRenderer.setChipCountByComparisonNode(chipCountByComparisonNode);
    dataToolTipRenderer.setScoreByMeasureItem(tool.getResultScoreByMeasureItem());

    // One preference drives both the legend and the cell renderer, so their colours match.
    boolean greenBlackRedColorScheme = tool.getPreferences().isColorSchemeGreenBlackRed();
    legend.setGreenScale(greenBlackRedColorScheme);
    dataValueRenderer.setGreenBlackRedColorScheme(greenBlackRedColorScheme);

    // Row height doubles as column width for the plot and the column selector, keeping cells
    // square; with the default 16, each cell is 16 by 16.
    int rowHeight = treeDownUpBaseSelector.getRowHeight();
    plot.setRowHeight(rowHeight);
    plot.setColumnWidth(rowHeight);
    measureItemXSelector.setColumnWidth(rowHeight);

    List<MeasureItem> measureItems = tool.getResultMeasureItems();
    measureItemXSelector.updateModel(measureItems);
    
    // Plot rows are the comparisons the tree currently displays, not every node in the tree.
    List<ComparisonNode> displayedComparisons = treeDownUpBaseSelector.getDisplayedElements();
    plot.updateModel(measureItems, displayedComparisons, tool.getResultData());

    List<ComparisonNode> displayedElements = treeDownUpBaseSelector.getDisplayedElements();
    // Chip counts are looked up in the same order as the displayed rows, so each count lines up
    // with its heat-map row.
    List<ComparisonChipCount> chipCounts = MapUtils.getMapValues(chipCountByComparisonNode, displayedElements);
    Technology technology = tool.getPlatform().getTechnology();
    chipCountYDecorator.updateModel(chipCounts, technology);
    chipCountYDecorator.setRowHeight(rowHeight);
  }

  @Override
  public void searchChanged(SearchChangeEvent event) {
    searchManager.searchChanged(event);
  }
  
  @Override
  public void setBaseVisible(boolean show) {
    treeDownUpBaseSelector.setBaseVisible(show);
  }
  
  @Override
  public void resetView() {
    // The row selector is reset, the column selection is cleared and the view is redrawn, without
    // reloading the tree model.
    treeDownUpBaseSelector.reset(); 
    measureItemXSelector.clearSelection();
    updateComponents();
  }

  public List<ComparisonNode> getSelectedDownTargets() {
    return treeDownUpBaseSelector.getSelectedDownTargets();
  }

  public List<ComparisonNode> getSelectedUpTargets() {
    return treeDownUpBaseSelector.getSelectedUpTargets();
  }

  public List<ComparisonNode> getSelectedBases() {
    return treeDownUpBaseSelector.getSelectedBases();
  }
  
  @Override
  public boolean hasSelectedCategories() {
    // True only when at least one down or up target and at least one base are selected; one up
    // target with no base gives false.
    return (!getSelectedDownTargets().isEmpty() || !getSelectedUpTargets().isEmpty())
        && !getSelectedBases().isEmpty();
  }

  @Override
  public void setCategoriesSelectionWarning() {
    super.setCategoriesSelectionWarning(false);
  }
  
  @Override
  public boolean allBasesSelected() {
    return treeDownUpBaseSelector.getSelectedBases().size() == tool.getTreeView().size();
  }

  @Override
  public DataExportOptions getDataExportOptions(String name) {
    // The name argument is not used; the options depend only on the result measure items.
    return dataExportProvider.createDataExportOptions(tool.getResultMeasureItems());
  }

  @Override
  public ExportMatrix getExportMatrix(DataExportOptions options) {
    List<MeasureItem> measureItems = tool.getResultMeasureItems();
    // Export columns are the tool's stored bases, not the view's current selection, and chip
    // counts follow that same order.
    List<ComparisonNode> profileElements = tool.getSelectedBases();
    Map<ComparisonNode, ComparisonChipCount> chipCountByComparisonNode = tool.getChipCountByComparisonNode();
    List<ComparisonChipCount> chipCounts = MapUtils.getMapValues(chipCountByComparisonNode, profileElements);
    MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> dataAccessor = tool.getResultData();

    // Each export is recorded with the platform and the number of exported measure items.
    DataExportTracker.update(tool.getPlatform(), measureItems.size());
    return dataExportProvider.createExportMatrix(measureItems, profileElements, chipCounts, dataAccessor, options,
        true);
  }

  @Override
  public void setSelected(List<ComparisonNode> selected) {
    treeDownUpBaseSelector.setSelected(selected); 
  }

  @Override
  public List<ComparisonNode> getSelected() {
    return treeDownUpBaseSelector.getSelected(); 
  }

  @Override
  public Optional<SignatureData> getSignatureData() {
    List<MeasureItem> measureItems = tool.getResultMeasureItems();
    // Unlike export, the signature is built from what is currently selected in the row selector.
    List<ComparisonNode> comparisonNodes = treeDownUpBaseSelector.getSelected();
    MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> dataAccessor = tool.getResultData();
    return signatureDataProvider.createSignature(measureItems, comparisonNodes, dataAccessor, true);
  }

}
