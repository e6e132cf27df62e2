/*
 * Callback contract for receiving ProgressEvent notifications.
 */
package client.event;

import java.util.EventListener;

public interface ProgressListener extends EventListener
{
	public void progress(ProgressEvent e);
}
