/*
 * Shows a cluster tree along the x axis by wrapping an unrotated ClusterTreePanel in an
 * XDecorator. Selection, model updates, the selected range, preferred size, listeners and event
 * firing are all passed straight to the panel. The panel therefore holds every piece of state, and
 * this class only hosts it.
 */
package client.tool.clustering.hierarchical.visualization;

import algo.hc.ClusterNode;

import client.chart.XDecorator;
import client.chart.selector.Selector;
import client.chart.selector.SelectorListener;
import client.model.measureitem.MeasureItem;
import client.model.range.IntRange;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Displays the hierarchical clustering along the x axis.
 */
public class ClusterTreeSelectorX extends XDecorator implements Selector<ClusterNode> {

  private static final long serialVersionUID = 1L;

  private ClusterTreePanel<MeasureItem> clusterTreePanel;

  public ClusterTreeSelectorX(final boolean enabled) {
    // false keeps the tree unrotated, with leaves along the bottom edge in leaf-list order.
    clusterTreePanel = new ClusterTreePanel<>(false, enabled);
    add(clusterTreePanel);
  }

  public ClusterTreeSelectorX(boolean enabled, Color rangeColor) {
    this.clusterTreePanel = new ClusterTreePanel<>(false, enabled, rangeColor);

    add(clusterTreePanel);
  }

  @Override
  public ClusterNode getSelected() {
    return clusterTreePanel.getSelected();
  }

  @Override
  public void setSelected(final ClusterNode element) {
    clusterTreePanel.setSelected(element);
  }

  @Override
  public boolean setSelected(final ClusterNode element, final boolean shouldScroll) {
    return clusterTreePanel.setSelected(element, shouldScroll);
  }

  @Override
  public void clearSelection() {
    clusterTreePanel.clearSelection();
  }

  public IntRange getSelectedRange() {
    return clusterTreePanel.getSelectedRange();
  }

  public void updateModel(final ClusterNode rootNode) {
    clusterTreePanel.updateModel(rootNode);
  }

  /**
   * Reporting the panel's preferred size lets layout size this decorator to fit the tree.
   */
  @Override
  public Dimension getPreferredSize() {
    return clusterTreePanel.getPreferredSize();
  }

  @Override
  public void setPreferredSize(final Dimension preferredSize) {
    clusterTreePanel.setPreferredSize(preferredSize);
  }

  /**
   * The decorator and the inner panel are shown or hidden together.
   */
  @Override
  public void setVisible(final boolean aFlag) {
    super.setVisible(aFlag);
    clusterTreePanel.setVisible(aFlag);
  }

  @Override
  public void addSelectorListener(final SelectorListener<ClusterNode> listener) {
    clusterTreePanel.addSelectorListener(listener);
  }

  @Override
  public boolean isEventFiringEnabled() {
    return clusterTreePanel.isEventFiringEnabled();
  }

  @Override
  public void setEventFiringEnabled(final boolean enabled) {
    clusterTreePanel.setEventFiringEnabled(enabled);
  }
}
