/*
 * Checked exception the legacy reader throws when a marker, the format version or the closing tag
 * does not match the expected layout.
 */
package client.workspace.converter;

public class WorkspaceFormatException extends Exception {
	private static final long serialVersionUID = 1L;
	
	public WorkspaceFormatException() {
		super();
	}

	public WorkspaceFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	public WorkspaceFormatException(String message) {
		super(message);
	}

	public WorkspaceFormatException(Throwable cause) {
		super(cause);
	}	
}
