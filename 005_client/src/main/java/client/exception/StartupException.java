/*
 * Unchecked exception that only wraps a cause, without a separate message argument.
 */
package client.exception;

public class StartupException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public StartupException(Throwable cause)
	{
		super(cause);
	}
}
