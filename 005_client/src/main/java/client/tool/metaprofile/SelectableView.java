/*
 * Lets the tool push a selection of profile elements into a view, read back what it kept, and
 * listen for changes.
 */
package client.tool.metaprofile;

import client.chart.selector.SelectorListener;

import java.util.List;

public abstract interface SelectableView<Y> {

  public abstract void setSelected(List<Y> selected);

  public abstract List<Y> getSelected();

  public abstract void addSelectorListener(SelectorListener<List<Y>> listener);
}
