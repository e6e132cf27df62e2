/*
 * Callback contract for receiving ContentChangeEvent notifications.
 */
package client.event;

import java.util.EventListener;

public interface ContentListener extends EventListener
{
	public void contentChanged(ContentChangeEvent e);
}
