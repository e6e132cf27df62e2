/*
 * Callback contract for receiving ToolSetChangeEvent notifications.
 */
package client.event;

import java.util.EventListener;

public interface ToolSetListener extends EventListener
{
	public void toolSetChanged(ToolSetChangeEvent e);
}
