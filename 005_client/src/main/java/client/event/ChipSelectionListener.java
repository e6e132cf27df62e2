/*
 * Callback contract for listeners that receive Chip selection changes.
 */
package client.event;

import domain.experiment.Chip;

import java.util.EventListener;

public interface ChipSelectionListener extends EventListener
{
	public void chipSelectionChanged(SelectionEvent<Chip> e);
}
