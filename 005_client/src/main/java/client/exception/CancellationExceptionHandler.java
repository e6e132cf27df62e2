/*
 * Shows a modal information dialog, parented to the given component, saying an operation was
 * cancelled. The exception passed in is neither inspected nor logged.
 */
package client.exception;

import java.util.concurrent.CancellationException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class CancellationExceptionHandler
{
	private static final String TITLE = "Operation cancelled";
	private static final String MESSAGE = "The operation was cancelled on your request.";

	public static void handleException(CancellationException e, JComponent component)
	{
		JOptionPane.showMessageDialog(component, MESSAGE, TITLE, JOptionPane.INFORMATION_MESSAGE);
	}
}
