/*
 * Shared base for tree-based tools that read absolute statistics from the application's absolute
 * profile data provider. Tree views, chip counts and chip sets are requested from that provider
 * for the profile and the element class clazz passed to the constructor. updateData resolves the
 * tree view and the selected chips and hands them to getTreeViewDataAccessor, which each subclass
 * implements to choose the accessor that the inherited dataAccessor field then holds.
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
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.MapUtils;
import util.math.statistics.AbsoluteStatistics;

/**
 * Data provider delivering {@link AbsoluteStatistics} for tools dealing with a
 * {@link domain.category.tree.TreeView}.
 */
public abstract class AbsoluteStatisticsTreeToolDataProvider<Y extends ProfileElement & Node<Y>, T extends AbsoluteStatistics>
    extends
      TreeToolDataProvider<Y, T, AbsoluteChipCount> {
  /**
   * Obtained once from the Genevestigator instance in the constructor and shared by all lookups
   * below.
   */
  private AbsoluteProfileDataProvider profileDataProvider;

  public AbsoluteStatisticsTreeToolDataProvider(Genevestigator genevestigator, Profile profile,
      Class<Y> clazz) {
    super(genevestigator, profile, clazz);
    this.profileDataProvider = genevestigator.getAbsoluteProfileDataProvider();
  }

  /**
   * The element class is passed along so the provider builds a tree of the requested node type.
   */
  @Override
  public TreeView<Y> getTreeView(ChipSelection chipSelection) {
    return profileDataProvider.getTreeView(profile, clazz, chipSelection);
  }

  /**
   * The tree view is requested from the provider directly rather than via getTreeView, so an
   * override of getTreeView does not alter the keys of this map.
   */
  @Override
  public Map<Y, Set<Chip>> getChipsByProfileElement(ChipSelection chipSelection) {
    Map<Y, Set<Chip>> selectedChipsByElement = profileDataProvider.getSelectedChipsByElement(
        profile, chipSelection);
    TreeView<Y> treeView = profileDataProvider.getTreeView(profile, clazz, chipSelection);
    return MapUtils.getMapOfSet(selectedChipsByElement, treeView.getElements());
  }

  /**
   * Counts are keyed by tree node and computed by the provider for this profile and element class.
   */
  @Override
  public Map<Y, AbsoluteChipCount> getChipCountsByProfileElement(ChipSelection selectedChipSets) {
    return profileDataProvider.getChipCountsByTreeNode(profile, clazz, selectedChipSets);
  }

  /**
   * Each call rebuilds the accessor from scratch, and the selected-chip map is fetched anew.
   * Repeated calls with the same arguments therefore still create a new accessor object each time.
   */
  @Override
  public void updateData(List<MeasureItem> measureItems, ChipSelection chipSelection,
      boolean logScale) {
    DataService dataService = genevestigator.getDataService();
    TreeView<Y> treeView = getTreeView(chipSelection);
    Map<Y, Set<Chip>> selectedChipsByElement = profileDataProvider.getSelectedChipsByElement(
        profile, chipSelection);
    dataAccessor = getTreeViewDataAccessor(measureItems, logScale, dataService, treeView,
        selectedChipsByElement);
  }

  /**
   * Receives the full tree view rather than a list, so a subclass may flatten or filter it before
   * building the accessor.
   */
  protected abstract MatrixDataAccessor<MeasureItem, Y, T> getTreeViewDataAccessor(
      List<MeasureItem> measureItems, boolean logScale, DataService dataService,
      TreeView<Y> treeView, Map<Y, Set<Chip>> selectedChipsByElement);
}
