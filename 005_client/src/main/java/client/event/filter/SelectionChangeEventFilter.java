package client.event.filter;

import client.event.SelectionEvent;
import client.event.SelectionEventType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Filters events of type {@link SelectionEvent} by their {@link SelectionEventType}. 
 * A set of accepted {@link SelectionEventType}s is given in the constructor.
 */
public class SelectionChangeEventFilter<T> implements EventFilter<SelectionEvent<T>>
{
	private Set<SelectionEventType> acceptedEventTypes;

	/**
	 * The set is kept by reference, so later changes to it change what the filter accepts.
	 */
	public SelectionChangeEventFilter(Set<SelectionEventType> acceptedEventTypes)
	{
		this.acceptedEventTypes = acceptedEventTypes;
	}

	public SelectionChangeEventFilter(SelectionEventType... acceptedEventTypes)
	{
		// Duplicate types collapse in the set. Calling with no arguments gives a filter that
		// rejects every event.
		this(new HashSet<SelectionEventType>(Arrays.asList(acceptedEventTypes)));
	}

	/**
	 * @see client.event.filter.EventFilter#accept(java.util.EventObject)
	 */
	public boolean accept(SelectionEvent<T> e)
	{
		// Only the event type is checked, never the selection or its activatables.
		return acceptedEventTypes.contains(e.getType());
	}
}
