package client.exception;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.StringUtils;

/**
 * Default implementation of {@link FileExceptionHandler} handling file input and output.
 */
public class DefaultFileExceptionHandler implements FileExceptionHandler
{
	private static Logger logger = LoggerFactory.getLogger(DefaultFileExceptionHandler.class);

	public static final String DEFAULT_REASON_RETRY_SECTION = "<br/>Reason: %s<br/>You can retry this action after closing the dialog.";
	/**
	 * Both file messages take two %s arguments in this order: the absolute path, then the
	 * exception message.
	 */
	public static final String DEFAULT_FILE_INPUT_EXCEPTION_MESSAGE = "An error occurred while reading from file:<br/>%s" + DEFAULT_REASON_RETRY_SECTION;
	public static final String DEFAULT_FILE_OUTPUT_EXCEPTION_MESSAGE = "An error occurred while writing to file:<br/>%s" + DEFAULT_REASON_RETRY_SECTION;
	
	private static final int MESSAGE_DIALOG_WIDTH = 320;
	
	private final String fileInputExceptionMessage;
	private final String fileOutputExceptionMessage;

	/**
	 * Creates a {@code DefaultFileExceptionHandler} with default input and output messages.
	 */
	public DefaultFileExceptionHandler()
	{
		this(DEFAULT_FILE_INPUT_EXCEPTION_MESSAGE, DEFAULT_FILE_OUTPUT_EXCEPTION_MESSAGE);
	}

	/**
	 * Creates a {@code DefaultFileExceptionHandler} with the given input and output messages.
	 */
	public DefaultFileExceptionHandler(String fileInputExceptionMessage, String fileOutputExceptionMessage)
	{
		// Custom messages must follow the same order, path then reason. String.format ignores
		// extra arguments but throws if a format asks for a third.
		this.fileInputExceptionMessage = fileInputExceptionMessage;
		this.fileOutputExceptionMessage = fileOutputExceptionMessage;
	}
	
	@Override
	public void handleFileInputException(Exception e, JComponent component, File file)
	{
		// file is dereferenced immediately, so it must not be null.
		handleException(e, component, "Reading from file failed", fileInputExceptionMessage, file.getAbsolutePath());
	}

	@Override
	public void handleFileOutputException(Exception e, JComponent component, File file)
	{
		handleException(e, component, "Writing to file failed", fileOutputExceptionMessage, file.getAbsolutePath());
	}
	
	/**
	 * Only an IOException wrapped in an ExecutionException gets the file dialog. Everything else
	 * goes to DefaultExceptionHandler.
	 */
	private void handleException(Exception e, JComponent component, String title, String formatMessage, String absolutePath)
	{
		// exception thrown by SwingWorker#get
		if (e instanceof ExecutionException)
		{
			// exception thrown by SwingWorker#doInBackground
			Throwable cause = ((ExecutionException) e).getCause();

			// IOException? 
			if (cause instanceof IOException)
			{
				// Logged at warn level, whereas DefaultExceptionHandler logs at error.
				logger.warn(title, cause);

				// If the IOException has no message, String.format prints "null" as the reason.
				String message = String.format(formatMessage, absolutePath, cause.getMessage());
				message = StringUtils.getFixedWidthLineWrappingHTML(message, MESSAGE_DIALOG_WIDTH);

				JOptionPane.showMessageDialog(component, message, title, JOptionPane.ERROR_MESSAGE);
			}
			// not the expected IOException -> handle by the default exception handler
			else
				DefaultExceptionHandler.handleSwingWorkerException(e, component);
		}
		// not the expected exception thrown by SwingWorker#get -> handle by the default exception handler
		else
			DefaultExceptionHandler.handleSwingWorkerException(e, component);
	}
}
