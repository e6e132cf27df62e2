/*
 * Callback contract for receiving ToolChangeEvent notifications.
 */
package client.event;

import java.util.EventListener;

public interface ToolListener extends EventListener
{
	public void toolChanged(ToolChangeEvent e);
}
