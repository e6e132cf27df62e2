/*
 * Shared base for list-based tools that read absolute statistics from the application's absolute
 * profile data provider. Views, chip counts and chip sets are all delegated to that provider for
 * the profile held by the superclass. updateData combines them with the data service into a
 * MatrixDataAccessor, whose concrete type each subclass picks through getListViewDataAccessor.
 */
package client.data.provider;

import client.base.Genevestigator;
import client.data.accessor.MatrixDataAccessor;
import client.dsl.DataService;
import client.model.AbsoluteChipCount;
import client.model.measureitem.MeasureItem;
import client.model.profile.cache.AbsoluteProfileDataProvider;
import client.model.selection.ChipSelection;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.list.ListView;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;
import util.math.statistics.AbsoluteStatistics;

/**
 * Data provider delivering {@link AbsoluteStatistics} for tools dealing with a
 * {@link domain.category.list.ListView}.
 */
public abstract class AbsoluteStatisticsToolDataProvider<Y extends ProfileElement, T extends AbsoluteStatistics>
    extends
      ListToolDataProvider<Y, T, AbsoluteChipCount> {

  /**
   * Taken from the Genevestigator instance once at construction and used for every later view,
   * count and chip lookup.
   */
  private AbsoluteProfileDataProvider profileDataProvider;

  public AbsoluteStatisticsToolDataProvider(Genevestigator genevestigator, Profile profile) {
    super(genevestigator, profile);
    this.profileDataProvider = genevestigator.getAbsoluteProfileDataProvider();
  }

  @Override
  public ListView<Y> getListView(ChipSelection chipSelection) {
    return profileDataProvider.getListView(profile, chipSelection);
  }

  @Override
  public Map<Y, AbsoluteChipCount> getChipCountsByProfileElement(ChipSelection chipSelection) {
    return profileDataProvider.getChipCountsByListElement(profile, chipSelection);
  }

  /**
   * The list view is fetched from the provider directly rather than through getListView, so a
   * subclass overriding getListView does not change which elements key the returned map.
   */
  @Override
  public Map<Y, Set<Chip>> getChipsByProfileElement(ChipSelection chipSelection) {
    Map<Y, Set<Chip>> selectedChipsByElement = profileDataProvider.getSelectedChipsByElement(
        profile, chipSelection);
    ListView<Y> listView = profileDataProvider.getListView(profile, chipSelection);
    return MapUtils.getMapOfSet(selectedChipsByElement, listView.getElements());
  }

  /**
   * Each call builds a new accessor from the current measure items, selection and scale and stores
   * it in the inherited dataAccessor field, replacing the previous one. The list view and selected
   * chips are requested again on every call rather than cached here.
   */
  @Override
  public void updateData(List<MeasureItem> measureItems, ChipSelection chipSelection,
      boolean logScale) {
    DataService dataService = genevestigator.getDataService();
    ListView<Y> listView = getListView(chipSelection);
    Map<Y, Set<Chip>> selectedChipsByElement = profileDataProvider.getSelectedChipsByElement(
        profile, chipSelection);
    dataAccessor = getListViewDataAccessor(measureItems, logScale, dataService, listView,
        selectedChipsByElement);
  }

  /**
   * Subclasses create the accessor from the already resolved view and chip map; it becomes the
   * value that updateData stores.
   */
  protected abstract MatrixDataAccessor<MeasureItem, Y, T> getListViewDataAccessor(
      List<MeasureItem> measureItems, boolean logScale, DataService dataService,
      ListView<Y> listView, Map<Y, Set<Chip>> selectedChipsByElement);
}
