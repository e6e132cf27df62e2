/*
 * Turns failures from background workers and remote service calls into log entries and modal error
 * dialogs. handleSwingWorkerException silently drops interruption and cancellation, unwraps
 * ExecutionException causes, and sends proxy failures through unpackDataServiceException. That
 * method peels an UndeclaredThrowableException, InvocationTargetException,
 * UndeclaredThrowableException chain down to a CommunicationException or RemoteException, which
 * the per-kind handlers log and display. Unexpected shapes are logged and rethrown as a
 * RuntimeException wrapping the outer exception. Every member is static, and the only shared state
 * is the logger and the fixed message text.
 */
package client.exception;

import comm.exception.AuthorizationException;
import comm.exception.CommunicationException;
import comm.exception.RemoteException;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.SocketTimeoutException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import util.StringUtils;
import util.cache.CacheException;

public class DefaultExceptionHandler implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static Logger logger = LoggerFactory.getLogger(DefaultExceptionHandler.class);

	private static final String COMMUNICATION_EXCEPTION_MESSAGE = "An error occured while communicating with the Genevestigator server. You may safely repeat your last action.";
	private static final String COMMUNICATION_TIMEOUT_EXCEPTION_MESSAGE = "A timeout error occured while communicating with the Genevestigator server. You may safely repeat your last action.";

	private static final String AUTHORIZATION_EXCEPTION_MESSAGE = "The Genevestigator server could not verify that you have permission to perform the requested action. Maybe your session has expired. Please log in again.";
	private static final String REMOTE_EXCEPTION_MESSAGE = "An unexpected error occured on the Genevestigator server. ";

	private static final String CACHE_EXCEPTION_MESSAGE = "An unexpected error occured. Please notify the Genevestigator support. You may still save the current workspace.";

	/**
	 * Unwraps the communication or remote exception nested inside a service proxy exception and rethrows it.
	 */
	public static void unpackDataServiceException(UndeclaredThrowableException e)
			throws CommunicationException, RemoteException
	{
		// The expected nesting has the outer exception holding an InvocationTargetException, whose
		// target is a second UndeclaredThrowableException, whose inner throwable is the service
		// failure. For example, a timeout arrives as
		// UndeclaredThrowable(InvocationTarget(UndeclaredThrowable(CommunicationException))). At
		// any level where the check fails, the outermost e is logged and wrapped, not the inner
		// throwable.
		Throwable serviceGatewayThrowable = e.getUndeclaredThrowable();

		if (serviceGatewayThrowable instanceof InvocationTargetException)
		{
			InvocationTargetException serviceGatewayTarget = (InvocationTargetException) serviceGatewayThrowable;
			Throwable targetThrowable = serviceGatewayTarget.getTargetException();

			if (targetThrowable instanceof UndeclaredThrowableException)
			{
				UndeclaredThrowableException f = (UndeclaredThrowableException) targetThrowable;
				Throwable serviceProxyThrowable = f.getUndeclaredThrowable();

				// The two checked types are rethrown unchanged so callers can catch and handle
				// them separately.
				if (serviceProxyThrowable instanceof CommunicationException)
					throw (CommunicationException) serviceProxyThrowable;

				else if (serviceProxyThrowable instanceof RemoteException)
					throw (RemoteException) serviceProxyThrowable;

				else
				{
					logger.error("serviceProxyThrowable not of any expected type ", e);
					throw new RuntimeException(e);
				}
			}
			else
			{
				logger.error("f not instanceof UndeclaredThrowableException ", e);
				throw new RuntimeException(e);
			}
		}
		else
		{
			logger.error("serviceGatewayThrowable not instanceof InvocationTargetException ", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Only the two checked service exceptions are caught here; the RuntimeException thrown for an
	 * unexpected nesting passes straight through to the caller.
	 */
	public static void handleDataServiceException(UndeclaredThrowableException e, JComponent component)
	{
		try
		{
			unpackDataServiceException(e);
		}
		catch (CommunicationException f)
		{
			handleCommunicationException(f, component);
		}
		catch (RemoteException f)
		{
			handleRemoteException(f, component);
		}
	}

	/**
	 * Entry point for exceptions caught around SwingWorker#get; anything it cannot classify ends
	 * as a RuntimeException, so callers must not expect it to return normally.
	 */
	public static void handleSwingWorkerException(Exception e, JComponent component)
	{
		// Interrupted or cancelled work is dropped with neither log entry nor dialog.
		if (e instanceof InterruptedException || e instanceof CancellationException)
		{
			// nothing to do
		}
		else if (e instanceof ExecutionException)
		{
			// exception thrown by SwingWorker#doInBackground
			Throwable f = e.getCause();

			// Dispatch depends only on the immediate cause of the ExecutionException; a matching
			// type nested one level deeper falls into the unexpected branch.
			if (f instanceof UndeclaredThrowableException)
			{
				// service proxy exception
				handleDataServiceException((UndeclaredThrowableException) f, component);
			}
			else if (f instanceof CacheException)
			{
				// cache (IO) exception
				handleCacheException((CacheException) f, component);
			}
			else if (f instanceof OutOfMemoryError)
			{
				// out of memory errors are passed on unchanged
				throw (OutOfMemoryError) f;
			}
			else
			{
				logger.error("Exception thrown by SwingWorker#doInBackground not of any expected type ", e);
				// The whole ExecutionException is wrapped, which keeps both the worker cause and
				// the get() stack.
				throw new RuntimeException(e);
			}
		}
		else
		{
			// exception thrown by SwingWorker#get
			logger.error("Exception thrown by SwingWorker#get not of any expected type ", e);
			// Any other checked exception reaching here, such as one not thrown through get(), is
			// logged and escalated.
			throw new RuntimeException(e);
		}
	}

	public static void handleCommunicationException(CommunicationException e, JComponent component)
	{
		// An empty log message is used because the exception and its stack trace carry the detail.
		logger.error("", e);

		Throwable cause = e.getCause();
		// A timeout is recognised only when it is the direct cause; a SocketTimeoutException
		// nested deeper gets the generic communication message.
		if (cause instanceof SocketTimeoutException)
		{
			JOptionPane.showMessageDialog(component, COMMUNICATION_TIMEOUT_EXCEPTION_MESSAGE,
					"Communication Timeout Error", JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(component, COMMUNICATION_EXCEPTION_MESSAGE, "Communication Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void handleRemoteException(RemoteException e, JComponent component)
	{
		logger.error("", e);

		Throwable cause = e.getCause();
		// Only the direct cause decides between the session or authorization text and the generic
		// server text.
		if (cause instanceof AuthorizationException)
		{
			// Unlike the communication dialogs, whose plain text is passed as is, this text goes
			// through StringUtils with width 320 before display.
			String message = StringUtils.getFixedWidthLineWrappingHTML(AUTHORIZATION_EXCEPTION_MESSAGE, 320);
			JOptionPane.showMessageDialog(component, message, "Authorization Error", JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			String message = StringUtils.getFixedWidthLineWrappingHTML(REMOTE_EXCEPTION_MESSAGE, 320);
			JOptionPane.showMessageDialog(component, message, "Server Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static void handleCacheException(CacheException e, JComponent component)
	{
		logger.error("", e);

		String message = StringUtils.getFixedWidthLineWrappingHTML(CACHE_EXCEPTION_MESSAGE, 320);
		JOptionPane.showMessageDialog(component, message, "Application Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows a caller-supplied message with no parent component, so it can be used where no
	 * JComponent is at hand.
	 */
	public static void handleException(Throwable e, String message)
	{
		logger.error("", e);
		JOptionPane.showMessageDialog(null, StringUtils.getFixedWidthLineWrappingHTML(message, 320), "Error", JOptionPane.ERROR_MESSAGE);
	}
}
