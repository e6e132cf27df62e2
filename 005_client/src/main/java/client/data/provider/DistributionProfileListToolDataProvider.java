/*
 * Supplies distribution statistics for list-based profile tools. List resolution and update
 * handling come from the absolute-statistics superclass. Here the accessor is a distribution
 * accessor, so each cell carries distribution statistics rather than plain absolute statistics.
 */
package client.data.provider;

import client.base.Genevestigator;
import client.data.accessor.DistributionStatisticsListViewAccessor;
import client.data.accessor.MatrixDataAccessor;
import client.dsl.DataService;
import client.model.measureitem.MeasureItem;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.list.ListView;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.DistributionStatistics;

public class DistributionProfileListToolDataProvider<Y extends ProfileElement>
    extends
      AbsoluteStatisticsToolDataProvider<Y, DistributionStatistics> {

  public DistributionProfileListToolDataProvider(Genevestigator genevestigator, Profile profile) {
    super(genevestigator, profile);
  }

  /**
   * Invoked from the inherited updateData on each refresh, with the list view and selected chips
   * already resolved for the current chip selection.
   */
  @Override
  protected MatrixDataAccessor<MeasureItem, Y, DistributionStatistics> getListViewDataAccessor(
      List<MeasureItem> measureItems, boolean logScale, DataService dataService,
      ListView<Y> listView, Map<Y, Set<Chip>> selectedChipsByElement) {
    return new DistributionStatisticsListViewAccessor<Y>(dataService, measureItems, listView,
        selectedChipsByElement, logScale);
  }

  /**
   * Must match the statistics type that the distribution list accessor yields for each cell.
   */
  @Override
  public Class<DistributionStatistics> getStatisticsClass() {
    return DistributionStatistics.class;
  }
}
