/*
 * Table cell editor built on FormatterPanelCellEditor. It decorates the panel for the edited cell
 * and records that cell's row and column, which the selection listener and the public getters
 * read.
 */
package client.renderer.formatter;

import client.formatter.Formatter;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FormatterPanelTableCellEditor<T> extends FormatterPanelCellEditor<T> implements FormatterTableCellEditor<T> {

	private static final long serialVersionUID = 1L;

	private JTable table;
	private int row;
	private int column;
	
	public FormatterPanelTableCellEditor(Formatter<T> formatter, JTable table) {
		super(formatter);
		this.table = table;
	}

	@Override
	protected ListSelectionListener createListSelectionListener() {
		return new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if(!e.getValueIsAdjusting()) {
					// Once selection settles, recolours the panel according to whether the stored
					// cell is still selected, with focus passed as false.
					RendererUtils.applyDecorations(panel, table,
							table.isCellSelected(row, column), false, row, column, true);
				}
			}
		};
	}

	@Override
	protected ListSelectionModel getSelectionModel() {
		return table.getSelectionModel();
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Decoration comes first, then prepareEditorComponent formats the value and registers the
		// selection listener.
		RendererUtils.applyDecorations(panel, table, isSelected, false, row, column, true);
		prepareEditorComponent(value, isSelected);
		// Both stay zero until the first edit and keep their last values after editing ends.
		this.row = row;
		this.column = column;
		return panel;
	}
	
	@Override
	public Formatter<T> getFormatter() {
		return panel.getFormatter();
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
	
}
