/*
 * Pairs one element with an on/off flag; composite items and gene items build on it. The static
 * helpers convert between element collections and item lists, keeping iteration order.
 */
package client.model.selection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A selection item holds a wrapped element, and contains an active boolean property.
 */
public class SelectionItem<T> implements Serializable, Activatable {

    private static final long serialVersionUID = 1L;

    // model
    // element that is being selected.
    protected T element;

    // whether the element has been selected
    private boolean active;

    //**************************************************************************************************
    // Methods
    //**************************************************************************************************     
    public SelectionItem(T element, boolean active) {
        this.element = element;
        this.active = active;
    }

    public T getElement() {
        return element;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        // Only this item's flag changes; a composite that holds it keeps its old state until its
        // own updateActiveState runs.
        this.active = active;
    }

    /**
     * A single item has no children to derive from, so its state is just its flag.
     */
    @Override
    public void updateActiveState() {
    }

    @Override
    public String toString() {
        return "SelectionItem [element=" + element + ", active=" + active + "]";
    }

    /**
     * Unwraps items back into elements, keeping order and duplicates.
     */
    public static <T> List<T> getElements(Collection<? extends SelectionItem<T>> items) {
        List<T> elements = new ArrayList<T>();
        for (SelectionItem<T> item : items) {
            elements.add(item.getElement());
        }
        return elements;
    }

    /**
     * Each element gets its own new item with the same flag, so duplicates in the collection
     * produce separate items.
     */
    public static <T> List<SelectionItem<T>> createItems(Collection<T> elements, boolean active) {
        List<SelectionItem<T>> items = new ArrayList<SelectionItem<T>>();
        for (T element : elements) {
            items.add(new SelectionItem<T>(element, active));
        }
        return items;
    }

}
