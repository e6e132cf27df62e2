/*
 * Read-only list model over a copy taken at construction; later changes to the source list are not
 * seen, and it fires no change events.
 */
package client.component.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * Read-only list model over a copy of a list.
 */
public class SimpleListModel<T> extends AbstractListModel<T> {

	private static final long serialVersionUID = 1L;

	private final List<T> elements;

	public SimpleListModel(List<T> elements) {
		// Copying makes the model independent of the caller's list.
		this.elements = new ArrayList<>(elements);
	}

	@Override
	public int getSize() {
		return elements.size();
	}

	@Override
	public T getElementAt(int index) {
		return elements.get(index);
	}
}
