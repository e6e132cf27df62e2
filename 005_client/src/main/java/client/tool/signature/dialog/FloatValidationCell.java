/*
 * Holds a cell's text and its parsed float, and marks the cell valid when the text parses and lies
 * inside the optional range. Every setString re-validates, and setValue writes the value's string
 * form, which is parsed again. A decimal comma is accepted, so "1,5" gives 1.5.
 */
package client.tool.signature.dialog;

public class FloatValidationCell extends ValidationCell
{
	private Float value;
	private ValidationRange range;
	
	public FloatValidationCell(String string)
	{
		super(string);
	}
	
	public FloatValidationCell(Float value, ValidationRange range)
	{
		super(null);
		
		// The range is set first because setValue triggers validate, which reads it.
		setValidationRange(range);
		setValue(value);		
	}
	
	@Override
	public void setString(String string)
	{
		super.setString(string);
		validate();
	}
	
	public Float getValue()
	{
		return value;
	}
	
	public void setValue(Float value)
	{
		this.value = value;
		setString(value != null ? value.toString() : null);
	}

	public void setValidationRange(ValidationRange range)
	{
		this.range = range;
	}

	@Override
	public void validate()
	{
		String string = super.getString();
		
		// A null string skips validation, so the valid flag keeps its earlier state.
		if (string != null)
		{
			try
			{			
				// replace decimal comma by decimal point 	
				if (string.indexOf(',') > -1)
				{
					string = string.replace(',', '.');
				}

				// validate for float number
				
				value = Float.valueOf(string);

				// validate for range (if set)
				
				if (range != null)
				{
					setValid(range.inside(value));
				}
				else
				{
					// no range -> always valid
					setValid(true);	
				}				
			}
			catch(NumberFormatException e)
			{
				// invalid number
				setValid(false);
			}
		}
	}
}
