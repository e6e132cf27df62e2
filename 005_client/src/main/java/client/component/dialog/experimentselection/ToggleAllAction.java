/*
 * Swing action, labelled "Invert selected state", that flips the checked state of each row
 * highlighted in a SelectedElementTable and leaves all other rows untouched.
 */
package client.component.dialog.experimentselection;

import client.chart.decorator.SelectedElementTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import util.ArrayUtils;

/**
 * Toggles the selected state of all selected elements from a {@link SelectedElementTable}.
 * 
 * @param <T>
 *            The type of elements
 */
public class ToggleAllAction<T> extends AbstractAction {

	private final SelectedElementTable<T> selectionTable;

	public ToggleAllAction(SelectedElementTable<T> selectionTable) {
		super("Invert selected state");
		this.selectionTable = selectionTable;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] selectedViewRows = selectionTable.getSelectedRows();
		List<Integer> toSelect = new ArrayList<>();
		List<Integer> toDeselect = new ArrayList<>();
		// Rows are sorted into two lists before anything changes, so the two batch calls below act
		// on disjoint rows. For example, with rows 1, 3 and 4 highlighted and only row 3 checked,
		// rows 1 and 4 become checked and row 3 unchecked.
		for (int viewRow : selectedViewRows) {
			boolean isSelected = selectionTable.isSelectedElementByRow(viewRow);
			if (isSelected) {
				toDeselect.add(viewRow);
			} else {
				toSelect.add(viewRow);
			}
		}
		selectionTable.setSelectedElementByRows(ArrayUtils.toIntArray(toSelect), true);
		selectionTable.setSelectedElementByRows(ArrayUtils.toIntArray(toDeselect), false);
	}

}
