/*
 * Serves the relative profile for the client model. It loads ComparisonNode elements through a
 * RelativeProfileFactory and maps them to treatment and control chip sets. It wraps them in
 * sorted, filtered ListView and TreeView objects and turns those into ComparisonChipCount maps.
 * Every method gets its inputs through handler rather than this, so whatever provider setHandler
 * installs sees each nested call. Data moves from elements to chips by element, then to a view,
 * then to counts, and the selection-based count methods carry @Cached with the selection events
 * that invalidate them.
 */
package client.model.profile.cache;

import client.dsl.DataService;
import client.event.SelectionEventType;
import client.model.ComparisonChipCount;
import client.model.profile.factory.RelativeProfileFactory;
import client.model.selection.ChipSelection;

import domain.category.ElementHavingChipsPredicate;
import domain.category.Profile;
import domain.category.list.ListView;
import domain.category.tree.ComparisonNode;
import domain.category.tree.TreeView;
import domain.experiment.Chip;
import domain.organism.Platform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import util.lang.Pair;

/**
 * Implementation of profile data provider for relative profiles.
 * 
 */
public class RelativeProfileDataProviderImpl implements RelativeProfileDataProvider {
	/**
	 * Receives every nested lookup; it defaults to this, so without setHandler the calls go
	 * straight back into this instance.
	 */
	private RelativeProfileDataProvider handler;
	/**
	 * Holds one factory per profile, and only PERTURBATION is registered, so each method that
	 * looks up a factory expects that profile; any other key yields null from get.
	 */
	private final Map<Profile, RelativeProfileFactory> profileFactoryByProfile;
	private DataService dataService;

	public RelativeProfileDataProviderImpl(DataService dataService) {
		this.dataService = dataService;
		handler = this;
		profileFactoryByProfile = new HashMap<Profile, RelativeProfileFactory>();
		profileFactoryByProfile.put(Profile.PERTURBATION, new RelativeProfileFactory(dataService));
	}

	/**
	 * Replaces the receiver of every nested call made below, for example
	 * getTreatmentChipsByElement asking handler.getChipsByElement, so results then come from the
	 * installed handler.
	 */
	public void setHandler(RelativeProfileDataProvider handler) {
		this.handler = handler;
	}

	/**
	 * Ordered comparison elements for the profile.
	 */
	public List<ComparisonNode> getProfileElements(Profile profile, Platform platform) {
		// Calls the factory directly, not through handler; the other methods get elements via
		// handler.getProfileElements, which lands here while handler is this.
		RelativeProfileFactory profileFactory = profileFactoryByProfile.get(profile);
		return profileFactory.getElements(platform);
	}
	
	/**
	 * Root elements for display within trees.
	 */
	public List<ComparisonNode> getRootElements(Profile profile, Platform platform) {
		RelativeProfileFactory profileFactory = profileFactoryByProfile.get(profile);
		// Elements come through handler so a replaced handler can supply them; the factory then
		// reduces the full element list to its roots.
		List<ComparisonNode> profileElements = handler.getProfileElements(profile, platform);
		return profileFactory.getRootElements(profileElements);
	}
	
	/**
	 * The selection parameter is tagged as the invalidation event value, as in the other
	 * selection-based methods.
	 */
	public Set<Chip> getSelectedChips(@InvalidationEventValue ChipSelection chipSelection) {
		return chipSelection.getChips(true);
	}

	/**
	 * The pair's first map holds treatment chips and its second holds control chips per element,
	 * which is how getTreatmentChipsByElement and getControlChipsByElement read it.
	 */
	public Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> getChipsByElement(Profile profile, Platform platform) {
		List<ComparisonNode> profileElements = handler.getProfileElements(profile, platform);
		RelativeProfileFactory profileFactory = profileFactoryByProfile.get(profile);
		return profileFactory.getChipsByElement(profileElements, platform);
	}

	public Map<ComparisonNode, Set<Chip>> getTreatmentChipsByElement(Profile profile, Platform platform) {
		Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> chipsByElement = handler.getChipsByElement(profile, platform);
		return chipsByElement.getFirst();
	}

	public Map<ComparisonNode, Set<Chip>> getControlChipsByElement(Profile profile, Platform platform) {
		Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> chipsByElement = handler.getChipsByElement(profile, platform);
		return chipsByElement.getSecond();
	}

