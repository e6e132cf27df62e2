/*
 * Selection in which setting an element applies the same state to its whole subtree, then
 * recomputes each ancestor from its children. Items of selected elements are added to a reference
 * counter, and an item counts as selected while its count is above zero. Selected items per
 * element are read by checking that counter against the current, possibly filtered, item map.
 */
package client.component.nodeselection;

import client.component.ActiveState;

import domain.category.tree.TreeViewNode;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import util.ReferenceCounter;

/**
 * Used to hold selection state of nodes in a tree view.
 * 
 * @param <T> model element
 * @param <U> model item, i.e. items created from this element
 */
public class DefaultNodeSelection<T, U> extends AbstractNodeSelection<T, U> {
	/**
	 * Holds the items of elements turned SELECTED; a non-selected state removes them again.
	 */
	private ReferenceCounter<U> itemReferenceCounter;

	public DefaultNodeSelection() {
		// A null root gives an empty element map.
		this(null, Collections.emptyMap());
	}

	public DefaultNodeSelection(TreeViewNode<T> root, Map<T, Set<U>> itemsByElement) {
		super(root, itemsByElement);
		this.itemReferenceCounter = new ReferenceCounter<>();
	}

	@Override
	protected Collection<T> setElementActiveState(T element, ActiveState activeState) {
		Set<T> changedElements = new HashSet<>();

		// The element must be in the tree. Its subtree takes the state first, then its ancestors
		// are recomputed.
		setActive(selectionItemByElement.get(element).getItem(), activeState, changedElements);
		updateParentActiveState(element, changedElements);
		
		return changedElements;
	}

	private void updateParentActiveState(T element, Set<T> changedElements) {
		for (
			TreeViewNode<T> parentNode = selectionItemByElement.get(element).getItem().getParent();
			parentNode != null;
			parentNode = parentNode.getParent()
		) {
			// Children SELECTED and DESELECTED give MIXED; all SELECTED gives SELECTED.
			ActiveState childrenActiveState = null;
			for (TreeViewNode<T> childNode : parentNode.getChildren()) {
				if (childrenActiveState == null) {
					childrenActiveState = selectionItemByElement.get(childNode.getData()).getActiveState();
				} else {
					if (selectionItemByElement.get(childNode.getData()).getActiveState() != childrenActiveState) {
						childrenActiveState = ActiveState.MIXED;
						break;
					}
				}
			}
			NodeSelectionItem<TreeViewNode<T>> parentItem = selectionItemByElement.get(parentNode.getData());
			Set<U> items = itemsByElement.get(parentItem.getItem().getData());
			boolean hasItems = items != null && !items.isEmpty();
			// A parent with no items of its own mirrors its children. A parent with items is left
			// alone while SELECTED; otherwise it becomes MIXED if any child is selected or mixed,
			// else DESELECTED.
			if (!hasItems && parentItem.getActiveState() != childrenActiveState) {
				parentItem.setActiveState(childrenActiveState);
				changedElements.add(parentNode.getData());
			} else if (hasItems && parentItem.getActiveState() != ActiveState.SELECTED) {
				if (childrenActiveState == ActiveState.SELECTED || childrenActiveState == ActiveState.MIXED) {
					parentItem.setActiveState(ActiveState.MIXED);
				} else {
					parentItem.setActiveState(ActiveState.DESELECTED);
				}
				changedElements.add(parentNode.getData());
			}
		}
	}

	@Override
	public int getNumberOfSelectedItems() {
		return itemReferenceCounter.getNumberOfElements();
	}

	@Override
	public Map<T, Set<U>> getSelectedItemsByElement() {
		// Every element of the current map gets an entry, empty when none of its items is counted.
		Map<T, Set<U>> selectedItemsByElement = new HashMap<>(itemsByElement.size());
		for (T node : itemsByElement.keySet()) {
			Set<U> items = itemsByElement.get(node);
			Set<U> selectedItems = new HashSet<>();
			for (U item : items) {
				if (itemReferenceCounter.getCountForElement(item) > 0) {
					selectedItems.add(item);
				}
			}
			selectedItemsByElement.put(node, selectedItems);
		}
		return selectedItemsByElement;
	}

	@Override
	protected void clearSelectedItems() {
		itemReferenceCounter.clear();
	}

	@Override
	protected Collection<T> setItemsActiveState(Set<U> items, ActiveState activeState) {
		Set<T> changedElements = new HashSet<>();

		// Update selection state
		clearSelectedItems();
		
		// Only elements whose whole current item set lies in items are changed. An element with no
		// items always matches, because any set contains the empty set.
		for (T element : itemsByElement.keySet()) {
			Set<U> itemsForElement = itemsByElement.get(element);
			if (items.containsAll(itemsForElement)) {
				setActive(selectionItemByElement.get(element).getItem(), activeState, changedElements);
				updateParentActiveState(element, changedElements);
			}
		}
		return changedElements;
	}

	private void setActive(TreeViewNode<T> treeViewNode, ActiveState activeState, Set<T> changedNodes) {
		NodeSelectionItem<TreeViewNode<T>> selectionItem = selectionItemByElement.get(treeViewNode.getData());
		// The counter and the changed set are touched only when the state really changes, so
		// repeating a state does not add items twice.
		if (selectionItem.getActiveState() != activeState) {
			selectionItem.setActiveState(activeState);

			T node = treeViewNode.getData();
			Set<U> items = itemsByElement.get(node);
			if (items != null) {
				if (activeState == ActiveState.SELECTED) {
					itemReferenceCounter.addElements(items);
				} else {
					itemReferenceCounter.removeElements(items);
				}
			}

			// The root is never reported as changed.
			if (treeViewNode.getParent() != null) {
				changedNodes.add(node);
			}
		}

		// Children are visited even when this node already had the target state.
		for (TreeViewNode<T> child : selectionItem.getItem().getChildren()) {
			setActive(child, activeState, changedNodes);
		}
	}

}
