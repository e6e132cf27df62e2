/*
 * Event that tags a content change with a ContentChangeEventType; the type is stored without
 * checks and may be null.
 */
package client.event;

import java.util.EventObject;

public class ContentChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private ContentChangeEventType type;

	public ContentChangeEvent(Object source, ContentChangeEventType type)
	{
		super(source);
		this.type = type;
	}

	public ContentChangeEventType getType()
	{
		return type;
	}

}