	public Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> getSelectedChipsByElement(Profile profile, @InvalidationEventValue ChipSelection chipSelection) {
		// The platform is taken from the selection, so the elements match it, and the factory
		// groups only the selected chips instead of all chips of the platform.
		Platform platform = chipSelection.getPlatform();
		Set<Chip> selectedChips = handler.getSelectedChips(chipSelection);
		List<ComparisonNode> profileElements = handler.getProfileElements(profile, platform);
		RelativeProfileFactory profileFactory = profileFactoryByProfile.get(profile);
		return profileFactory.getChipsByElement(profileElements, selectedChips);
	}

	public Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> getChipsByElement(Profile profile, Platform platform, Set<Chip> chips) {
		List<ComparisonNode> profileElements = handler.getProfileElements(profile, platform);
		RelativeProfileFactory profileFactory = profileFactoryByProfile.get(profile);
		return profileFactory.getChipsByElement(profileElements, chips);
	}
	
	public Map<ComparisonNode, Set<Chip>> getSelectedTreatmentChipsByElement(Profile profile, @InvalidationEventValue ChipSelection chipSelection) {
		Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> selectedChipsByElement = handler.getSelectedChipsByElement(profile, chipSelection);
		return selectedChipsByElement.getFirst();
	}

	public Map<ComparisonNode, Set<Chip>> getSelectedControlChipsByElement(Profile profile, @InvalidationEventValue ChipSelection chipSelection) {
		Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> selectedChipsByElement = handler.getSelectedChipsByElement(profile, chipSelection);
		return selectedChipsByElement.getSecond();
	}

	/**
	 * The three getListView overloads differ only in the chip map that filters elements: selected
	 * treatment chips here, treatment chips of an explicit chip set next, all treatment chips of
	 * the platform last. Each passes only the treatment map, so control chips never decide which
	 * elements are shown.
	 */
	public ListView<ComparisonNode> getListView(Profile profile, @InvalidationEventValue ChipSelection chipSelection) {
		List<ComparisonNode> profileElements = handler.getProfileElements(profile, chipSelection.getPlatform());
		Map<ComparisonNode, Set<Chip>> selectedTreatmentChipsByElement = handler.getSelectedTreatmentChipsByElement(profile, chipSelection);
		return getListView(profile, profileElements, selectedTreatmentChipsByElement);
	}

	public ListView<ComparisonNode> getListView(Profile profile, Platform platform,
			Set<Chip> chips) {
		List<ComparisonNode> profileElements = handler.getProfileElements(profile, platform);
		Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> chipsByElement = handler.getChipsByElement(profile, platform, chips);
		Map<ComparisonNode, Set<Chip>> treatmentChipsByElement = chipsByElement.getFirst();
		return getListView(profile, profileElements, treatmentChipsByElement);
	}

	public ListView<ComparisonNode> getListView(Profile profile, Platform platform) {
		List<ComparisonNode> profileElements = handler.getProfileElements(profile, platform);
		Map<ComparisonNode, Set<Chip>> treatmentChipsByElement = handler.getTreatmentChipsByElement(profile, platform);
		return getListView(profile, profileElements, treatmentChipsByElement);
	}
	
	/**
	 * Builds the view over the full element list with a predicate on chipsByElement, then sorts it
	 * with the same factory comparator the tree views use, so list and tree order agree.
	 */
	private ListView<ComparisonNode> getListView(Profile profile, List<ComparisonNode> profileElements, Map<ComparisonNode, Set<Chip>> chipsByElement) {
		ListView<ComparisonNode> listView = new ListView<ComparisonNode>(new ElementHavingChipsPredicate(chipsByElement), profileElements);
		RelativeProfileFactory profileFactory = profileFactoryByProfile.get(profile);
		listView.sort(profileFactory.getComparator());
		return listView;
	}
	
	/**
	 * Tree views start from root elements rather than all elements; this overload filters by all
	 * treatment chips of the platform, the next one by the selected ones.
	 */
	public TreeView<ComparisonNode> getTreeView(Profile profile, Class<ComparisonNode> clazz, Platform platform) {
		List<ComparisonNode> rootElements = handler.getRootElements(profile, platform);
		Map<ComparisonNode, Set<Chip>> treatmentChipsByElement = handler.getTreatmentChipsByElement(profile, platform);
		return getTreeView(profile, clazz, treatmentChipsByElement, rootElements);
	}

