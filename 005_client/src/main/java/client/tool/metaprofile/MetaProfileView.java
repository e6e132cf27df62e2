/*
 * Base for the tool's chart views: it builds a chart with a dataset panel on top and lets the
 * subclass add the rest, relays row selection to listeners the tool registers, and builds exports.
 * Export matrices combine the subclass's measure items, profile elements, data accessor and export
 * provider with the tool's chip counts per element. Sorting measure items coming from the tool are
 * narrowed to those the view shows, falling back to the view's first item.
 */
package client.tool.metaprofile;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;
import client.data.accessor.MatrixDataAccessor;
import client.export.DataExportOptions;
import client.export.ExportMatrix;
import client.export.provider.DataExportProvider;
import client.model.ChipCount;
import client.model.measureitem.MeasureItem;
import client.tool.ChartView;
import client.tool.DatasetPanel;
import client.tool.ViewName;
import client.usage.DataExportTracker;

import domain.category.ProfileElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.MapUtils;

public abstract class MetaProfileView<A extends MetaProfileTool<X,Y, ? super T, C>, X, Y extends ProfileElement, T, C extends ChipCount> extends ChartView<A>
implements SelectableView<Y>, SortedView, SignatureDataView {

  /**
   * Events fired here are delivered to listeners through SelectorListener::selectorChanged.
   */
  private ListenerManager<SelectorListener<List<Y>>,SelectorEvent<List<Y>>> listenerManager = new ListenerManager<>(this, true, SelectorListener::selectorChanged);
  private DatasetPanel datasetPanel;
  /**
   * Null until setSortingMeasureItems is first called.
   */
  private List<MeasureItem> sortingMeasureItems;

  public MetaProfileView(A tool, ViewName name) {
    super(tool, name);
  }

  @Override
  public void addSelectorListener(SelectorListener<List<Y>> listener) {
    listenerManager.addListener(listener);
  }

  protected void fireSelectorChanged(final List<Y> selectedElements) {
    listenerManager.fireEvent(source -> new SelectorEvent<>(source, selectedElements));
  }

  @Override
  protected final Chart createChart() {
    Chart chart = new Chart();

    // The panel is created only here, so updateDataset must not run before createChart. It spans a
    // grid width of 4.
    datasetPanel = new DatasetPanel();
    chart.addTopMostLead(datasetPanel);
    ChartUtils.setGridWidth(chart, datasetPanel, 4);

    createChart(chart);

    return chart;
  }

  protected abstract void createChart(Chart chart);

  protected void updateDataset(int numCategories, List<MeasureItem> measureItems) {
    // Uses the current profile's category description as the default.
    updateDataset(numCategories, tool.getCurrentProfile().getCategoryDescription(), measureItems);
  }

  protected void updateDataset(int numCategories, String categoryDescription, List<MeasureItem> measureItems) {
    datasetPanel.setDatasetDescription(numCategories, categoryDescription, tool.getChipSelection().getName());
    datasetPanel.setMeasureDataset(measureItems, tool.getGenelSelection());
  }

  @Override
  public DataExportOptions getDataExportOptions(String name) {
    return getDataExportProvider().createDataExportOptions(getDataExportMeasureItems());
  }

  @Override
  public ExportMatrix getExportMatrix(DataExportOptions options) {
    List<MeasureItem> measureItems = getDataExportMeasureItems();
    List<Y> profileElements = getDataExportProfileElements();
    Map<Y,C> chipCountsByProfileElement = tool.getChipCountsByProfileElement();
    // Chip counts are looked up for the export's profile elements, so they follow the element
    // order.
    List<C> chipCounts = MapUtils.getMapValues(chipCountsByProfileElement, profileElements);
    MatrixDataAccessor<MeasureItem, Y, T> dataAccessor = getDataExportDataAccessor();

    // track the number of exported measure items
    DataExportTracker.update(tool.getPlatform(), measureItems.size());

    return getDataExportProvider().createExportMatrix(measureItems, profileElements, chipCounts, dataAccessor, options, tool.isLogScale());
  }

  protected abstract List<MeasureItem> getDataExportMeasureItems();

  protected abstract List<Y> getDataExportProfileElements();

  protected abstract MatrixDataAccessor<MeasureItem, Y, T> getDataExportDataAccessor();

  protected abstract DataExportProvider<Y, T, C> getDataExportProvider();

  @Override
  public final List<MeasureItem> getSortingMeasureItems() {
    return sortingMeasureItems;
  }

  @Override
  public void setSortingMeasureItems(List<MeasureItem> sortingMeasureItems) {
    this.sortingMeasureItems = filterSortingMeasureItemsForView(sortingMeasureItems);
  }

  protected final MeasureItem getSortingMeasureItem() {
    if (sortingMeasureItems != null && sortingMeasureItems.size() > 0) {
      return sortingMeasureItems.get(0);
    }
    return null;
  }

  protected abstract List<MeasureItem> getMeasureItemsForView();

  /**
   * Example: input [A, B] with view items [B, C] gives [B]; input [D], null or empty gives [B] via
   * the fallback; a view with no items gives an empty list.
   */
  private List<MeasureItem> filterSortingMeasureItemsForView(List<MeasureItem> sortingMeasureItems) {
    List<MeasureItem> sortingMeasureItemsForView = new ArrayList<>();
    List<MeasureItem> measureItemsForView = getMeasureItemsForView();
    if (sortingMeasureItems != null && sortingMeasureItems.size() > 0) {
      // filter the sorting measure items which are contained in the measure items for the view
      for(MeasureItem sortingMeasureItem: sortingMeasureItems) {
        if (measureItemsForView.contains(sortingMeasureItem)) {
          sortingMeasureItemsForView.add(sortingMeasureItem);
        }
      }
    }
    // use the first measure item of the view if no sorting measure item is available
    if (sortingMeasureItemsForView.isEmpty() && measureItemsForView.size() > 0) {
      sortingMeasureItemsForView.add(measureItemsForView.get(0));
    }
    return sortingMeasureItemsForView;
  }

}
