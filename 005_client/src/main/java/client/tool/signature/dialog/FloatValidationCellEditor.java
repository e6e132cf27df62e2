/*
 * A cell editor whose committed non-blank text becomes a FloatValidationCell holding that text.
 */
package client.tool.signature.dialog;

public class FloatValidationCellEditor extends AbstractValidationCellEditor 
{
	private static final long serialVersionUID = 1L;

	public FloatValidationCellEditor()
	{		
	}

	@Override
	protected ValidationCell getValidationCellObject(String string)
	{
		return new FloatValidationCell(string);
	}	
}
