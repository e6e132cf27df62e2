/*
 * Holds list elements in a Swing DefaultListModel, filled in the given list's iteration order,
 * with no editable cells and a read-out that skips nulls.
 */
package client.chart.controller;

import client.component.list.MutableListModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

public class ListControllerModel<T> extends DefaultListModel<T> implements MutableListModel<T> {

	private static final long serialVersionUID = 1L;

	public ListControllerModel(List<T> tElements) {
		super();
		for (T t:tElements) {
			addElement(t);
		}
	}

	public List<T> getValues() {
		List<T> values = new ArrayList<>();
		// Walks the rows by index and drops null entries, so the result can be shorter than
		// size().
		for (int row=0; row<size(); row++) {
			T t = get(row); 
			if (t!=null) {
				values.add(t);
			}
		}
		return values;
	}

	@Override public boolean
		isCellEditable(int index)
	{
		return false;
	}

	@Override public void
		setValueAt(T aValue, int index)
	{
		set(index, aValue);
	}

}
