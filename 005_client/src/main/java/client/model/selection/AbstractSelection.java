/*
 * Base for named selections that own a list of activatable items and derive an overall ActiveState
 * from them. Each instance takes a sequence id from a static counter when it is built. setActive
 * pushes one flag down to every item. updateActiveState first refreshes each item and then folds
 * the item states upward, giving MIXED when they disagree.
 */
package client.model.selection;

import client.component.ActiveState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSelection<I extends Activatable, E> implements Serializable, Selection<E> {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared counter: each construction takes the current value and then increments it.
	 */
	private static int nextId = 0;

	protected final int id = nextId++;
	protected String name;
	protected ActiveState activeState;
	protected final List<I> items;

	protected AbstractSelection(String name, boolean active) {
		this(name, active, new ArrayList<I>());
	}

	/**
	 * @param active activity of this selection, ignored if items are present, in
	 *               that case, the items determine the state
	 */
	protected AbstractSelection(String name, boolean active, List<I> items) {
		this.name = name;
		this.items = items;
		if (items.isEmpty())
			activeState = ActiveState.valueOf(active);
		else
			updateActiveState();
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public ActiveState getActiveState() {
		return activeState;
	}

	@Override
	public void setActive(boolean active) {
		activeState = ActiveState.valueOf(active);
		for (I item : items) {
			item.setActive(active);
		}
	}

	@Override
	public void updateActiveState() {
		ActiveState allItemsActiveState = null;
		for (I item : items) {
			item.updateActiveState();

			ActiveState itemActiveState = getActiveState(item);
			if (allItemsActiveState == null) {
				allItemsActiveState = itemActiveState;
			} else if (itemActiveState != allItemsActiveState) {
				allItemsActiveState = ActiveState.MIXED;
			}
		}
		// With no items the loop never runs, so activeState becomes null rather than keeping its
		// previous value.
		activeState = allItemsActiveState;
	}

	protected abstract ActiveState getActiveState(I item);

	protected final List<I> getItems() {
		return items;
	}

}
