/*
 * Forwards generic Chip selection events to ChipSelectionListener instances, so chip-specific
 * listeners can sit wherever a SelectionListener<Chip> is expected. Listeners are called in
 * registration order, and a listener added twice is called twice.
 */
package client.event;

import domain.experiment.Chip;

import java.util.ArrayList;
import java.util.List;

public class ChipSelectionListenerAdapter implements SelectionListener<Chip>
{
	private List<ChipSelectionListener> listeners = new ArrayList<ChipSelectionListener>();

	public void addChipSelectionListener(ChipSelectionListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * @see client.event.SelectionListener#selectionChanged(client.event.SelectionEvent)
	 */
	public void selectionChanged(SelectionEvent<Chip> e)
	{
		for (ChipSelectionListener listener : listeners)
			listener.chipSelectionChanged(e);
	}
}
