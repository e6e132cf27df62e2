/*
 * Edits ValidationCell values in a JTable through a plain text field. The cell's string is shown
 * for editing, and on commit any non-blank text is turned into a new cell by the subclass's
 * getValidationCellObject. Paste inside the field is routed to the table-wide signature paste, and
 * the pasted first text is written back into the field.
 */
package client.tool.signature.dialog;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public abstract class AbstractValidationCellEditor extends DefaultCellEditor
{
	private static final long serialVersionUID = 1L;
	
	private class EditorPasteAction extends SignaturePasteAction
	{
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e)
		{
			// The source is swapped for the field's parent because SignaturePasteAction casts the
			// source to SignatureTable, and JTable adds an active editor component as its own
			// child.
			ActionEvent newEvent = new ActionEvent(
					getComponent().getParent(),
					e.getID(), 
					e.getActionCommand());

			super.actionPerformed(newEvent);			
		}

		@Override
		protected String paste(SignatureTable table, String content)
		{
			String text = super.paste(table, content);
			// Keeps the field in step with the paste, so committing the edit writes the pasted
			// text rather than the old text; a null anchor empties the field.
			getTextField().setText(text);
			return text;
		}
	}	

	public AbstractValidationCellEditor()
	{
		super(new JTextField());

		getTextField().getActionMap().put("paste", new EditorPasteAction());
		setClickCountToStart(1);
		getComponent().setName("Table.editor");
	}

	private JTextField getTextField()
	{
		return (JTextField) getComponent();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		ValidationCell validationCell = (ValidationCell) value;

		return super.getTableCellEditorComponent(
				table, 
				validationCell != null ? validationCell.getString() : null,					
				isSelected, 
				row,
				column);		
	}

	public Object getCellEditorValue()
	{
		Object cellEditorValue = super.getCellEditorValue();

		// parse only if text was entered

		String string = (String) cellEditorValue;

		// Null or whitespace-only text gives null, so the table receives no cell instead of an
		// empty invalid one.
		if (cellEditorValue != null && !string.trim().isEmpty())
		{
			return getValidationCellObject(string);
		}

		return null;
	}

	protected abstract ValidationCell getValidationCellObject(String string);
}
