/*
 * Supplies distribution statistics for tree-based profile tools. Unlike the mixed absolute
 * provider, the tree view is given to the accessor as is, without being flattened into a list.
 * Tree lookup, chip counts and the update sequence come from the tree-based superclass.
 */
package client.data.provider;

import client.base.Genevestigator;
import client.data.accessor.DistributionStatisticsTreeViewAccessor;
import client.data.accessor.MatrixDataAccessor;
import client.dsl.DataService;
import client.model.measureitem.MeasureItem;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.DistributionStatistics;

public class DistributionProfileTreeToolDataProvider<Y extends ProfileElement & Node<Y>>
    extends
      AbsoluteStatisticsTreeToolDataProvider<Y, DistributionStatistics> {

  public DistributionProfileTreeToolDataProvider(Genevestigator genevestigator, Profile profile,
      Class<Y> clazz) {
    super(genevestigator, profile, clazz);
  }

  /**
   * The whole tree view and the selected-chip map go to the tree accessor, along with the logScale
   * flag taken unchanged from updateData.
   */
  @Override
  protected MatrixDataAccessor<MeasureItem, Y, DistributionStatistics> getTreeViewDataAccessor(
      List<MeasureItem> measureItems, boolean logScale, DataService dataService,
      TreeView<Y> treeView, Map<Y, Set<Chip>> selectedChipsByElement) {
    return new DistributionStatisticsTreeViewAccessor<Y>(dataService, measureItems, treeView,
        selectedChipsByElement, logScale);
  }

  /**
   * Must agree with the statistics type that the tree accessor produces.
   */
  @Override
  public Class<DistributionStatistics> getStatisticsClass() {
    return DistributionStatistics.class;
  }
}
