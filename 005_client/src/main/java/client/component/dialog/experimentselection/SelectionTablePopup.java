/*
 * Popup menu offering add, deselect and toggle actions on the selection table's highlighted rows.
 */
package client.component.dialog.experimentselection;

import client.chart.decorator.SelectedElementTable;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popupmenu for the selection experiment table.
 */
public class SelectionTablePopup<T> extends JPopupMenu {
    private SelectedElementTable<T> selectionTable;

    public SelectionTablePopup(SelectedElementTable<T> selectionTable) {
        this.selectionTable = selectionTable;
        add(new JMenuItem(new SelectAllAction(selectionTable)));
        add(new JMenuItem(new DeselectAllAction(selectionTable)));
        add(new JMenuItem(new ToggleAllAction(selectionTable)));
    }

    @Override
    public void show(Component invoker, int x, int y) {
        // The menu opens only when invoked on this table and the click lands on a row that is
        // already highlighted. rowAtPoint gives -1 outside any row, and in every other case
        // nothing is shown.
        if (invoker == selectionTable) {
            int rowAtPoint = selectionTable.rowAtPoint(new Point(x, y));
            if (rowAtPoint != -1 && selectionTable.isRowSelected(rowAtPoint)) {
                super.show(invoker, x, y);
            }
        }
    }
    
}
