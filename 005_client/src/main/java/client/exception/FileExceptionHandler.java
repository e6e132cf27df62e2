package client.exception;

import java.io.File;

import javax.swing.JComponent;

/**
 * A strategy for handling exceptions raised when reading from or writing to files. 
 */
public interface FileExceptionHandler
{
	/**
	 * Implementations decide how to report a failed read or write of the given file.
	 */
	public void handleFileInputException(Exception e, JComponent component, File file);
	public void handleFileOutputException(Exception e, JComponent component, File file);
}
