/*
 * Carries a progress message from its source to listeners; the message is stored as given, null
 * included.
 */
package client.event;

import java.util.EventObject;

public class ProgressEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private String message;

	public ProgressEvent(Object source, String message)
	{
		super(source);
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}
}
