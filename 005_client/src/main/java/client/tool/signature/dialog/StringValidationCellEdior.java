/*
 * Table cell editor that wraps the edited text in a new StringValidationCell, the class the
 * signature table uses for its label column.
 */
package client.tool.signature.dialog;

public class StringValidationCellEdior extends AbstractValidationCellEditor {
	private static final long serialVersionUID = 1L;

	@Override
	protected ValidationCell getValidationCellObject(String cellEditorValue) {
		return new StringValidationCell(cellEditorValue);
	}

}
