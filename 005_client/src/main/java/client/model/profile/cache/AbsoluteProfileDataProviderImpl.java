/*
 * Answers every provider lookup by delegating element lists, roots, chip maps and comparators to
 * one AbsoluteProfileFactory per Profile, then composing those results into views and counts.
 * Nested lookups chain through handler: getListView for a selection fetches
 * getSelectedChipsByElement, which in turn fetches getChipsByElement and getSelectedChips, so a
 * replacement set with setHandler sees each step. Selection-based results start from the
 * platform-based ones for chipSelection.getPlatform() and narrow them to the selection's chips.
 * CellCountUtils supplies cell counts and returns an empty map unless the platform's technology is
 * NGS_AGGR.
 */
package client.model.profile.cache;

import client.dsl.DataService;
import client.model.AbsoluteChipCount;
import client.model.profile.factory.AbsoluteProfileFactory;
import client.model.profile.factory.AnatomyProfileFactory;
import client.model.profile.factory.CellLineProfileFactory;
import client.model.profile.factory.CellTypeProfileFactory;
import client.model.profile.factory.FactorProfileFactory;
import client.model.profile.factory.MultiFactorProfileFactory;
import client.model.profile.factory.MutationProfileFactory;
import client.model.profile.factory.NeoplasmProfileFactory;
import client.model.profile.factory.PropertyNodeProfileFactory;
import client.model.profile.factory.SamplesProfileFactory;
import client.model.selection.ChipSelection;

import domain.category.ElementHavingChipsPredicate;
import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.list.ListView;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.ListUtils;

public class AbsoluteProfileDataProviderImpl implements AbsoluteProfileDataProvider {

    // internal calls go through the handler, which can be replaced via setHandler
    private AbsoluteProfileDataProvider handler = this;

    /**
     * Keyed by each factory's own getProfile(), so a second factory reporting the same Profile
     * replaces the first; a Profile with no factory maps to null.
     */
    private final Map<Profile, AbsoluteProfileFactory<? extends ProfileElement>> profileFactoryByProfile = new HashMap<>();

    private DataService dataService;

    /**
     * All factories share the same dataService. The multi-factor factory is given its Profile
     * explicitly and its own new anatomy, neoplasm and cell-line factory instances, separate from
     * the ones registered here.
     */
    public AbsoluteProfileDataProviderImpl(DataService dataService) {
        this.dataService = dataService;

        addFactory(new SamplesProfileFactory(dataService));
        addFactory(new AnatomyProfileFactory(dataService));
        addFactory(new CellTypeProfileFactory(dataService));
        addFactory(new NeoplasmProfileFactory(dataService));
        addFactory(new CellLineProfileFactory(dataService));
        addFactory(new MultiFactorProfileFactory(dataService, Profile.ANATOMY_NEOPLASM_CELL_LINE, Arrays.asList(
                new FactorProfileFactory[]{
                new AnatomyProfileFactory(dataService),
                new NeoplasmProfileFactory(dataService),
                new CellLineProfileFactory(dataService)
        })));
        addFactory(new MutationProfileFactory(dataService));
        addFactory(new PropertyNodeProfileFactory(dataService));
    }

    private void addFactory(AbsoluteProfileFactory<? extends ProfileElement> absoluteProfileFactory) {
        profileFactoryByProfile.put(absoluteProfileFactory.getProfile(), absoluteProfileFactory);
    }

    @Override
    public void setHandler(AbsoluteProfileDataProvider handler) {
        this.handler = handler;
    }

