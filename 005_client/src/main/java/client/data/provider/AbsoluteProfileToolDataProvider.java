/*
 * Supplies absolute statistics for a tool working on a list view of profile elements. The
 * superclass resolves the list view and the selected chips for each update. This class only
 * supplies the accessor that turns them into per-measure-item statistics.
 */
package client.data.provider;

import client.base.Genevestigator;
import client.data.accessor.AbsoluteStatisticsListViewAccessor;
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

import util.math.statistics.AbsoluteStatistics;

public class AbsoluteProfileToolDataProvider<Y extends ProfileElement>
    extends
      AbsoluteStatisticsToolDataProvider<Y, AbsoluteStatistics> {

  public AbsoluteProfileToolDataProvider(Genevestigator genevestigator, Profile profile) {
    super(genevestigator, profile);
  }

  /**
   * Called by the inherited updateData each time data is refreshed. The returned accessor replaces
   * the previous one, and the logScale flag is passed through unchanged.
   */
  @Override
  protected MatrixDataAccessor<MeasureItem, Y, AbsoluteStatistics> getListViewDataAccessor(
      List<MeasureItem> measureItems, boolean logScale, DataService dataService,
      ListView<Y> listView, Map<Y, Set<Chip>> selectedChipsByElement) {
    return new AbsoluteStatisticsListViewAccessor<Y>(dataService, measureItems, listView,
        selectedChipsByElement, logScale);
  }

  /**
   * The returned class must agree with the statistics type produced by the accessor above.
   */
  @Override
  public Class<AbsoluteStatistics> getStatisticsClass() {
    return AbsoluteStatistics.class;
  }
}
