/*
 * A table of signature rows backed by a SignatureTableModel with an ID cap. It installs the
 * clipboard paste action and the validation renderers and editors for ID and value cells. Data,
 * validation and listener calls are forwarded to the model.
 */
package client.tool.signature.dialog;

import client.component.table.GVTable;
import client.model.selection.Signature;

import java.util.Map;

import javax.swing.UIManager;
import javax.swing.event.TableModelListener;

public class SignatureTable extends GVTable
{
	private static final long serialVersionUID = 1L;
	
	private SignatureTableModel tableModel;
	
	public SignatureTable(int maxIDs)
	{
		this.tableModel = new SignatureTableModel(maxIDs);
		
		setModel(tableModel);

		setGridColor(UIManager.getColor("nimbusBorder"));
		setShowGrid(true);
		
		// Replaces the default paste. SignaturePasteAction relies on this table being the action's
		// event source.
		getActionMap().put("paste", new SignaturePasteAction());		
		
		// restore default behavior for focus lost
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);		
		
		setDefaultRenderer(StringValidationCell.class, new ValidationCellRenderer());
		setDefaultRenderer(FloatValidationCell.class, new ValidationCellRenderer());
		setDefaultEditor(StringValidationCell.class, new StringValidationCellEdior());		
		setDefaultEditor(FloatValidationCell.class, new FloatValidationCellEditor());
	}
	
	public void addTableModelListener(TableModelListener listener)
	{
		// Listeners are registered on the model itself, which fires the change events.
		tableModel.addTableModelListener(listener);
	}
	
	public void clear()
	{
		// The open edit is cancelled first so the editor can't write its old text back into the
		// cleared model.
		if (isEditing())
		{
			getCellEditor().cancelCellEditing();
		}		
		
		tableModel.clear();
	}
	
	public void setValueScaleAndType(Signature.ValueScale valueScale, Signature.ValueType valueType)
	{
		tableModel.setValueScaleAndType(valueScale, valueType);	
	}
	
	public void setValueByLabel(Map<String, Float> valueByLabel)
	{
		tableModel.setValueByLabels(valueByLabel);
	}
	
	public Map<String, Float> getValueByLabel()
	{
		return tableModel.getValueByLabels();
	}
	
	public boolean isValidSignature()
	{
		return tableModel.isValidSignature();
	}
	
	public int getNumberOfSignatureRows()
	{
		return tableModel.getNumberOfSignatureRows();
	}
}
