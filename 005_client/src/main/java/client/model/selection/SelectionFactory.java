/*
 * Turns a list of elements and a name into a selection.
 */
package client.model.selection;

import java.util.List;

/**
 * Creates selections.
 */
public interface SelectionFactory<T> {

    Selection<T> create(List<T> elements, String name);
}
