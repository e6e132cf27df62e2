/*
 * Swing action that takes each highlighted row out of whichever group it belongs to. It asks the
 * model which column holds the row's flag and toggles that column off.
 */
package client.tool.dx.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RemoveFromGroupAction extends AbstractAction {

    private static final String ACTION_LABEL = "Remove";

    private final ChipSelectionTable chipSelectionTable;

    public RemoveFromGroupAction(ChipSelectionTable chipSelectionTable) {
        super(ACTION_LABEL);
        this.chipSelectionTable = chipSelectionTable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast requires the table's model to be a ChipSelectionTableModel.
        ChipSelectionTableModel tableModel = (ChipSelectionTableModel) chipSelectionTable.getModel();
        for (int irow : chipSelectionTable.getSelectedRows()) {
            int modelIndex = chipSelectionTable.convertRowIndexToModel(irow);
            // Rows in no group are skipped, because chipGroupColumnIndex throws for them.
            if (tableModel.isChipSelected(modelIndex)) {
                chipSelectionTable.getModel().setValueAt(null, modelIndex, tableModel.chipGroupColumnIndex(modelIndex));
            }
        }
    }

}
