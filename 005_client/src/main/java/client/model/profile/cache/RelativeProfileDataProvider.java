/*
 * Declares the comparison-profile reads that the caching proxy serves. Methods marked Cached with
 * no event types keep their results until the cache is cleared. Those listing the four selection
 * event types take the chip selection as their event value, so a change to that selection drops
 * their entries. The three overloads without the annotation, which take explicit chip sets, maps
 * or element lists, reach the implementation on every call.
 */
package client.model.profile.cache;

import client.event.SelectionEventType;
import client.model.ComparisonChipCount;
import client.model.selection.ChipSelection;

import domain.category.Profile;
import domain.category.list.ListView;
import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.List;
import java.util.Map;
import java.util.Set;

import util.lang.Pair;

public interface RelativeProfileDataProvider extends DataProvider<RelativeProfileDataProvider>
{
	/**
	 * Get Profile nodes.
	 * 
	 * @param profile
	 * @param platform
	 * @return
	 */
	@Cached(invalidationEventTypes = { })
	public List<ComparisonNode> getProfileElements(Profile profile, Platform platform);
	
	/**
	 * Get annotation nodes at the root,
	 * i.e. parentless annotation nodes. 
	 * Iterate to get a complete annotation tree
	 * starting from the root.
	 * 
	 * @param profile
	 * @param platform
	 * @return
	 */
	@Cached(invalidationEventTypes = { })
	public List<ComparisonNode> getRootElements(Profile profile, 
			Platform platform);
	
	/**
	 * Cached per selection: only events that carry this same selection, keyed by its id, drop the
	 * entry.
	 */
	@Cached(invalidationEventTypes = {SelectionEventType.SELECTION_DELETED, SelectionEventType.SELECTION_ELEMENTS_CHANGED, SelectionEventType.CUR_ELEMENTS_CHANGED, SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
	public Set<Chip> getSelectedChips(@InvalidationEventValue ChipSelection selection);

	/**
	 * Cached with no event types, so the result stays until the whole cache is cleared, whatever
	 * happens to selections.
	 */
	@Cached(invalidationEventTypes = { })
	public Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> getChipsByElement(Profile profile,
			Platform platform);

	@Cached(invalidationEventTypes = { })
	public Map<ComparisonNode, Set<Chip>> getTreatmentChipsByElement(Profile profile,
			Platform platform);
	
	@Cached(invalidationEventTypes = { })
	public Map<ComparisonNode, Set<Chip>> getControlChipsByElement(Profile profile,
			Platform platform);
	
	@Cached(invalidationEventTypes = {SelectionEventType.SELECTION_DELETED, SelectionEventType.SELECTION_ELEMENTS_CHANGED, SelectionEventType.CUR_ELEMENTS_CHANGED, SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
	public Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> 
			getSelectedChipsByElement(Profile profile, @InvalidationEventValue ChipSelection selection);
	
	/**
	 * Not annotated, so every call reaches the implementation, whatever chip set is passed.
	 */
	public Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> 
			getChipsByElement(Profile profile, Platform platform, Set<Chip> selectedChips);
	
	@Cached(invalidationEventTypes = {SelectionEventType.SELECTION_DELETED, SelectionEventType.SELECTION_ELEMENTS_CHANGED, SelectionEventType.CUR_ELEMENTS_CHANGED, SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
	public Map<ComparisonNode, Set<Chip>> 
			getSelectedTreatmentChipsByElement(Profile profile, @InvalidationEventValue ChipSelection selection);
	
	@Cached(invalidationEventTypes = {SelectionEventType.SELECTION_DELETED, SelectionEventType.SELECTION_ELEMENTS_CHANGED, SelectionEventType.CUR_ELEMENTS_CHANGED, SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
	public Map<ComparisonNode, Set<Chip>> 
			getSelectedControlChipsByElement(Profile profile, @InvalidationEventValue ChipSelection selection);
		
	
	/**
	 * Entries are recorded per selection, so a change to one selection leaves views cached for
	 * other selections in place.
	 */
	@Cached(invalidationEventTypes = {SelectionEventType.SELECTION_DELETED, SelectionEventType.SELECTION_ELEMENTS_CHANGED, SelectionEventType.CUR_ELEMENTS_CHANGED, SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
	public ListView<ComparisonNode> getListView(Profile profile, 
			@InvalidationEventValue ChipSelection selection);
	
	/**
	 * Not cached; each call with an explicit chip set is computed afresh.
	 */
	public ListView<ComparisonNode> getListView(
			Profile profile, Platform platform, Set<Chip> chips);
	
	@Cached(invalidationEventTypes = { })
	public ListView<ComparisonNode> getListView(Profile profile, Platform platform);
	
	/**
	 * Selection-independent tree that stays cached until clear.
	 */
	@Cached(invalidationEventTypes = { })
	public TreeView<ComparisonNode> getTreeView(Profile profile, Class<ComparisonNode> nodeClass, 
			Platform platform);
	
	/**
	 * Takes the selection as its event value, so any of the four listed events for that selection
	 * makes the next call rebuild the tree.
	 */
	@Cached(invalidationEventTypes = {SelectionEventType.SELECTION_DELETED, SelectionEventType.SELECTION_ELEMENTS_CHANGED, SelectionEventType.CUR_ELEMENTS_CHANGED, SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
	public TreeView<ComparisonNode> getTreeView(Profile profile, Class<ComparisonNode> nodeClass,
			@InvalidationEventValue ChipSelection selection);

	/**
	 * Not cached; the caller supplies the chip map and the filtered element list directly.
	 */
	public TreeView<ComparisonNode> getTreeView(Profile profile, Class<ComparisonNode> nodeClass, 
			Map<ComparisonNode, Set<Chip>> chipsByProfile, 
			List<ComparisonNode> filteredProfileElements);
	
	/**
	 * Follows the same invalidation rule as getListView for the same selection.
	 */
	@Cached(invalidationEventTypes = {SelectionEventType.SELECTION_DELETED, SelectionEventType.SELECTION_ELEMENTS_CHANGED, SelectionEventType.CUR_ELEMENTS_CHANGED, SelectionEventType.CUR_ACTIVE_STATE_CHANGED})
	public Map<ComparisonNode, ComparisonChipCount> getChipCountsByListElement(Profile profile,
			@InvalidationEventValue ChipSelection selection);

	/**
	 * Computes chip counts on the given selection.
	 * Cached entries are invalidated when the selection changes.
	 * 
	 * @param profile
	 * @param cls
	 * @param selection
	 * @return
	 */
	@Cached(invalidationEventTypes = { SelectionEventType.SELECTION_DELETED, SelectionEventType.SELECTION_ELEMENTS_CHANGED,  SelectionEventType.CUR_ELEMENTS_CHANGED, SelectionEventType.CUR_ACTIVE_STATE_CHANGED })
	public Map<ComparisonNode, ComparisonChipCount> getChipCountsByTreeNode(
			Profile profile, Class<ComparisonNode> cls, @InvalidationEventValue ChipSelection selection);

	/**
	 * Platform-based counts list no event types, so no selection event invalidates them.
	 */
	@Cached(invalidationEventTypes = { })
	public Map<ComparisonNode, ComparisonChipCount> getChipCountsByTreeNode(
			Profile profile, Class<ComparisonNode> cls, Platform platform);		
}
