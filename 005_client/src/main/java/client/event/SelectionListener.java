/*
 * Generic callback contract for selection changes over elements of type T.
 */
package client.event;

import java.util.EventListener;

public interface SelectionListener<T> extends EventListener
{
	public void selectionChanged(SelectionEvent<T> e);
}
