/*
 * Supplies absolute statistics for a tool whose profile elements come from a tree view but are
 * served to the accessor as a flat list. Tree lookup, chip counts and the rebuild of the data
 * accessor on each update are inherited from the tree-based superclass. Only the accessor
 * construction and the reported statistics type are defined here.
 */
package client.data.provider;

import client.base.Genevestigator;
import client.data.accessor.AbsoluteStatisticsListViewAccessor;
import client.data.accessor.MatrixDataAccessor;
import client.dsl.DataService;
import client.model.measureitem.MeasureItem;

import domain.category.ElementHavingChipsPredicate;
import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.list.ListView;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.AbsoluteStatistics;

public class AbsoluteProfileMixedToolDataProvider<Y extends ProfileElement & Node<Y>>
    extends
      AbsoluteStatisticsTreeToolDataProvider<Y, AbsoluteStatistics> {

  public AbsoluteProfileMixedToolDataProvider(Genevestigator genevestigator, Profile profile,
      Class<Y> clazz) {
    super(genevestigator, profile, clazz);
  }

  /**
   * The tree's elements are flattened in depth-first order, and the list keeps only those accepted
   * by a predicate built from the selected-chips map. The list-based accessor then reads
   * statistics row by row in that filtered order.
   */
  @Override
  protected MatrixDataAccessor<MeasureItem, Y, AbsoluteStatistics> getTreeViewDataAccessor(
      List<MeasureItem> measureItems, boolean logScale, DataService dataService,
      TreeView<Y> treeView, Map<Y, Set<Chip>> selectedChipsByElement) {
    ElementHavingChipsPredicate categoryPredicate = new ElementHavingChipsPredicate(
        selectedChipsByElement);
    ListView<Y> listView = new ListView<Y>(categoryPredicate, treeView.getElementsDepthFirst());
    return new AbsoluteStatisticsListViewAccessor<Y>(dataService, measureItems, listView,
        selectedChipsByElement, logScale);
  }

  /**
   * Reports the plain absolute statistics type, matching the T that the accessor built above
   * yields.
   */
  @Override
  public Class<AbsoluteStatistics> getStatisticsClass() {
    return AbsoluteStatistics.class;
  }
}
