/*
 * Callback contract for receiving ProfileChangeEvent notifications.
 */
package client.event;

import java.util.EventListener;

public interface ProfileListener extends EventListener
{
	public void profileChanged(ProfileChangeEvent e);
}
