package client.tool.signature.dialog;

/**
 * Extends validation cell using strings as validated values.
 */
public class StringValidationCell extends ValidationCell {
	
	/**
	 * Validity depends only on the text being non-null.
	 */
	public StringValidationCell(String string) {
		super(string);
	}
	
}
