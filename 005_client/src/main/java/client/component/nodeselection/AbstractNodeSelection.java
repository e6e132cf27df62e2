/*
 * Tracks a selection state for each element of a tree, together with the items each element owns.
 * The tree is flattened in preorder into a map of selection items, all starting deselected.
 * Subclasses decide how selecting elements or items changes those states and which items count as
 * selected. An item filter narrows the current item map without touching the unfiltered one. reset
 * and both model updates rebuild state from the unfiltered map or a new tree.
 */
package client.component.nodeselection;

import client.component.ActiveState;

import domain.category.tree.TreeViewNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Used to hold selection state of nodes in a tree view.
 * 
 * @param <T> model element
 * @param <U> model item, i.e. items created from this element
 */
public abstract class AbstractNodeSelection<T, U> {
	protected TreeViewNode<T> treeViewRoot;
	/**
	 * Unfiltered items per element; each filter starts from this map, so filters do not compound.
	 */
	protected Map<T, Set<U>> initialItemsByElement;
	/**
	 * The same map object as initialItemsByElement until a filter replaces it.
	 */
	protected Map<T, Set<U>> itemsByElement;
	/**
	 * Preorder LinkedHashMap, so getElements returns elements in tree order.
	 */
	protected Map<T, NodeSelectionItem<TreeViewNode<T>>> selectionItemByElement;

	public AbstractNodeSelection(TreeViewNode<T> treeViewRoot, Map<T, Set<U>> itemsByElement) {
		this.treeViewRoot = treeViewRoot;
		this.initialItemsByElement = itemsByElement;
		this.itemsByElement = itemsByElement;
		this.selectionItemByElement = createSelectionItemMap(treeViewRoot);
	}

	public boolean containsElement(T element) {
		return selectionItemByElement.containsKey(element);
	}

	public ActiveState getElementActiveState(T element) {
		NodeSelectionItem<TreeViewNode<T>> nodeSelectionItem = selectionItemByElement.get(element);
		// Null for an element not in the tree.
		return nodeSelectionItem != null ? nodeSelectionItem.getActiveState() : null;
	}

	public List<T> getElements(ActiveState activeState) {
		List<T> elements = new ArrayList<>();
		for (T element : selectionItemByElement.keySet()) {
			if (selectionItemByElement.get(element).getActiveState() == activeState) {
				elements.add(element);
			}
		}
		return elements;
	}

	public List<U> getSelectedItems() {
		List<U> result = new ArrayList<>();

		Map<T, Set<U>> selectedItemsByElement = getSelectedItemsByElement();
		for (Set<U> selectedItems : selectedItemsByElement.values()) {
			result.addAll(selectedItems);
		}
		
		return result;
	}

	public boolean applyItemFilter(Predicate<U> filter) {
		if (filter != null) {
			Map<T, Set<U>> filteredItemsByElement = new HashMap<>(initialItemsByElement.size());
			for (T element : initialItemsByElement.keySet()) {
				Set<U> items = initialItemsByElement.get(element);
				// An element keeps its entry even when the filter removes all its items, leaving
				// an empty set.
				Set<U> filteredItems = items.stream().filter(filter).collect(Collectors.toSet());
				filteredItemsByElement.put(element, filteredItems);
			}
			// Only the item map changes; element states and selected items are left as they are.
			itemsByElement = filteredItemsByElement;
		} else {
			itemsByElement = initialItemsByElement;
		}
		// True when a filter was applied, false when a null filter restored the unfiltered map.
		return filter != null;
	}

	public Map<T, Set<U>> getInitialItemsByElement() {
		return this.initialItemsByElement;
	}
	
	public Map<T, Set<U>> getItemsByElement() {
		return this.itemsByElement;
	}

	/**
	 * Drops any filter and returns only the elements whose state actually moved to DESELECTED.
	 */
	public Collection<T> reset() {
		Set<T> changedElements = new HashSet<>();

		clearSelectedItems();
		itemsByElement = initialItemsByElement;

		for (T node : selectionItemByElement.keySet()) {
			NodeSelectionItem<TreeViewNode<T>> selectionItem = selectionItemByElement.get(node);
			if (selectionItem.getActiveState() != ActiveState.DESELECTED) {
				selectionItem.setActiveState(ActiveState.DESELECTED);
				changedElements.add(node);
			}
		}

		return changedElements;
	}

	public abstract Map<T, Set<U>> getSelectedItemsByElement();
	public abstract int getNumberOfSelectedItems();
	protected abstract void clearSelectedItems();
	protected abstract Collection<T> setItemsActiveState(Set<U> items, ActiveState activeState);
	protected abstract Collection<T> setElementActiveState(T element, ActiveState activeState);

	protected void updateModel(TreeViewNode<T> root) {
		// Deselect elements that are no longer present in model
		this.treeViewRoot = root;
		// Clearing first means selected items are rebuilt only from the elements reselected below.
		clearSelectedItems();

		// Select elements that are still there
		Map<T, NodeSelectionItem<TreeViewNode<T>>> oldSelectionItemByT = this.selectionItemByElement;
		// The rebuilt map starts every element DESELECTED. Elements present in both trees whose
		// old state reports isActive are selected again through the subclass. Elements found only
		// in the old tree drop out.
		this.selectionItemByElement = createSelectionItemMap(this.treeViewRoot);
		for (T node : this.selectionItemByElement.keySet()) {
			if (oldSelectionItemByT.containsKey(node)) {
				NodeSelectionItem<TreeViewNode<T>> selectionItem = oldSelectionItemByT.get(node);
				if (selectionItem.getActiveState().isActive()) {
					setElementActiveState(node, ActiveState.SELECTED);
				}
			}
		}
	}

	protected void updateModel(TreeViewNode<T> root, Map<T, Set<U>> itemsByElement) {
		this.treeViewRoot = root;
		this.initialItemsByElement = itemsByElement;
		this.itemsByElement = itemsByElement;
		// Unlike the one-argument update, nothing carries over: the filter is dropped and every
		// element starts deselected.
		clearSelectedItems();
		this.selectionItemByElement = createSelectionItemMap(this.treeViewRoot);
	}	

	private Map<T, NodeSelectionItem<TreeViewNode<T>>> createSelectionItemMap(TreeViewNode<T> node) {
		Map<T, NodeSelectionItem<TreeViewNode<T>>> selectionItemByElement = new LinkedHashMap<>();
		buildSelectionItemMap(node, selectionItemByElement);
		return selectionItemByElement;
	}

	private void buildSelectionItemMap(TreeViewNode<T> node, Map<T, NodeSelectionItem<TreeViewNode<T>>> selectionItemByElement) {
		if (node != null) {
			// An element that appears twice keeps the selection item of its last preorder
			// occurrence; a null root gives an empty map.
			selectionItemByElement.put(node.getData(), new NodeSelectionItem<>(node, ActiveState.DESELECTED));
			for (TreeViewNode<T> child : node.getChildren()) {
				buildSelectionItemMap(child, selectionItemByElement);
			}
		}
	}
}
