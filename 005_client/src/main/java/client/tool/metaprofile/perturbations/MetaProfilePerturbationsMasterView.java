/*
 * Builds the master chart of a perturbations view and keeps its three selectable parts in step:
 * the row controller, the plot and the right-hand comparison filter decorator. One selector
 * listener is shared by all three. It copies a selection to the parts that did not raise it, then
 * to the tool and to outside listeners. On each update, stale sorting measures are dropped and
 * statistics per comparison node are rebuilt. The tree view is then filtered and sorted through
 * the controller provider, and the plot and decorator are refreshed from the rows now displayed.
 * Filter edits made in the decorator go to the tool rather than being applied here.
 */
package client.tool.metaprofile.perturbations;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.XDecorator;
import client.chart.controller.ControllerEvent;
import client.chart.controller.ControllerListener;
import client.chart.controller.YController;
import client.chart.decorator.comparisonfilter.ComparisonFilter;
import client.chart.decorator.comparisonfilter.ComparisonFilterEvent;
import client.chart.decorator.comparisonfilter.ComparisonFilterListener;
import client.chart.decorator.comparisonfilter.ComparisonFilterYDecorator;
import client.chart.plot.twocategory.TwoCategoryPlot;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.data.accessor.MatrixDataAccessor;
import client.export.comparisonstatistics.ComparisonStatisticsExportProvider;
import client.export.provider.DataExportProvider;
import client.formatter.ComparisonNodeFormatter;
import client.formatter.Formatter;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.model.selection.SignatureData;
import client.signature.ComparisonStatisticsSignatureDataProvider;
import client.tool.masterdetail.master.ControllerProvider;
import client.tool.masterdetail.master.MasterView;

import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeView;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JComponent;

import util.math.statistics.ComparisonStatistics;

/**
 * Subclasses supply the top X decorator, the plot, the message panel, the measure selector and the
 * plot refresh; legend, top selector and bottom decorator are optional hooks returning null.
 */
@SuppressWarnings("serial")
public abstract class MetaProfilePerturbationsMasterView extends MasterView<MetaProfilePerturbationsTool, MeasureItem, ComparisonNode,ComparisonStatistics,ComparisonChipCount> implements ComparisonFilterListener {

  private static final String IMAGE_NAME = "Perturbations";
  
  private TwoCategoryPlot<MeasureItem, ComparisonNode,ComparisonStatistics> plot;

  private FilterResultLabel filterResultLabel;

  private ComparisonFilterYDecorator comparisonFilterYDecorator;

  private SelectorListener<List<ComparisonNode>> selectorListener;
  /**
   * When false, getComparator returns null and the sort column is NONE, so rows keep tree order.
   */
  protected boolean isSorted;
  private ComparisonStatisticsSignatureDataProvider signatureDataProvider;
  /**
   * Rebuilt on every update from the unfiltered tree; the pi-score comparator and the filter
   * decorator both read it.
   */
  private Map<ComparisonNode,ComparisonStatistics> statisticsByComparisonNode;

  /**
   * Written only as a side effect of getComparator, so applyFilter must run before
   * updateComponents hands it to the decorator.
   */
  private PerturbationsSortColumn sortColumn;

  public MetaProfilePerturbationsMasterView(MetaProfilePerturbationsTool tool, ControllerProvider<ComparisonNode> controllerProvider, boolean isSorted) {
    super(tool,controllerProvider);
    
    this.isSorted=isSorted;
    
    // Created before the inherited initialize runs, so getSignatureData has a provider from then
    // on.
    signatureDataProvider=new ComparisonStatisticsSignatureDataProvider();
    // Runs the inherited initialize explicitly, after isSorted is set; the override below makes
    // any other call to initialize on this class do nothing.
    super.initialize();
    // initializeListeners registers this listener on plot and comparisonFilterYDecorator, which
    // only createChart assigns, so both calls must come after the chart exists.
    selectorListener = createSelectorListener();
    initializeListeners();
  }

  @Override
  protected void initialize() {
    //nothing to do here by intent
  };

