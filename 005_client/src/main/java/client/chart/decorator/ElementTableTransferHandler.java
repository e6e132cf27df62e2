/*
 * Lets a user reorder the rows of one JTable by drag and drop. A drag exports the selected row
 * indices as a JVM-local object. A drop onto the same table, whose model must be an
 * AbstractElementTableModel, hands those indices to the model's move and then reselects the moved
 * rows at their new place. Drops onto other components are refused.
 */
package client.chart.decorator;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElementTableTransferHandler extends TransferHandler {

    private static final long serialVersionUID = 1L;

    private static Logger logger = LoggerFactory.getLogger(ElementTableTransferHandler.class);

    private static final DataFlavor ROWS_DATA_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref",
            "rows");

    private final JTable table;

    private static class IndicesTransferable implements Transferable {

        private final int[] indices;

        private IndicesTransferable(int[] indices) {
            this.indices = indices;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {ROWS_DATA_FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            // Identity comparison suffices because every transferable offers the single shared
            // flavor instance.
            return ROWS_DATA_FLAVOR == flavor;
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
            return indices;
        }
        
    }

    public ElementTableTransferHandler(JTable table) {
        this.table = table;
    }

    @Override
    protected Transferable createTransferable(JComponent component) {
        JTable table = (JTable) component;
        int[] indices = table.getSelectedRows();

        return new IndicesTransferable(indices);
    }

    public boolean canImport(TransferSupport info) {
        if (info.getComponent() == table && (table.getModel() instanceof AbstractElementTableModel<?>)) {
            boolean isDropable = info.getComponent() == table && info.isDrop()
                    && info.isDataFlavorSupported(ROWS_DATA_FLAVOR);
            // The cursor shows whether a drop would be accepted; importData restores the default
            // cursor once a drop happens.
            table.setCursor(isDropable ? DragSource.DefaultMoveDrop : DragSource.DefaultMoveNoDrop);

            return isDropable;
        }

        return false;
    }

    @Override
    public int getSourceActions(JComponent component) {
        // Only MOVE is offered, so rows are never copied.
        return TransferHandler.MOVE;
    }

    public boolean importData(TransferSupport transferSupport) {
        if (!canImport(transferSupport)) {
            return false;
        }

        DropLocation dropLocation = transferSupport.getDropLocation();
        if (!(dropLocation instanceof JTable.DropLocation)) {
            return false;
        }

        JTable.DropLocation tableDropLocation = (JTable.DropLocation) dropLocation;

        // Get the row where the element should be placed
        int insertIndex = tableDropLocation.getRow();
        int max = table.getRowCount();
        // A row outside 0 to the row count, such as -1, turns the drop into an append at the end.
        if (insertIndex < 0 || insertIndex > max) {
            insertIndex = max;
        }

        table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        AbstractElementTableModel<?> elementTableModel = (AbstractElementTableModel<?>) table.getModel();

        try {
            int[] indices = (int[]) transferSupport.getTransferable().getTransferData(ROWS_DATA_FLAVOR);
            // The indices are the table's selected rows taken in createTransferable, used directly
            // as positions in the model's list.
            elementTableModel.move(indices, insertIndex);

            selectMovedElements(indices, insertIndex);

        } catch (UnsupportedFlavorException | IOException e) {
            // If the row data cannot be read, nothing has been moved yet, and the drop is reported
            // as failed.
            logger.error("Failed to import data for row move {}",e);
            return false;
        }

        return true;
    }

    private void selectMovedElements(int[] indices, int to) {
        // Select the newly inserted rows
        int offset = 0;
        for (int i = 0; i < indices.length; i++) {
            if (indices[i] < to) {
                offset++;
            }
        }

        ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.clearSelection();
        selectionModel.addSelectionInterval(to - offset, to + indices.length - 1 - offset);
    }
}
