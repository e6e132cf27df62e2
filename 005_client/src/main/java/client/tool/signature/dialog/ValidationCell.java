/*
 * Holds a cell's text and a validity flag; setting the text marks the cell valid exactly when that
 * text is non-null.
 */
package client.tool.signature.dialog;

public abstract class ValidationCell {
		
	private String string;
	private boolean isValid;
	
	public ValidationCell(String string) {
		setString(string);
	}
	
	public boolean isValid() {
		return isValid;
	}
	
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	
	public String getString() {
		return string;	
	}
	
	public void setString(String string) {
		this.string = string;
		setValid(string != null);
	}
	
	/**
	 * The base implementation does nothing, so validity stays as setString or setValid last left
	 * it.
	 */
	public void validate() {
	}
}