  @Override
  protected void createChart(Chart chart) {
    // Optional hooks: a component is added only when the subclass returns one, spanning 4 grid
    // columns for the legend and 3 for the top selector.
    JComponent legend = createLegend();
    if (legend!=null) {
      chart.addTopMostLead(legend);
      ChartUtils.setGridWidth(chart, legend, 4);
    }

    XDecorator topSelector = createTopSelector();
    if (topSelector!=null) {
      chart.addTopMostMainComponent(topSelector);
      ChartUtils.setGridWidth(chart, topSelector, 3);
    }

    // Always created, because applyFilter writes match counts to it on every non-empty update.
    filterResultLabel = new FilterResultLabel();
    chart.addTopMostTail(filterResultLabel);


    chart.setYController(controllerProvider.getController());


    XDecorator topXDecorator = createTopXDecorator();
    if (topXDecorator!=null) {
      chart.setTopXDecorator(topXDecorator);
      ChartUtils.setZeroInsets(chart, topXDecorator);
    }

    plot = createPlot();
    chart.setPlot(plot);
    ChartUtils.setZeroInsets(chart, plot);

    XDecorator bottomXDecorator = createBottomXDecorator();
    if (bottomXDecorator!=null) {
      chart.setBottomXDecorator(bottomXDecorator);
      ChartUtils.setZeroInsets(chart, bottomXDecorator);
    }

    // The filter decorator sits on the right and is the only part here not supplied by a subclass
    // hook.
    comparisonFilterYDecorator = new ComparisonFilterYDecorator(tool.getDataService(), tool.getPreferences());
    chart.setRightYDecorator(comparisonFilterYDecorator);
  }

  protected JComponent createLegend() {
    // by intent nothing to do
    return null;
  }

  protected XDecorator createTopSelector() {
    // by intent nothing to do
    return null;
  }

  protected abstract XDecorator createTopXDecorator();

  protected abstract TwoCategoryPlot<MeasureItem,ComparisonNode,ComparisonStatistics> createPlot();

  protected XDecorator createBottomXDecorator() {
    // by intent nothing to do
    return null;
  }

  /**
   * The controller is fetched once and captured, so the listener compares event sources against
   * that same instance.
   */
  protected SelectorListener<List<ComparisonNode>> createSelectorListener() {
    final YController<ComparisonNode> controller = controllerProvider.getController();

    SelectorListener<List<ComparisonNode>> selectorListener = new SelectorListener<List<ComparisonNode>>() {

      @Override
      public void selectorChanged(SelectorEvent<List<ComparisonNode>> event) {
        List<ComparisonNode> selectedElements = event.getSelectedElement(); 
        // The source of the event is skipped so it is not set again, and each other part is set
        // with false as its second argument.
        if (event.getSource()!=comparisonFilterYDecorator) {
          comparisonFilterYDecorator.setSelected(selectedElements, false);
        }
        if (event.getSource()!=controller) {
          controller.setSelected(selectedElements, false);
        }
        if (event.getSource()!=plot) {
          plot.setSelected(selectedElements, false);
        }
        // After the visible parts agree, the tool records the selection and outside listeners are
        // told.
        tool.setSelected(selectedElements);
        fireSelectorChanged(selectedElements);
      }
      
    };

    return selectorListener;
  }


  /**
   * This view listens for controller changes and filter changes; the shared selector listener is
   * added to the controller, the decorator and the plot.
   */
  protected void initializeListeners() {
    YController<ComparisonNode> controller = controllerProvider.getController();
    
    controller.addControllerListener(this);
    comparisonFilterYDecorator.addComparisonFilterListener(this);
    
    controller.addSelectorListener(selectorListener);
    comparisonFilterYDecorator.addSelectorListener(selectorListener);
    plot.addSelectorListener(selectorListener);
  }

  public void addControllerListener(ControllerListener listener) {
    controllerProvider.getController().addControllerListener(listener);
  }
  
