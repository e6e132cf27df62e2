package client.tool.signature.dialog;

import client.constant.ColorConstants;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for signature dialog cells. Invalid cells and cells belonging to invalid 
 * rows are red.
 */
public class ValidationCellRenderer extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 1L;

	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// One renderer component paints every cell, so the red background would carry over to
		// later cells without this reset.
		setBackground(null); // reset renderer color to default
		// interpret string values
		ValidationCell validationCell = (ValidationCell) value;
		// Shows the typed text, not the cell object.
		super.getTableCellRendererComponent(table, validationCell != null ? validationCell.getString() : null, 
				isSelected, hasFocus, row, column);
		// change background color
		SignatureTableModel model = (SignatureTableModel) table.getModel();
		// Red if the row has a duplicate alias or the cell itself is invalid. An empty cell turns
		// red only through its row, and red overrides the selection colour.
		if (!model.isValidRow(row) || validationCell != null && !validationCell.isValid()) {
			setBackground(ColorConstants.COLOR_RED_LIGHT);
		} 
		return this;
	}
}