    /**
     * The cast is unchecked, so a wrong Y surfaces only later, when elements are used as Y. An
     * unregistered Profile yields null, and every caller dereferences the result at once, so such
     * a profile ends in a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private <Y extends ProfileElement> AbsoluteProfileFactory<Y> getProfileFactory(Profile profile) {
        return (AbsoluteProfileFactory<Y>)profileFactoryByProfile.get(profile);
    }

    @Override
    public <Y extends ProfileElement> List<Y> getProfileElements(Profile profile, Platform platform) {
        AbsoluteProfileFactory<Y> profileFactory = getProfileFactory(profile);
        // This is the only place element lists come straight from the factory; the other lookups
        // fetch them through handler.getProfileElements.
        return profileFactory.getElements(platform);
    }

    @Override
    public <Y extends ProfileElement&Node<Y>> List<Y> getRootElements(Profile profile, Platform platform) {
        AbsoluteProfileFactory<Y> profileFactory = getProfileFactory(profile);
        // The full element list is fetched through handler, and the factory picks the roots out of
        // it.
        List<Y> profileElements = handler.getProfileElements(profile, platform);
        return profileFactory.getRootElements(profileElements);
    }

    @Override
    public Set<Chip> getSelectedChips(@InvalidationEventValue ChipSelection chipSelection) {
        return chipSelection.getChips(true);
    }

    @Override
    public Set<Chip> getAllSelectedChips(@InvalidationEventValue ChipSelection chipSelection) {
        return chipSelection.getChipsAll(true);
    }

    @Override
    public Set<Chip> getSelectedChips(Profile profile, @InvalidationEventValue ChipSelection chipSelection) {
        // Only isSignalOnly() is read, so the Chip type argument given to the cast plays no part
        // here.
        AbsoluteProfileFactory<Chip> profileFactory = getProfileFactory(profile);

        Set<Chip> selectedChips;

        // Signal-only profiles get getChips(true), and all others get getChipsAll(true), each
        // through handler.
        if (profileFactory.isSignalOnly()) {
            selectedChips = handler.getSelectedChips(chipSelection);
        } else {
            selectedChips = handler.getAllSelectedChips(chipSelection);
        }

        return selectedChips;
    }

    @Override
    public <Y extends ProfileElement> Map<Y, Set<Chip>> getChipsByElement(Profile profile, Platform platform) {
        List<Y> profileElements = handler.getProfileElements(profile, platform);
        AbsoluteProfileFactory<Y> profileFactory = getProfileFactory(profile);
        return profileFactory.getChipsByElement(profileElements, platform);
    }

    @Override
    public <Y extends ProfileElement> Map<Y, Set<Chip>> getSelectedChipsByElement(Profile profile, @InvalidationEventValue ChipSelection chipSelection) {
        // The unfiltered map is looked up for the selection's platform, so it covers every element
        // of that platform before narrowing.
        Map<Y, Set<Chip>> chipsByElement = handler.getChipsByElement(profile, chipSelection.getPlatform());
        Set<Chip> selectedChips = handler.getSelectedChips(profile, chipSelection);
        // ListUtils.retainAll receives the map and a profile-dependent chip set, and isSignalOnly
        // decides which of the two selected-chip lookups fed that set.
        Map<Y, Set<Chip>> selectedChipsByElement = ListUtils.retainAll(chipsByElement, selectedChips);
        return selectedChipsByElement;
    }

    @Override
    public <Y extends ProfileElement> ListView<Y> getListView(Profile profile, @InvalidationEventValue ChipSelection chipSelection) {
        // Elements still come from the whole platform; only the chip map passed on is restricted
        // to the selection.
        List<Y> profileElements = handler.getProfileElements(profile, chipSelection.getPlatform());
        Map<Y, Set<Chip>> selectedChipsByElement = handler.getSelectedChipsByElement(profile, chipSelection);
        return getListView(profile, profileElements, selectedChipsByElement);
    }

    @Override
    public <Y extends ProfileElement> ListView<Y> getListView(Profile profile, Platform platform) {
        List<Y> profileElements = handler.getProfileElements(profile, platform);
        Map<Y, Set<Chip>> chipsByElement = handler.getChipsByElement(profile, platform);
        return getListView(profile, profileElements, chipsByElement);
    }

    /**
     * Shared by both list forms and called directly rather than through handler, because its
     * inputs are already fetched. The view gets every element plus a predicate over
     * chipsByElement, then is sorted in place with the profile's comparator.
     */
    private <Y extends ProfileElement> ListView<Y> getListView(
            Profile profile,
            List<Y> profileElements,
            Map<Y, Set<Chip>> chipsByElement) {
        ListView<Y> listView = new ListView<Y>(new ElementHavingChipsPredicate<Y>(chipsByElement), profileElements);
        AbsoluteProfileFactory<Y> profileFactory = getProfileFactory(profile);
        listView.sort(profileFactory.getComparator());
        return listView;
    }

