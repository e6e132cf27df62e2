/*
 * Lets the tool give a view its sorting measure items and read back what the view kept.
 */
package client.tool.metaprofile;

import client.model.measureitem.MeasureItem;

import java.util.List;

public abstract interface SortedView {

  List<MeasureItem> getSortingMeasureItems();

  void setSortingMeasureItems(List<MeasureItem> sortingMeasureItems);

}
