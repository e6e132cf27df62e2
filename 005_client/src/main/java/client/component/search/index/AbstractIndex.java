/*
 * Base for indexes that keeps the search pattern and lets listeners follow changes. Setting a
 * pattern stores it and then calls the subclass's update. Subclasses report new results through
 * fireIndexChanged, which sends nothing while event firing is disabled.
 */
package client.component.search.index;

import client.component.ListenerManager;

import java.util.regex.Pattern;

public abstract class AbstractIndex implements Index {

	private Pattern pattern;
	
	private final ListenerManager<IndexListener, IndexEvent> listenerManager = 
			new ListenerManager<>(this, true, IndexListener::indexChanged);
	
	@Override
	public final void setPattern(Pattern pattern) {
		this.pattern = pattern;
		// This call must come after the assignment, because update implementations read the new
		// pattern through getPattern.
		update();
	}

	@Override
	public final Pattern getPattern() {
		return pattern;
	}

	@Override
	public void addIndexListener(IndexListener listener) {
		listenerManager.addListener(listener);
	}

	@Override
	public void removeIndexListener(IndexListener listener) {
		listenerManager.removeListener(listener);
	}

	public boolean isEventFiringEnabled() {
		return listenerManager.isEventFiringEnabled();
	}

	public void setEventFiringEnabled(boolean enabled) {
		listenerManager.setEventFiringEnabled(enabled);
	}
	
	/** Sends an event to all registered listeners. */
	protected void fireIndexChanged() {
		if (listenerManager.isEventFiringEnabled()) {
			listenerManager.fireEvent(i -> new IndexEvent(i));
		}
	}
	
}
