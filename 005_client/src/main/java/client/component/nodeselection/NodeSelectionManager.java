/*
 * Wraps an AbstractNodeSelection and notifies registered listeners when a state change actually
 * alters nodes. Each setter passes the request to the selection and takes the nodes it reports as
 * changed. It then fires one event with those nodes and the requested state, but only if that
 * collection is not empty. Model updates and item filtering pass straight through and fire no
 * event. Listeners run in the order they were added, on the calling thread.
 */
package client.component.nodeselection;

import client.component.ActiveState;

import domain.category.tree.TreeViewNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class NodeSelectionManager<T, U> {

	private AbstractNodeSelection<T, U> nodeSelection;

	private List<NodeSelectionListener<T>> listeners;

	public NodeSelectionManager(
			AbstractNodeSelection<T, U> nodeSelection) {
		this.nodeSelection = nodeSelection;
		this.listeners = new ArrayList<>();
	}

	public AbstractNodeSelection<T, U> getSelection() {
		return nodeSelection;
	}

	public void setActiveState(T node, ActiveState activeState) {
		Collection<T> changedNodes = nodeSelection.setElementActiveState(
				node, activeState);
		if (!changedNodes.isEmpty()) {
			fireSelectionChanged(changedNodes, activeState);
		}
	}
	
	/**
	 * Changed nodes from every call go into one set, so a node touched by several inputs is
	 * reported once and the whole batch fires a single event.
	 */
	public void setActiveStateMultipleNodes(Set<T> nodes, ActiveState activeState) {
		Set<T> changedNodes = new HashSet<>();
		for (T node : nodes) {
			changedNodes.addAll(nodeSelection.setElementActiveState(node, activeState));
		}
		if (!changedNodes.isEmpty()) {
			fireSelectionChanged(changedNodes, activeState);
		}
	}

	public void setActiveState(Set<U> items, ActiveState activeState) {
		Collection<T> changedNodes = nodeSelection.setItemsActiveState(
				items, activeState);
		if (!changedNodes.isEmpty()) {
			fireSelectionChanged(changedNodes, activeState);
		}
	}

	public boolean applyItemFilter(Predicate<U> itemFilter) {
		return nodeSelection.applyItemFilter(itemFilter);
	}

	public void updateModel(TreeViewNode<T> root) {
		nodeSelection.updateModel(root);
	}

	public void updateModel(TreeViewNode<T> root,
			Map<T, Set<U>> itemsByElement) {
		nodeSelection.updateModel(root, itemsByElement);
	}

	public void reset() {
		Collection<T> changedNodes = nodeSelection.reset();
		if (!changedNodes.isEmpty()) {
			// The event carries DESELECTED for every node that reset reports as changed.
			fireSelectionChanged(changedNodes, ActiveState.DESELECTED);
		}
	}

	public void addNodeSelectionListener(NodeSelectionListener<T> listener) {
		listeners.add(listener);
	}

	public void removeNodeSelectionListener(NodeSelectionListener<T> listener) {
		listeners.remove(listener);
	}

	private void fireSelectionChanged(Collection<T> nodes,
			ActiveState activeState) {
		NodeSelectionChangedEvent<T> e = new NodeSelectionChangedEvent<>(
				this, nodes, activeState);
		// Every listener receives the same event object.
		for (NodeSelectionListener<T> listener : listeners) {
			listener.nodeSelectionChanged(e);
		}
	}
}
