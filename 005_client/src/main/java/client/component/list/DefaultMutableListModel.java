/*
 * A list model in which every cell reports itself editable and an edited value replaces the
 * element at its index.
 */
package client.component.list;

import javax.swing.DefaultListModel;

public class DefaultMutableListModel<T> extends DefaultListModel<T> implements MutableListModel<T> {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean isCellEditable(int index) {
		return true;
	}

	@Override
	public void setValueAt(T value, int index) {
		super.setElementAt(value, index);
	}
}
