/*
 * Callback contract for receiving PreferencesChangeEvent notifications.
 */
package client.event;

import java.util.EventListener;

public interface PreferencesListener extends EventListener
{
	public void preferencesChanged(PreferencesChangeEvent e);
}
