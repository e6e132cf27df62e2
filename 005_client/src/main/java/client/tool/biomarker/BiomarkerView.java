/*
 * Base chart view for biomarker tools. createChart() places a dataset panel at the top and then
 * lets the subclass add its content. update() fills that panel from the tool's current state,
 * redraws through updateView() and keeps the scroll position relative to the content's growth. The
 * view relays category selection changes to registered listeners, which include the owning tool,
 * and relays selector changes through a ListenerManager.
 */
package client.tool.biomarker;

import client.chart.Chart;
import client.chart.ChartUtils;
import client.chart.controller.category.CategorySelectionEvent;
import client.chart.controller.category.CategorySelectionListener;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.ListenerManager;
import client.tool.ChartView;
import client.tool.DatasetPanel;
import client.tool.metaprofile.SelectableView;
import client.tool.metaprofile.SignatureDataView;

import domain.mapping.GenelType;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

  public abstract class BiomarkerView<T extends BiomarkerTool<?, Y>, Y> extends ChartView<T>
      implements CategorySelectionListener, SelectableView<Y>, SignatureDataView {

    /**
     * Receivers of the rebroadcast category events, called in registration order.
     */
    private List<CategorySelectionListener> listeners = new ArrayList<CategorySelectionListener>();
    private ListenerManager<SelectorListener<List<Y>>, SelectorEvent<List<Y>>> listenerManager =
      new ListenerManager<>(this,true,SelectorListener::selectorChanged);

    private DatasetPanel datasetPanel;

    public BiomarkerView(T tool,String name) {
      super(tool,name);
      
    }

    /**
     * Final, so every subclass gets the dataset panel as the top-most lead with grid width 4
     * before its own createChart(chart) adds the rest.
     */
    @Override
    protected final Chart createChart() {
      final Chart chart = new Chart();
      datasetPanel = new DatasetPanel(true, false);
      chart.addTopMostLead(datasetPanel);
      ChartUtils.setGridWidth(chart, datasetPanel, 4);

      createChart(chart);
      return chart;
    }

    /**
     * Stores the scroll position and content height first, so the offset can be restored after the
     * redraw changes the layout.
     */
    @Override
    public void update() {
      final Point oldViewPosition = scrollPane.getViewport().getViewPosition();
	  	final int oldHeight = scrollPane.getViewport().getView().getPreferredSize().height;

      datasetPanel.setDatasetDescription(tool.getNumberOfCategories(), this.getDataSetCategoryDescription(),
          tool.getChipSelection().getName());
      final GenelType genelType = tool.getPreferredGenelType();
      datasetPanel.setSearchSpaceGenelType(genelType);

      datasetPanel.setMeasureVisible(tool.hasResults());
      datasetPanel.setFoundMeasures(tool.getResultMeasureItems(), genelType);
      // The warning shows whenever Run would be disabled.
      datasetPanel.setWarningVisible(!tool.hasValidParameters());

      updateView();

      final int newHeight = scrollPane.getViewport().getView().getPreferredSize().height;
      // The offset shifts by the height change. For example, y = 200 with a height going from 1000
      // to 1300 gives y = 500. A view scrolled to the top (y = 0) stays at the top.
      int y = 0;
      if (oldViewPosition.y != 0) {
        y = oldViewPosition.y + (newHeight - oldHeight);
      }
      final Point newViewPosition = new Point(oldViewPosition.x, y);
      scrollPane.getViewport().setViewPosition(newViewPosition);
    }
    
    /**
     * Defaults to the category description of the tool's current profile. Subclasses may override
     * it.
     */
    protected String getDataSetCategoryDescription() {
      return tool.getCurrentProfile().getCategoryDescription();
    }
    
    /**
     * Final: measures are always hidden before the subclass's resetView() runs.
     */
    @Override
    public final void reset() {
      datasetPanel.setMeasureVisible(false);
      resetView();
    }

    /**
     * The view listens to its chart's category events itself and rebroadcasts each one with this
     * view as the source.
     */
    @Override
    public void categorySelectionChanged(CategorySelectionEvent e) {
      fireCategorySelectionChangeEvent();
    }

    public void addCategorySelectionListener(CategorySelectionListener listener) {
      listeners.add(listener);
    }

    public void removeCategorySelectionListener(CategorySelectionListener listener) {
      listeners.remove(listener);
    }

    /**
     * Iterates the ArrayList directly, so a listener must not add or remove listeners during
     * dispatch. Doing so would throw ConcurrentModificationException.
     */
    private void fireCategorySelectionChangeEvent() {
      CategorySelectionEvent event = new CategorySelectionEvent(this);
      for (CategorySelectionListener listener : listeners) {
        listener.categorySelectionChanged(event);
      }
    }


    @Override
    public void addSelectorListener(SelectorListener<List<Y>> listener) {
      this.listenerManager.addListener(listener);
    }

    /**
     * Passes a factory that builds each SelectorEvent from the source it receives and the given
     * selection. The tool's listener reacts by updating the toolbar.
     */
    protected void fireSelectorChanged(List<Y> selectedElements) {
      this.listenerManager.fireEvent(source -> new SelectorEvent<>(source, selectedElements));
    }


    protected abstract void createChart(final Chart  chart);
    public abstract void updateView();
    public abstract void resetView();
    public abstract boolean hasSelectedCategories();
    public abstract void setBaseVisible(boolean visible);

    /**
     * Helper for subclasses' setCategoriesSelectionWarning(), which decide when the warning should
     * be visible.
     */
    protected void setCategoriesSelectionWarning(boolean isVisible) {
      datasetPanel.setWarningVisible(isVisible);
    }

    public abstract void setCategoriesSelectionWarning();
    
    public abstract boolean allBasesSelected();

  }
