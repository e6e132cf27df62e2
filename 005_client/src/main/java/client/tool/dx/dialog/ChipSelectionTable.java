package client.tool.dx.dialog;

import client.component.table.SelectorTable;

import domain.experiment.Chip;

/**
 * Table of the chips of an experiment with the check boxes assigning each chip to group A or B of a comparison.
 */
public class ChipSelectionTable extends SelectorTable<Chip> {

	private static final long serialVersionUID = 1L;

	public ChipSelectionTable(ChipSelectionTableModel chipSelectionTableModel) {
		super(chipSelectionTableModel);
	}

}
