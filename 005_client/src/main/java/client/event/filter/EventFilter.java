/*
 * Predicate that accepts or rejects a single event of type T.
 */
package client.event.filter;

import java.util.EventObject;

public interface EventFilter<T extends EventObject>
{
	public boolean accept(T e);
}
