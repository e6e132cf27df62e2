/*
 * EventFilter with a fixed answer: according to the constructor flag, it accepts every event or
 * rejects every event, whatever the event holds.
 */
package client.event.filter;

import java.util.EventObject;

public class BooleanEventFilter<T extends EventObject> implements EventFilter<T>
{
	private boolean acceptEvents;

	public BooleanEventFilter(boolean acceptEvents)
	{
		this.acceptEvents = acceptEvents;
	}

	/**
	 * @see client.event.filter.EventFilter#accept(java.util.EventObject)
	 */
	public boolean accept(T e)
	{
		return acceptEvents;
	}
}
