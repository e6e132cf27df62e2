/*
 * Tree cell renderer for chip selections that draws every row with its own ChipSelectionItemPanel,
 * separate from the one used by the editor.
 */
package client.component.chipselection;

import client.component.selection.SelectionTreeRenderer;
import client.dsl.DataService;

import domain.experiment.Chip;

public class ChipSelectionTreeRenderer extends SelectionTreeRenderer<Chip> {

	private static final long serialVersionUID = 1L;

	public ChipSelectionTreeRenderer(DataService dataService) {
		super(new ChipSelectionItemPanel(dataService));
	}

}
