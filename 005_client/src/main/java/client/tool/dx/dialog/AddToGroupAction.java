/*
 * Swing action that adds every highlighted row of the chip table to one comparison group column.
 * The constructor resolves that column by matching the label against the table's first two column
 * names, and the action then changes only cells that are still unchecked.
 */
package client.tool.dx.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddToGroupAction extends AbstractAction {

    private static final String ACTION_LABEL = "Add to ";

    private final ChipSelectionTable chipSelectionTable;

    private final int groupColumnIndex;

    public AddToGroupAction(ChipSelectionTable chipSelectionTable, String groupLabel) {
        super(ACTION_LABEL + groupLabel);
        this.chipSelectionTable = chipSelectionTable;
        // The label must equal the name of column 0 or column 1; any other label fails here rather
        // than on first use.
        if (groupLabel.equals(chipSelectionTable.getColumnName(0))) {
            this.groupColumnIndex = 0;
        } else if (groupLabel.equals(chipSelectionTable.getColumnName(1))) {
            this.groupColumnIndex = 1;
        } else {
            throw new IllegalArgumentException("invalid comparison group label " + groupLabel);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        for (int irow : chipSelectionTable.getSelectedRows()) {
            // Highlighted indices are view rows, so they are mapped to model rows before reading
            // or writing the model.
            int modelIndex = chipSelectionTable.convertRowIndexToModel(irow);
            boolean isBoxChecked = (Boolean) chipSelectionTable.getModel().getValueAt(modelIndex, groupColumnIndex);
            // ChipSelectionTableModel.setValueAt ignores the passed value and flips the flag, so
            // calling it on a checked cell would remove the row instead of adding it.
            if (!isBoxChecked) {
                chipSelectionTable.getModel().setValueAt(null, modelIndex, groupColumnIndex);
            }
        }
    }

}
