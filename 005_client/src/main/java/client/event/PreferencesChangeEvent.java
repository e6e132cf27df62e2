/*
 * Event that names which preference changed through a PreferencesChangeEventType and carries the
 * Preferences object itself. Listeners can therefore read preference values from the event without
 * looking them up elsewhere.
 */
package client.event;

import client.preferences.Preferences;

import java.util.EventObject;

public class PreferencesChangeEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	
	private PreferencesChangeEventType type;
	private Preferences preferences;
	
	public PreferencesChangeEvent(Object source, PreferencesChangeEventType type, Preferences preferences)
	{
		super(source);
		this.type = type;
		this.preferences = preferences;
	}

	public PreferencesChangeEventType getType()
	{
		return type;
	}

	public Preferences getPreferences()
	{
		return preferences;
	}
}
