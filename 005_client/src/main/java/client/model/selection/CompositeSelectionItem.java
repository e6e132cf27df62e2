/*
 * Groups one element with a list of child selection items and keeps a single active state for the
 * whole group. That state is set from a flag, pushed down to every child by setActive, or derived
 * back from the children by updateActiveState. The add, remove and addAll methods change the
 * children but leave activeState as it was, so the state is current only after updateActiveState
 * runs. Subclasses reach the element and the children through the protected getters and expose
 * them under their own names.
 */
package client.model.selection;

import client.component.ActiveState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A selection item that is composed of a composite element and an associated list of child items.
 */
public class CompositeSelectionItem<T, U> implements Serializable, Activatable {

    private static final long serialVersionUID = 1L;

    // model
    // the composite element belonging to this composite item
    private T element;

    // the list of child objects that are part of this item
    private List<SelectionItem<U>> childItems;

    private ActiveState activeState;

    //**************************************************************************************************
    // Methods
    //**************************************************************************************************    
    public CompositeSelectionItem(T element, boolean active) {
        this.element = element;
        this.childItems = new ArrayList<SelectionItem<U>>();
        this.activeState = ActiveState.valueOf(active);
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to that
     * list show up here. An empty list gives nothing to derive from, so the flag decides.
     * Otherwise the flag is ignored and the state comes from the children.
     */
    public CompositeSelectionItem(T element, List<SelectionItem<U>> childItems, boolean active) {
        this.element = element;
        this.childItems = childItems;

        if (childItems.isEmpty()) {
            this.activeState = ActiveState.valueOf(active);
        } else {
            updateActiveState();
        }
    }

    public final ActiveState getActiveState() {
        return activeState;
    }

    @Override
    public final void setActive(boolean active) {
        this.activeState = ActiveState.valueOf(active);

        // Passes the flag to every child, so a later updateActiveState finds them all equal rather
        // than MIXED.
        for (SelectionItem<U> childItem : childItems) {
            childItem.setActive(active);
        }
    }

    /**
     * Updates the active state of this item from the active states of all its child items.
     * The state is MIXED when the child items differ.
     */
    @Override
    public void updateActiveState() {
        ActiveState allItemsActiveState = null;

        for (SelectionItem<U> childItem : childItems) {
            ActiveState childActiveState = ActiveState.valueOf(childItem.isActive());

            // The first child sets the reference state, and the first child that differs from it
            // makes the result MIXED and ends the scan. Example: active, active, inactive gives
            // MIXED at the third child, while active, active gives the active state.
            if (allItemsActiveState == null) {
                allItemsActiveState = childActiveState;
            } else if (childActiveState != allItemsActiveState) {
                allItemsActiveState = ActiveState.MIXED;
                break;
            }
        }

        // With no children the loop never assigns a value, so the state becomes null.
        this.activeState = allItemsActiveState;
    }

    /**
     * The active state is not recomputed here, so it can be out of date until updateActiveState is
     * called.
     */
    public final void add(SelectionItem<U> childItem) {
        childItems.add(childItem);
    }

    public final boolean remove(SelectionItem<U> childItem) {
        return childItems.remove(childItem);
    }

    public final boolean addAll(Collection<SelectionItem<U>> childItems) {
        return this.childItems.addAll(childItems);
    }

    /**
     * Wraps each element in a new item with the given flag. ArrayList.add always returns true, so
     * the result is true exactly when childElements is non-empty.
     */
    public final boolean addAll(Collection<U> childElements, boolean active) {
        boolean listChanged = false;

        for (U chip : childElements) {
            boolean added = this.childItems.add(new SelectionItem<U>(chip, active));
            listChanged |= added;
        }

        return listChanged;
    }

    protected final T getElement() {
        return element;
    }

    /**
     * Returns the live list, so edits made through it change this item's children.
     */
    protected final List<SelectionItem<U>> getChildItems() {
        return childItems;
    }

    protected final List<U> getChildElements() {
        List<U> childElements = new ArrayList<U>();

        for (SelectionItem<U> childItem : childItems) {
            childElements.add(childItem.getElement());
        }

        return childElements;
    }

    /**
     * Keeps only the children whose flag equals active, in list order.
     */
    protected final List<U> getChildElements(boolean active) {
        List<U> childElements = new ArrayList<U>();

        for (SelectionItem<U> childItem : childItems) {
            if (childItem.isActive() == active) {
                childElements.add(childItem.getElement());
            }
        }

        return childElements;
    }

    @Override
    public String toString() {
        return "CompositeSelectionItem [element=" + element + ", activeState=" + activeState + "]";
    }

    /**
     * Collects each item's element in the collection's iteration order; it can use the protected
     * getter because it is declared in this class.
     */
    public static <T, U> List<T> getElements(Collection<? extends CompositeSelectionItem<T, U>> items) {
        List<T> elements = new ArrayList<T>();
        for (CompositeSelectionItem<T, U> item : items) {
            elements.add(item.getElement());
        }
        return elements;
    }

}
