/*
 * Declares the lookups that turn a Profile plus either a Platform or a ChipSelection into profile
 * elements, element-to-chip maps, sorted list and tree views, and per-element chip counts. Most
 * lookups come in a platform form and a selection form, and the selection form narrows the
 * platform result to the selection's chips. Every method except the getTreeView that takes a map
 * and roots carries @Cached. The selection-keyed ones name four selection event types, and the
 * platform-keyed ones name none.
 */
package client.model.profile.cache;

import client.event.SelectionEventType;
import client.model.AbsoluteChipCount;
import client.model.selection.ChipSelection;

import domain.category.Profile;
import domain.category.ProfileElement;
import domain.category.list.ListView;
import domain.category.tree.Node;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parameterises DataProvider with this interface itself, which is the type the implementation's
 * setHandler accepts.
 */
public interface AbsoluteProfileDataProvider extends DataProvider <AbsoluteProfileDataProvider> {

    /**
     * No selection event type is listed, and the implementation computes this from profile and
     * platform alone.
     */
    @Cached(invalidationEventTypes={})
    <Y extends ProfileElement> List<Y> getProfileElements(Profile profile, Platform platform);

    /**
     * Y must also be a Node so the roots can anchor a tree; the implementation picks them out of
     * the full getProfileElements list.
     */
    @Cached(invalidationEventTypes={})
    <Y extends ProfileElement&Node<Y>> List<Y> getRootElements(Profile profile, Platform platform);

    /**
     * Implemented with getChips(true); getAllSelectedChips below differs only in using
     * getChipsAll(true).
     */
    @Cached(invalidationEventTypes={
            SelectionEventType.SELECTION_DELETED,
            SelectionEventType.SELECTION_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
    Set<Chip> getSelectedChips(@InvalidationEventValue ChipSelection chipSelection);

    /**
     * Get a set of ALL selected Chips.
     */
    @Cached(invalidationEventTypes={
            SelectionEventType.SELECTION_DELETED,
            SelectionEventType.SELECTION_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
    Set<Chip> getAllSelectedChips(@InvalidationEventValue ChipSelection chipSelection);

    /**
     * Get a set of selected Chips relative to Profile: signal-only profiles use getSelectedChips,
     * the others getAllSelectedChips.
     */
    @Cached(invalidationEventTypes={
            SelectionEventType.SELECTION_DELETED,
            SelectionEventType.SELECTION_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
    Set<Chip> getSelectedChips(Profile profile, @InvalidationEventValue ChipSelection chipSelection);

    /**
     * Unfiltered element-to-chips map for every element the profile has on the platform; the
     * selection variants narrow this map rather than rebuild it.
     */
    @Cached(invalidationEventTypes={})
    <Y extends ProfileElement> Map<Y, Set<Chip>> getChipsByElement(Profile profile, Platform platform);

    /**
     * Based on the elements annotated for a given Profile, returns the chips for those elements,
     * restricted to the selected chips.
     */
    @Cached(invalidationEventTypes={
            SelectionEventType.SELECTION_DELETED,
            SelectionEventType.SELECTION_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
    <Y extends ProfileElement> Map<Y, Set<Chip>> getSelectedChipsByElement(
            Profile profile,
            @InvalidationEventValue ChipSelection chipSelection);

    /**
     * List view over all profile elements of the selection's platform, backed by the
     * selection-restricted chip map.
     */
    @Cached(invalidationEventTypes={
            SelectionEventType.SELECTION_DELETED,
            SelectionEventType.SELECTION_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
    <Y extends ProfileElement> ListView<Y> getListView(Profile profile, @InvalidationEventValue ChipSelection chipSelection);

    /**
     * Same list view, but backed by every chip per element on the platform.
     */
    @Cached(invalidationEventTypes={})
    <Y extends ProfileElement> ListView<Y> getListView(Profile profile, Platform platform);

    /**
     * clazz is handed to the TreeView constructor along with the roots and a chip predicate.
     */
    @Cached(invalidationEventTypes={})
    <Y extends ProfileElement&Node<Y>> TreeView<Y> getTreeView(Profile profile, Class<Y> clazz, Platform platform);

    /**
     * Tree variant backed by the selection-restricted chip map, while its roots still come from
     * the whole platform.
     */
    @Cached(invalidationEventTypes={
            SelectionEventType.SELECTION_DELETED,
            SelectionEventType.SELECTION_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
    <Y extends ProfileElement&Node<Y>> TreeView<Y> getTreeView(
            Profile profile,
            Class<Y> clazz,
            @InvalidationEventValue ChipSelection chipSelection);

    /**
     * getTreeView() with neither Platform nor ChipSelection as arguments is used when the chips by element
     * and the root elements are already available.
     */
    <Y extends ProfileElement&Node<Y>> TreeView<Y> getTreeView(
            Profile profile, Class<Y> clazz, Map<Y, Set<Chip>> chipsByElement, List<Y> rootElements);

    /**
     * Counts per list element, built from the list view, the chip map and a per-chip cell count
     * map.
     */
    @Cached(invalidationEventTypes={
            SelectionEventType.SELECTION_DELETED,
            SelectionEventType.SELECTION_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
    <Y extends ProfileElement> Map<Y, AbsoluteChipCount> getChipCountsByListElement(Profile profile,
            @InvalidationEventValue ChipSelection chipSelection);

    /**
     * Platform form of the list counts, using all chips per element.
     */
    @Cached(invalidationEventTypes={
    })
    <Y extends ProfileElement> Map<Y, AbsoluteChipCount> getChipCountsByListElement(Profile profile, Platform platform);

    /**
     * Tree-node counts for a selection; the cell counts cover only the chips left in the
     * selection-restricted map.
     */
    @Cached(invalidationEventTypes={
            SelectionEventType.SELECTION_DELETED,
            SelectionEventType.SELECTION_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ELEMENTS_CHANGED,
            SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
    <Y extends ProfileElement & Node<Y>> Map<Y, AbsoluteChipCount> getChipCountsByTreeNode(Profile profile,
            Class<Y> clazz,
            @InvalidationEventValue ChipSelection chipSelection);

    /**
     * Platform form of the tree-node counts.
     */
    @Cached(invalidationEventTypes = {
    })
    <Y extends ProfileElement & Node<Y>> Map<Y, AbsoluteChipCount> getChipCountsByTreeNode(Profile profile,
            Class<Y> clazz,
            Platform platform);
}
