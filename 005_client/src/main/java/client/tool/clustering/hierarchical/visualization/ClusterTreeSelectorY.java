/*
 * Shows a cluster tree along the y axis by wrapping a rotated ClusterTreePanel in a YDecorator,
 * with leaves on the right edge and the first leaf at the bottom. Apart from the header, the
 * footer and visibility, every method only forwards to the panel, which holds all selection and
 * layout state. getSelectedRange therefore already returns indexes mirrored to match the rotation.
 */
package client.tool.clustering.hierarchical.visualization;

import algo.hc.ClusterNode;

import client.chart.YDecorator;
import client.chart.selector.Selector;
import client.chart.selector.SelectorListener;
import client.model.range.IntRange;

import domain.category.ProfileElement;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Displays the hierarchical clustering along the y axis.
 */
public class ClusterTreeSelectorY<Y extends ProfileElement> extends YDecorator
    implements Selector<ClusterNode> {

  private static final long serialVersionUID = 1L;

  private ClusterTreePanel<Y> clusterTreePanel;

  public ClusterTreeSelectorY(final boolean enabled) {
    // true turns the panel a quarter turn, so clicks are mapped back through the inverse rotation
    // inside the panel.
    this.clusterTreePanel = new ClusterTreePanel<>(true, enabled);

    add(clusterTreePanel);
  }

  public ClusterTreeSelectorY(boolean enabled, Color rangeColor) {
    this.clusterTreePanel = new ClusterTreePanel<>(true, enabled, rangeColor);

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

  @Override
  public JComponent getHeaderComponent() {
    return null;
  }

  @Override
  public JComponent getFooterComponent() {
    return null;
  }

  /**
   * The preferred size is the panel's, so a size set through setPreferredSize here lands on the
   * panel and is read back from it.
   */
  @Override
  public Dimension getPreferredSize() {
    return clusterTreePanel.getPreferredSize();
  }

  @Override
  public void setPreferredSize(final Dimension preferredSize) {
    clusterTreePanel.setPreferredSize(preferredSize);
  }

  @Override
  public void setVisible(final boolean aFlag) {
    clusterTreePanel.setVisible(aFlag);

    super.setVisible(aFlag);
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
