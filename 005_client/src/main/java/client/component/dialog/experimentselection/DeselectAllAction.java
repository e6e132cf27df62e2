package client.component.dialog.experimentselection;

import client.chart.decorator.SelectedElementTable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An {@link AbstractAction} that triggers de-selection of the elements in all selected table rows.
 */
public class DeselectAllAction<T> extends AbstractAction {

	private final SelectedElementTable<T> selectionTable;

	public DeselectAllAction(SelectedElementTable<T> selectionTable) {
		super("Remove from selected");
		this.selectionTable = selectionTable;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// These are view indices. The table maps them to elements itself, so sorting does not
		// affect which elements are cleared.
		int[] selectedViewRows = selectionTable.getSelectedRows();
		// Clears the elements' selected flag. The table's row highlight is left as it is.
		selectionTable.setSelectedElementByRows(selectedViewRows, false);
	}
}
