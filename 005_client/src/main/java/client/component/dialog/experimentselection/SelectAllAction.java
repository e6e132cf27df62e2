/*
 * Popup action labelled "Add to selected" that takes the table rows currently highlighted in the
 * view and marks each of their elements as selected through the table, passing true as the
 * selection state.
 */
package client.component.dialog.experimentselection;

import client.chart.decorator.SelectedElementTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Select all action for the popup menu of the selected experiment table.
 */
public class SelectAllAction<T> extends AbstractAction {

    private final SelectedElementTable<T> selectionTable;

    public SelectAllAction(SelectedElementTable<T> selectionTable) {
        super("Add to selected");
        this.selectionTable = selectionTable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int[] selectedViewRows = selectionTable.getSelectedRows();
        selectionTable.setSelectedElementByRows(selectedViewRows, true);
    }
}
