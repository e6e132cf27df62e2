/*
 * Callback contract for listeners that receive Genel selection changes.
 */
package client.event;

import domain.mapping.Genel;

import java.util.EventListener;

public interface GenelSelectionListener extends EventListener
{
	public void genelSelectionChanged(SelectionEvent<Genel> e);
}
