/*
 * Pairs a fixed value with a changeable ActiveState, so a selection can record for each element
 * whether it is selected, deselected or mixed.
 */
package client.component.nodeselection;

import client.component.ActiveState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NodeSelectionItem<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected T item;
	private ActiveState activeState;

	public NodeSelectionItem(T item, ActiveState activeState) {
		this.item = item;
		this.activeState = activeState;
	}

	public T getItem() {
		return item;
	}

	public ActiveState getActiveState() {
		return activeState;
	}

	public void setActiveState(ActiveState activeState) {
		this.activeState = activeState;
	}

	@Override
	public String toString() {
		return "SelectionItem [item=" + item + ", activeState=" + activeState
				+ "]";
	}

	/**
	 * Unwraps the items into a new list in the same order; an empty input gives an empty list.
	 */
	public static <T> List<T> getItems(
			List<? extends NodeSelectionItem<T>> items) {
		List<T> data = new ArrayList<>();
		for (NodeSelectionItem<T> item : items) {
			data.add(item.getItem());
		}
		return data;
	}
}
