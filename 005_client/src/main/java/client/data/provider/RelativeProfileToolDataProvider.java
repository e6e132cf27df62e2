/*
 * Supplies comparison statistics for relative profile tools, with comparison nodes as rows. Views
 * and chip counts come from the application's relative profile data provider. updateData fetches
 * treatment and control chip sets separately so that each comparison node's statistics can be
 * computed from its two chip groups.
 */
package client.data.provider;

import client.base.Genevestigator;
import client.data.accessor.ComparisonStatisticsAccessor;
import client.dsl.DataService;
import client.model.ComparisonChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.RelativeProfileDataProvider;
import client.model.selection.ChipSelection;

import domain.category.Profile;
import domain.category.list.ListView;
import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.math.statistics.ComparisonStatistics;

public class RelativeProfileToolDataProvider
    extends
      ListToolDataProvider<ComparisonNode, ComparisonStatistics, ComparisonChipCount> {
  /**
   * Obtained once from the Genevestigator instance at construction and used by every lookup and
   * update below.
   */
  private RelativeProfileDataProvider profileDataProvider;

  public RelativeProfileToolDataProvider(Genevestigator genevestigator, Profile profile) {
    super(genevestigator, profile);
    this.profileDataProvider = genevestigator.getRelativeProfileDataProvider();
  }

  @Override
  public ListView<ComparisonNode> getListView(ChipSelection chipSelection) {
    return profileDataProvider.getListView(profile, chipSelection);
  }

  @Override
  public Map<ComparisonNode, ComparisonChipCount> getChipCountsByProfileElement(
      ChipSelection chipSelection) {
    return profileDataProvider.getChipCountsByListElement(profile, chipSelection);
  }

  /**
   * Delegates to the shared utility, which merges the two chip groups of each node into one set.
   */
  @Override
  public Map<ComparisonNode, Set<Chip>> getChipsByProfileElement(ChipSelection chipSelection) {
    return RelativeProfileToolDataUtils.getChipsByProfileElement(profile, profileDataProvider,
        chipSelection);
  }

  /**
   * Each call replaces the inherited dataAccessor with a new comparison accessor built from the
   * current list elements. The list elements are passed as a plain list rather than as a list
   * view. Treatment and control chip maps are fetched in two separate provider calls for the same
   * profile and selection.
   */
  @Override
  public void updateData(List<MeasureItem> measureItems, ChipSelection chipSelection,
      boolean logScale) {
    DataService dataService = genevestigator.getDataService();
    ListView<ComparisonNode> listView = getListView(chipSelection);
    Map<ComparisonNode, Set<Chip>> selectedTreatmentChipsByElement = profileDataProvider
        .getSelectedTreatmentChipsByElement(profile, chipSelection);
    Map<ComparisonNode, Set<Chip>> selectedControlChipsByElement = profileDataProvider
        .getSelectedControlChipsByElement(profile, chipSelection);
    dataAccessor = new ComparisonStatisticsAccessor(dataService, measureItems,
        listView.getElements(), selectedTreatmentChipsByElement, selectedControlChipsByElement);
  }

  @Override
  public Class<ComparisonStatistics> getStatisticsClass() {
    return ComparisonStatistics.class;
  }
}