    @Override
    public <Y extends ProfileElement&Node<Y>> TreeView<Y> getTreeView(Profile profile, Class<Y> clazz, Platform platform) {
        // Both inputs are fetched through handler, then the map-based getTreeView is called on
        // this object directly.
        Map<Y, Set<Chip>> chipsByElement = handler.getChipsByElement(profile, platform);
        List<Y> rootElements = handler.getRootElements(profile, platform);
        return getTreeView(profile, clazz, chipsByElement, rootElements);
    }

    @Override
    public <Y extends ProfileElement&Node<Y>> TreeView<Y> getTreeView(
            Profile profile,
            Class<Y> clazz,
            @InvalidationEventValue ChipSelection chipSelection) {
        // Roots come from the selection's platform unfiltered; the selection only acts through the
        // chip map inside the predicate.
        Map<Y, Set<Chip>> selectedChipsByElement = handler.getSelectedChipsByElement(profile, chipSelection);
        List<Y> rootElements = handler.getRootElements(profile, chipSelection.getPlatform());
        return getTreeView(profile, clazz, selectedChipsByElement, rootElements);
    }

    @Override
    public <Y extends ProfileElement&Node<Y>> TreeView<Y> getTreeView(
            Profile profile,
            Class<Y> clazz,
            Map<Y, Set<Chip>> chipsByElement,
            List<Y> rootElements) {
        // Builds the tree from clazz, the predicate and the roots, then sorts it with the same
        // factory comparator the list views use.
        ElementHavingChipsPredicate<Y> predicate = new ElementHavingChipsPredicate<>(chipsByElement);
        TreeView<Y> treeView = new TreeView<>(clazz, predicate, rootElements);
        AbsoluteProfileFactory<Y> profileFactory = getProfileFactory(profile);
        treeView.sort(profileFactory.getComparator());
        return treeView;
    }

    @Override
    public <Y extends ProfileElement> Map<Y, AbsoluteChipCount> getChipCountsByListElement(
            Profile profile,
            @InvalidationEventValue ChipSelection chipSelection) {
        // The map and the list view are fetched separately through handler, and getListView
        // fetches the same selected map again internally.
        Map<Y, Set<Chip>> selectedChipsByElement = handler.getSelectedChipsByElement(profile, chipSelection);
        ListView<Y> listView = handler.getListView(profile, chipSelection);
        // Cell counts here are looked up from the selection's own getChips() set rather than from
        // the map passed to getChipCounts.
        Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, chipSelection);
        return ChipCountUtils.getChipCounts(
                listView,
                selectedChipsByElement,
                cellCountByChipId);
    }

    @Override
    public <Y extends ProfileElement> Map<Y, AbsoluteChipCount> getChipCountsByListElement(Profile profile, Platform platform) {
        Map<Y, Set<Chip>> chipsByElement = handler.getChipsByElement(profile, platform);
        ListView<Y> listView = handler.getListView(profile, platform);
        // Cell counts cover the union of all chips in the platform-wide map, and stay empty unless
        // the platform is NGS_AGGR.
        Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, platform, chipsByElement);
        return ChipCountUtils.getChipCounts(listView, chipsByElement, cellCountByChipId);
    }

    @Override
    public <Y extends ProfileElement&Node<Y>> Map<Y, AbsoluteChipCount> getChipCountsByTreeNode(
            Profile profile,
            Class<Y> clazz,
            @InvalidationEventValue ChipSelection chipSelection) {
        Map<Y, Set<Chip>> selectedChipsByElement = handler.getSelectedChipsByElement(profile, chipSelection);
        TreeView<Y> treeView = handler.getTreeView(profile, clazz, chipSelection);
        // Cell counts cover only the chips left in the selection-restricted map.
        Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, chipSelection.getPlatform(), selectedChipsByElement);
        return ChipCountUtils.getChipCounts(
                treeView,
                selectedChipsByElement,
                cellCountByChipId);
    }

    @Override
    public <Y extends ProfileElement&Node<Y>> Map<Y, AbsoluteChipCount> getChipCountsByTreeNode(
            Profile profile,
            Class<Y> clazz,
            Platform platform) {
        Map<Y, Set<Chip>> chipsByElement = handler.getChipsByElement(profile, platform);
        TreeView<Y> treeView = handler.getTreeView(profile, clazz, platform);
        Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, platform, chipsByElement);
        return ChipCountUtils.getChipCounts(treeView, chipsByElement, cellCountByChipId);
    }
}