  @Override
  public void comparisonFilterChanged(ComparisonFilterEvent e) {
    tool.setComparisonFilter(e.getComparisonFilter());
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  public void update() {
    List<MeasureItem> measureItems = getMeasureItemsForView();
    
    updateMessagePanel(measureItems);
    // With no measures, only the message panel is updated and the model, filter and components
    // keep their previous state.
    if (!measureItems.isEmpty()) {

      updateMeasureSelector();

      List<MeasureItem>sortingMeasureItems = getSortingMeasureItems();
      boolean sortingMeasuresModified = false;
      if (sortingMeasureItems!=null) {
        // Sorting measures that are no longer in the view are removed in place. For example, with
        // [A, B, C] and B gone, B is removed at i=1, C shifts to index 1, and i-- makes the next
        // pass check C.
        for (int i = 0; i < sortingMeasureItems.size(); i++) {
          MeasureItem singleSelected = sortingMeasureItems.get(i);
          if (!measureItems.contains(singleSelected)) {
            sortingMeasureItems.remove(singleSelected);
            // stay on the same index, the following element has moved into it
            i--;
            sortingMeasuresModified = true;
          }
        }
      }
      // The list is written back only when an item was removed.
      if (sortingMeasuresModified) {
        setSortingMeasureItems(sortingMeasureItems);
      }

      // Statistics cover every element of the unfiltered tree view; a null sorting list yields an
      // empty map.
      statisticsByComparisonNode = getStatisticsByComparisonNode(sortingMeasureItems, tool.getTreeView().getElements());

      applyFilter();

      Formatter<ComparisonNode> formatter = controllerProvider.getFormatter();
      // Only a ComparisonNodeFormatter receives the control and treatment chip maps; other
      // formatters are left unchanged.
      if (formatter instanceof ComparisonNodeFormatter) {
        ComparisonNodeFormatter comparisonNodeFormatter = (ComparisonNodeFormatter) formatter;
        comparisonNodeFormatter.setChipsByComparisonNodes(tool.getControlChipsByComparisonNode(), tool.getTreatmentChipsByComparisonNode());
      }

      updateComponents();
    }
  }

  protected abstract void updateMessagePanel(List<MeasureItem> measureItems);
  protected abstract void updateMeasureSelector();
  protected abstract void updatePlotComponents();

  /**
   * With more than one sorting measure, rows sort by pi score over the combined statistics. With a
   * list of size one or less, they sort by ratio of the single sorting measure, using the tool's
   * log-scale setting.
   */
  private Comparator<ComparisonNode> getComparator() {
    if (isSorted && getSortingMeasureItems()!=null) {
      if (getSortingMeasureItems().size()>1) {
        sortColumn=PerturbationsSortColumn.PISCORE;
        return new PiScoreComparator(statisticsByComparisonNode);
      } else {
        sortColumn=PerturbationsSortColumn.LOG2RATIO;
        return new  RatioComparator(getSortingMeasureItem(), tool.getDataAccessor(), tool.isLogScale());
      }
    } 
    sortColumn=PerturbationsSortColumn.NONE;
    return null;
  }

  private void applyFilter() {
    ComparisonFilter comparisonFilter = tool.getComparisonFilter();
    
    // The predicate's match counts are read only after the filtered view is built and handed to
    // the controller provider.
    ComparisonFilterPredicate predicate = new ComparisonFilterPredicate(getSortingMeasureItems(), comparisonFilter,tool.getDataAccessor());
    TreeView<ComparisonNode> filteredTreeView = new TreeView<ComparisonNode>(ComparisonNode.class, predicate, tool.getTreeView());
    controllerProvider.updateModel(filteredTreeView,getComparator());

    // The label gets matches and total; for example, 12 matches and 30 mismatches give 12 of 42.
    filterResultLabel.setNumMatches(predicate.getNumMatches(), predicate.getNumMatches() + predicate.getNumMisMatches());

    YController<ComparisonNode> controller = controllerProvider.getController();
    // The row header caption shows the organism and the number of matching rows.
    controller.setHeaderCaption(YController.createHeaderCaption(tool.getPlatform().getOrganism(), predicate.getNumMatches()));
  }

  /**
   * Also called on every controller change, so it returns early when there are no measures to
   * show.
   */
  private void updateComponents() {
    if (getMeasureItemsForView().isEmpty()) {
      return;
    }

    // Subclasses refresh the plot first; the decorator then uses the rows the controller displays.
    updatePlotComponents();

    ComparisonFilter comparisonFilter = tool.getComparisonFilter();
    YController<ComparisonNode> controller = controllerProvider.getController();

    comparisonFilterYDecorator.updateModel(controller.getDisplayedElements(), statisticsByComparisonNode, comparisonFilter, tool.getPreferences().getNamingSchemeByOrganism(), sortColumn);

    comparisonFilterYDecorator.setRowHeight(controller.getRowHeight());
    // Firing is off while the selection is copied, so the shared selector listener is not
    // triggered by this sync.
    comparisonFilterYDecorator.setEventFiringEnabled(false);
    comparisonFilterYDecorator.setSelected(controller.getSelected(), false);
    comparisonFilterYDecorator.setEventFiringEnabled(true);
  }

  /**
   * For a single measure, each node maps to that measure's statistics unchanged. For several
   * measures, each node combines them: the linear ratio of the measure with the smallest absolute
   * fold change, the largest p-value, and the sums of pi scores and treatment counts. For example,
   * fold changes -3 and 1.5 pick the second measure's ratio; p-values 0.01 and 0.2 give 0.2; pi
   * scores 2 and 1 give 3.
   */
  private Map<ComparisonNode, ComparisonStatistics> getStatisticsByComparisonNode(List<MeasureItem> measureItems, List<ComparisonNode> comparisonNodes) {
    MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> dataAccessor = tool.getDataAccessor();

    Map<ComparisonNode, ComparisonStatistics> statisticsByComparisonNode = new LinkedHashMap<ComparisonNode, ComparisonStatistics>();
    if (measureItems != null) {
      if (measureItems.size() == 1) {
        MeasureItem measureItem = measureItems.get(0);
        for (ComparisonNode comparisonNode : comparisonNodes) {
          statisticsByComparisonNode.put(comparisonNode, dataAccessor.get(measureItem, comparisonNode));
        }
      } else {
        for (ComparisonNode comparisonNode : comparisonNodes) {
          float minLinearRatio=Float.MAX_VALUE;
          float minFoldChange = Float.MAX_VALUE;
          // Float.MIN_VALUE is the smallest positive float, so the maximum starts just above zero.
          float maxPValue = Float.MIN_VALUE;
          float piScoreSum=0.0f;
          int treatmentCounts=0;

          for (MeasureItem measureItem : measureItems) {
            ComparisonStatistics cs = dataAccessor.get(measureItem, comparisonNode);
            if (Math.abs(cs.getFoldChange())<minFoldChange) {
              minFoldChange =  Math.abs(cs.getFoldChange());
              minLinearRatio=cs.getLinearRatio();
            }
            maxPValue = Math.max(maxPValue, cs.getPValue());
            piScoreSum += cs.getPiScore();
            treatmentCounts+=cs.getTreatmentCount();
          }

          // Nodes whose treatment counts sum to zero get no entry in the map.
          if (treatmentCounts>0) {
            statisticsByComparisonNode.put(comparisonNode, new ComparisonStatistics(treatmentCounts,minLinearRatio, maxPValue, piScoreSum));
          }
        }
      }
    }
    return statisticsByComparisonNode;
  }


  @Override
  public List<String> getImageExportNames() {
    return Arrays.asList(IMAGE_NAME);
  }

  /**
   * Each controller change re-syncs plot and decorator with the controller's current rows, row
   * height and selection.
   */
  @Override
  public void controllerChanged(ControllerEvent e) {
    updateComponents();
  }

  @Override
  protected MatrixDataAccessor<MeasureItem, ComparisonNode, ComparisonStatistics> getDataExportDataAccessor() {
    return tool.getDataAccessor();
  }

  @Override
  public DataExportProvider<ComparisonNode, ComparisonStatistics, ComparisonChipCount> getDataExportProvider() {
    return new ComparisonStatisticsExportProvider(tool.getDataService(), tool.getPreferences());
  }

  @Override
  public Optional<SignatureData> getSignatureData() {
    // The signature is built from the view's measures and current selection, with the tool's
    // log-scale setting.
    return signatureDataProvider.createSignature(getMeasureItemsForView(), getSelected(),tool.getDataAccessor(), tool.isLogScale());
  }

}
