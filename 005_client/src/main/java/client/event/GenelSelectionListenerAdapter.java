/*
 * Forwards generic Genel selection events to GenelSelectionListener instances, so Genel-specific
 * listeners can be used where a SelectionListener<Genel> is required. Calls follow registration
 * order, and duplicate registrations are notified once per registration.
 */
package client.event;

import domain.mapping.Genel;

import java.util.ArrayList;
import java.util.List;

public class GenelSelectionListenerAdapter implements SelectionListener<Genel>
{
	private List<GenelSelectionListener> listeners = new ArrayList<GenelSelectionListener>();

	public void addGenelSelectionListener(GenelSelectionListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * @see client.event.SelectionListener#selectionChanged(client.event.SelectionEvent)
	 */
	public void selectionChanged(SelectionEvent<Genel> e)
	{
		for (GenelSelectionListener listener : listeners)
			listener.genelSelectionChanged(e);
	}
}
