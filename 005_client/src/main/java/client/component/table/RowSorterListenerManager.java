/*
 * Keeps a list of row sorter listeners and registers them on whichever row sorter the table holds,
 * moving them over when the table's rowSorter property changes. While detached, the list still
 * changes but no sorter gets the listeners until attachRowSorterListeners, which reads the table's
 * current sorter.
 */
package client.component.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.event.RowSorterListener;

/**
 * Keeps row sorter listeners attached to the current row sorter of a table, also when the table gets a new row
 * sorter, and allows detaching them temporarily.
 */
public class RowSorterListenerManager {

	private final JTable table;
	private final List<RowSorterListener> listeners = new ArrayList<>();
	private RowSorter<?> attachedRowSorter;
	private boolean attached = true;

	public RowSorterListenerManager(JTable table) {
		this.table = table;
		attachedRowSorter = table.getRowSorter();
		// Detaching removes the listeners from the old sorter, still held in attachedRowSorter,
		// before attaching reads the new one. While detached, sorter changes are ignored here.
		table.addPropertyChangeListener("rowSorter", e -> {
			if (attached) {
				detachRowSorterListeners();
				attachRowSorterListeners();
			}
		});
	}

	public void addRowSorterListener(RowSorterListener listener) {
		listeners.add(listener);
		if (attached && attachedRowSorter != null) {
			attachedRowSorter.addRowSorterListener(listener);
		}
	}

	public void removeRowSorterListener(RowSorterListener listener) {
		listeners.remove(listener);
		if (attachedRowSorter != null) {
			attachedRowSorter.removeRowSorterListener(listener);
		}
	}

	public void detachRowSorterListeners() {
		if (attachedRowSorter != null) {
			for (RowSorterListener listener : listeners) {
				attachedRowSorter.removeRowSorterListener(listener);
			}
		}
		attachedRowSorter = null;
		attached = false;
	}

	public void attachRowSorterListeners() {
		attachedRowSorter = table.getRowSorter();
		if (attachedRowSorter != null) {
			for (RowSorterListener listener : listeners) {
				attachedRowSorter.addRowSorterListener(listener);
			}
		}
		attached = true;
	}
}
