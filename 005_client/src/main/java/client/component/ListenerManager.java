/*
 * Keeps an ordered list of listeners and, while firing is enabled, delivers events to each one
 * through a callback supplied by the caller. fireEvent calls the event factory once per listener
 * with the stored source, so each listener gets its own event. With no listeners, the factory is
 * never called. Disabling firing suppresses all delivery but keeps the list.
 */
package client.component;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class ListenerManager<T, E extends EventObject> {
	
	/* Fields */

	private Object source;

	private boolean eventFiringEnabled;
	
	private List<T> listeners;
	
	private BiConsumer<T, E> listenerCallback;

	
	/* Constructor */
	
	public ListenerManager(Object source, boolean eventFiringEnabled, BiConsumer<T, E> listenerCallback) {
		this.listeners = new ArrayList<T>();
		this.source = source;
		this.eventFiringEnabled = eventFiringEnabled;
		this.listenerCallback = listenerCallback;
	}
	
	
	/* Add/remove methods. */

	public void addListener(T listener) {
		listeners.add(listener);
	}

	public void removeListener(T listener) {
		// Removes only the first equal entry, so a listener added twice stays registered once.
		listeners.remove(listener);
	}
	
	
	/* Modifier methods. */

	public boolean isEventFiringEnabled() {
		return eventFiringEnabled;
	}

	public void setEventFiringEnabled(boolean eventFiringEnabled) {
		this.eventFiringEnabled = eventFiringEnabled;
	}


	/* Other methods. */
	
	public void fireEvent(Function<Object, E> eventFactory) {
		if (isEventFiringEnabled()) {
			for (T listener : listeners) {
				E event = (E) eventFactory.apply(source);
				listenerCallback.accept(listener, event);
			}
		}
	}
	
}