	public TreeView<ComparisonNode> getTreeView(Profile profile, Class<ComparisonNode> clazz, @InvalidationEventValue ChipSelection chipSelection) {
		List<ComparisonNode> rootElements = handler.getRootElements(profile, chipSelection.getPlatform());
		Map<ComparisonNode, Set<Chip>> selectedTreatmentChipsByElement = handler.getSelectedTreatmentChipsByElement(profile, chipSelection);
		return getTreeView(profile, clazz, selectedTreatmentChipsByElement, rootElements);
	}

	public TreeView<ComparisonNode> getTreeView(Profile profile, Class<ComparisonNode> clazz, Map<ComparisonNode, Set<Chip>> treatmentChipsByElement, List<ComparisonNode> rootElements) {
		ElementHavingChipsPredicate<ComparisonNode> predicate = new ElementHavingChipsPredicate<ComparisonNode>(treatmentChipsByElement);
		TreeView<ComparisonNode> treeView = new TreeView<ComparisonNode>(clazz, predicate, rootElements);
		RelativeProfileFactory profileFactory = profileFactoryByProfile.get(profile);
		treeView.sort(profileFactory.getComparator());
		return treeView;
	}
	
	/**
	 * @return Mapping of list elements to {@link ComparisonChipCount} objects, where
	 *	the treatment chips and control chips are filtered by the given {@link ChipSelection}.
	 */
	@Cached(
			invalidationEventTypes = { 
				SelectionEventType.CUR_ELEMENTS_CHANGED,
				SelectionEventType.SELECTION_DELETED,
				SelectionEventType.CUR_ACTIVE_STATE_CHANGED
			})
	public Map<ComparisonNode, ComparisonChipCount> getChipCountsByListElement(Profile profile, 
			@InvalidationEventValue ChipSelection chipSelection) {
		
		// The result is cached and dropped when the current elements, the selection itself or its
		// active state change. The view, the selected pair and the cell counts all derive from the
		// same selection before ChipCountUtils combines them.
		ListView<ComparisonNode> listView = handler.getListView(profile, chipSelection);
		Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> selectedChipsByElement = handler.getSelectedChipsByElement(profile, chipSelection);
		Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, chipSelection);
		return ChipCountUtils.getChipCounts(listView, selectedChipsByElement.getFirst(), selectedChipsByElement.getSecond(), cellCountByChipId);
	}
	
	/**
	 * @return Mapping of tree nodes to {@link ComparisonChipCount} objects, where
	 *	the treatment chips and control chips are filtered by the given {@link ChipSelection}.
	 */
	@Cached(
			invalidationEventTypes = { 
				SelectionEventType.CUR_ELEMENTS_CHANGED,
				SelectionEventType.SELECTION_DELETED,
				SelectionEventType.CUR_ACTIVE_STATE_CHANGED
			})
	public Map<ComparisonNode, ComparisonChipCount> getChipCountsByTreeNode(Profile profile, Class<ComparisonNode> clazz, @InvalidationEventValue ChipSelection chipSelection) {
		// Tree counterpart of getChipCountsByListElement, with the same cache invalidation; the
		// nodes come from the selection's tree view instead of the flat list.
		TreeView<ComparisonNode> treeView = handler.getTreeView(profile, clazz, chipSelection);
		Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> selectedChipsByElement = handler.getSelectedChipsByElement(profile, chipSelection);
		Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, chipSelection);
		return ChipCountUtils.getChipCounts(treeView, selectedChipsByElement.getFirst(), selectedChipsByElement.getSecond(), cellCountByChipId);
	}

	/**
	 * @return Mapping of tree nodes to {@link ComparisonChipCount} objects
	 *	for all chips of the platform.
	 */
	public Map<ComparisonNode, ComparisonChipCount> getChipCountsByTreeNode(Profile profile, Class<ComparisonNode> clazz, Platform platform) {
		// Not cached, unlike the selection overload: counts cover all chips of the platform, and
		// cell counts come from the platform plus the full treatment and control pair rather than
		// from a selection.
		TreeView<ComparisonNode> treeView = handler.getTreeView(profile, clazz, platform);
		Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> chipsByElement = handler.getChipsByElement(profile, platform);
		Map<Integer, Integer> cellCountByChipId = CellCountUtils.getCellCountByChipId(dataService, platform, chipsByElement);
		return ChipCountUtils.getChipCounts(treeView, chipsByElement.getFirst(), chipsByElement.getSecond(), cellCountByChipId);
	}
}
