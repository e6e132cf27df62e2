/*
 * Tree cell editor for chip selections that edits rows through its own ChipSelectionItemPanel and
 * hands the given selection manager to the generic selection editor.
 */
package client.component.chipselection;

import client.component.selection.SelectionTreeEditor;
import client.dsl.DataService;
import client.model.selection.manager.SelectionManager;

import domain.experiment.Chip;

public class ChipSelectionTreeEditor extends SelectionTreeEditor<Chip> {

	private static final long serialVersionUID = 1L;

	public ChipSelectionTreeEditor(DataService dataService, SelectionManager<Chip> selectionManager) {
		super(selectionManager, new ChipSelectionItemPanel(dataService));
	}

}
