/*
 * A list model that can report editable cells and accept edited values.
 */
package client.component.list;

import javax.swing.ListModel;

public interface MutableListModel<T> extends ListModel<T> {
    boolean isCellEditable(int index);
    void setValueAt(T aValue, int index);
}
