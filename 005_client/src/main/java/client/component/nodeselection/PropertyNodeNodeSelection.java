/*
 * Tracks which chips are selected under each property node of a tree and derives each node's
 * checkbox state from them. One chip can belong to several property nodes, so a reverse map from
 * chip to nodes lets a change on one node also update every other node that holds the same chip. A
 * change runs in two steps. First the chip maps are changed, either for a node and its subtree or
 * for a whole set of chips. Then a pass from the root recomputes each node's state as selected,
 * deselected or mixed. Both steps add to one set of changed nodes, which is returned to the
 * manager.
 */
package client.component.nodeselection;

import client.component.ActiveState;

import domain.category.tree.PropertyNode;
import domain.category.tree.TreeViewNode;
import domain.experiment.Chip;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PropertyNodeNodeSelection extends
		AbstractNodeSelection<PropertyNode, Chip> {

	/**
	 * Chips currently selected for each property node; it starts with an empty set for every key
	 * of the chip map.
	 */
	private Map<PropertyNode, Set<Chip>> selectedChipsByPropertyNode;

	/**
	 * Reverse of the chip map, giving every property node that holds each chip; it is built in the
	 * constructor.
	 */
	private Map<Chip, Set<PropertyNode>> propertyNodeByChip;
	/**
	 * Union of the selected chips across all nodes, whose size is reported as the number of
	 * selected items.
	 */
	private Set<Chip> selectedChips;

	public PropertyNodeNodeSelection(TreeViewNode<PropertyNode> root,
			Map<PropertyNode, Set<Chip>> chipsByElement) {
		super(root, chipsByElement);
		selectedChipsByPropertyNode = createEmptyMultiMap(chipsByElement
				.keySet());
		propertyNodeByChip = createPropertyNodeByChipMap(chipsByElement);
		selectedChips = new HashSet<>();
	}

	@Override
	protected Collection<PropertyNode> setElementActiveState(
			PropertyNode propertyNode, ActiveState activeState) {

		Set<PropertyNode> changedPropertyNodes = new HashSet<>();
		// Start from the tree node stored for this element so the walk can reach its children.
		setActiveState(
				selectionItemByElement.get(propertyNode).getItem(),
				activeState, changedPropertyNodes);
		// The subtree walk sets only the nodes it visits; recomputing from the root also brings
		// ancestors and chip-sharing nodes into line.
		updateActiveState(changedPropertyNodes);
		return changedPropertyNodes;
	}

	@Override
	public Map<PropertyNode, Set<Chip>> getSelectedItemsByElement() {
		return selectedChipsByPropertyNode;
	}

	@Override
	public int getNumberOfSelectedItems() {
		return selectedChips.size();
	}

	@Override
	protected void clearSelectedItems() {
		selectedChipsByPropertyNode = createEmptyMultiMap(itemsByElement
				.keySet());
		selectedChips.clear();
	}

	@Override
	protected Collection<PropertyNode> setItemsActiveState(Set<Chip> chips,
			ActiveState activeState) {

		// The chip set replaces the selection rather than adding to it. Selecting keeps, for each
		// node, only its chips that are in the set; deselecting keeps those that are not. For
		// example, a node with chips {a, b} and input {b} ends up with {b} when selecting and {a}
		// when deselecting.
		if (activeState == ActiveState.SELECTED) {
			selectedChipsByPropertyNode = copyAndRetainAll(itemsByElement,
					chips);
		} else {
			selectedChipsByPropertyNode = copyAndRemoveAll(itemsByElement,
					chips);
		}
		// Rebuild the union from the new per-node sets.
		selectedChips.clear();
		for (PropertyNode t : selectedChipsByPropertyNode.keySet()) {
			selectedChips.addAll(selectedChipsByPropertyNode.get(t));
		}
		// Every known node is reported as changed, since any of them may have been affected.
		Set<PropertyNode> changedPropertyNodes = new HashSet<>(itemsByElement.keySet());
		updateActiveState(changedPropertyNodes);
		return changedPropertyNodes;
	}

	private static Map<Chip, Set<PropertyNode>> createPropertyNodeByChipMap(
			Map<PropertyNode, Set<Chip>> chipsByPropertyNode) {

		Map<Chip, Set<PropertyNode>> map = new HashMap<>();
		for (PropertyNode propertyNode : chipsByPropertyNode.keySet()) {
			Set<Chip> chips = chipsByPropertyNode.get(propertyNode);
			for (Chip chip : chips) {
				if (!map.containsKey(chip)) {
					// Create the node set the first time a chip is seen.
					map.put(chip, new HashSet<PropertyNode>());
				}
				map.get(chip).add(propertyNode);
			}
		}
		return map;
	}

	private void setActiveState(
			TreeViewNode<PropertyNode> treeViewNode, ActiveState activeState,
			Set<PropertyNode> changedPropertyNodes) {

		NodeSelectionItem<TreeViewNode<PropertyNode>> selectionItem = selectionItemByElement
				.get(treeViewNode.getData());
		// The state set here may be overridden by the later root pass, which decides from selected
		// chips.
		selectionItem.setActiveState(activeState);
		PropertyNode propertyNode = treeViewNode.getData();
		updateSelectedChips(propertyNode, activeState,
				changedPropertyNodes);
		// The node is recorded as changed even if its state did not change. Its children then get
		// the same state, so selecting a node selects its whole subtree.
		changedPropertyNodes.add(propertyNode);
		for (TreeViewNode<PropertyNode> child : selectionItem
				.getItem().getChildren()) {
			setActiveState(child, activeState, changedPropertyNodes);
		}
	}

	private void updateSelectedChips(PropertyNode node,
			ActiveState activeState, Set<PropertyNode> changedNodes) {

		// Selecting copies all of the node's chips in. Deselecting empties the node's set and
		// removes those chips from the union. A node with no chip entry changes no chip data.
		if (activeState == ActiveState.SELECTED) {
			Set<Chip> chips = itemsByElement.get(node);
			if (chips != null) {
				selectedChipsByPropertyNode.put(node,
						new HashSet<>(chips));
				selectedChips.addAll(chips);
				updateChipsOfAnnotatedNodes(node, chips, activeState, changedNodes);
			}
		} else {
			Set<Chip> chips = selectedChipsByPropertyNode.get(node);
			if (chips != null) {
				selectedChipsByPropertyNode.put(node,
						new HashSet<Chip>());
				selectedChips.removeAll(chips);
				updateChipsOfAnnotatedNodes(node, chips, activeState, changedNodes);
			}
		}
	}
	
	/**
	 * Applies the same chip change to every other node holding each chip; the excluded node is
	 * skipped because its set has already been replaced. Nodes are compared by identity, and only
	 * nodes that are keys of itemsByElement are updated and marked changed.
	 */
	private void updateChipsOfAnnotatedNodes(PropertyNode excludedPropertyNode, Set<Chip> chips, ActiveState activeState,
			Set<PropertyNode> changedPropertyNodes) {
		for (Chip chip : chips) {
			Set<PropertyNode> nodes = propertyNodeByChip.get(chip);
			for (PropertyNode node : nodes) {
				if (node == excludedPropertyNode) {
					continue;
				}
				if (itemsByElement.containsKey(node)) {
					if (activeState == ActiveState.SELECTED) {
						selectedChipsByPropertyNode.get(node).add(chip);
					} else {
						selectedChipsByPropertyNode.get(node).remove(chip);
					}
					changedPropertyNodes.add(node);
				}
			} 
		}
	}

	private void updateActiveState(Set<PropertyNode> changedPropertyNodes) {
		NodeSelectionItem<TreeViewNode<PropertyNode>> rootItem = selectionItemByElement
				.get(treeViewRoot.getData());
		updateActiveState(rootItem, changedPropertyNodes);
	}

	/**
	 * Works depth-first from the given item. A node first takes its state from its own selected
	 * chips, then recurses into its children. If it has no chips of its own, it takes the
	 * children's combined state. If it has chips but none are selected, it is mixed when any child
	 * is selected or mixed. For example, an unselected node with chips {a} whose two children are
	 * selected and deselected becomes mixed, and a chipless node whose children are all selected
	 * becomes selected.
	 */
	private void updateActiveState(
			NodeSelectionItem<TreeViewNode<PropertyNode>> parentItem,
			Set<PropertyNode> changedPropertyNodes) {

		// set selected state if node has selected chips
		Set<Chip> selectedChips = selectedChipsByPropertyNode.get(parentItem
				.getItem().getData());
		boolean hasSelectedChips = selectedChips != null
				&& !selectedChips.isEmpty();
		ActiveState activeState = hasSelectedChips ? ActiveState.SELECTED
				: ActiveState.DESELECTED;
		// only set active state if different
		if (parentItem.getActiveState() != activeState) {
			parentItem.setActiveState(activeState);
			changedPropertyNodes.add(parentItem.getItem().getData());
		}
		if (parentItem.getItem().getChildren().isEmpty()) {
			// leaf has direct chips > done
			return;
		}
		// get least common active state of children
		ActiveState childrenActiveState = null;
		for (TreeViewNode<PropertyNode> childNode : parentItem
				.getItem().getChildren()) {
			NodeSelectionItem<TreeViewNode<PropertyNode>> childItem = selectionItemByElement
					.get(childNode.getData());
			updateActiveState(childItem, changedPropertyNodes);
			// The first child sets the combined state, and any child that differs turns it into
			// mixed, which then stays mixed.
			if (childrenActiveState == null) {
				childrenActiveState = childItem.getActiveState();
			} else {
				if (childItem.getActiveState() != childrenActiveState) {
					childrenActiveState = ActiveState.MIXED;
				}
			}
		}
		// node has no direct chips > set state of children
		Set<Chip> chips = itemsByElement.get(parentItem
				.getItem().getData());
		boolean hasChips = chips != null && !chips.isEmpty();
		if (!hasChips) {
			parentItem.setActiveState(childrenActiveState);
			// A node without chips is recorded as changed even if its state stayed the same.
			changedPropertyNodes.add(parentItem.getItem().getData());
		} else {
			// if not has selected chips but mixed or selected children
			// active state is mixed
			if (!hasSelectedChips && parentItem.getActiveState() != ActiveState.SELECTED) {
				if (childrenActiveState == ActiveState.SELECTED
						|| childrenActiveState == ActiveState.MIXED) {
					parentItem.setActiveState(ActiveState.MIXED);
				} else {
					parentItem.setActiveState(ActiveState.DESELECTED);
				}
				changedPropertyNodes.add(parentItem.getItem().getData());
			}
		}
	}

	/**
	 * Copies each set before filtering it, so the source map is left unchanged.
	 */
	private static <K, V> Map<K, Set<V>> copyAndRetainAll(Map<K, Set<V>> multiMap, Set<V> values){
		Map<K, Set<V>> map = new HashMap<>();
		for(K key:multiMap.keySet()){
			Set<V> set = new HashSet<>(multiMap.get(key));
			set.retainAll(values);
			map.put(key, set);
		}
		return map;
	}
	
	private static <K, V> Map<K, Set<V>> copyAndRemoveAll(Map<K, Set<V>> multiMap, Set<V> values){
		Map<K, Set<V>> map = new HashMap<>();
		for(K key:multiMap.keySet()){
			Set<V> set = new HashSet<>(multiMap.get(key));
			set.removeAll(values);
			map.put(key, set);
		}
		return map;
	}
	
	private static <T, V> Map<T, Set<V>> createEmptyMultiMap(
			Collection<T> keys) {
		// Every key gets its own new empty set.
		Map<T, Set<V>> map = new HashMap<>(keys.size());
		for (T t : keys) {
			map.put(t, new HashSet<V>());
		}
		return map;
	}
}
