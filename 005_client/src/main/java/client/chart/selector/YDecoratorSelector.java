/*
 * Adds selector listener handling to a Y decorator whose selection is a list of T, all through one
 * ListenerManager that holds the listeners and the event-firing switch.
 */
package client.chart.selector;

import client.chart.YDecorator;
import client.component.ListenerManager;

import java.util.List;

public abstract class YDecoratorSelector<T> extends YDecorator implements Selector<List<T>>{
	/** serialVersionUID for serializable classes */
	private static final long serialVersionUID = 1L;

	/** Firers selector events. */
	private ListenerManager<SelectorListener<List<T>>, SelectorEvent<List<T>>> listenerManager = new ListenerManager<>(this, true,
			SelectorListener::selectorChanged);
	
	@Override
	public void addSelectorListener(final SelectorListener<List<T>> listener) {
		listenerManager.addListener(listener);
	}
	
	@Override
	public boolean isEventFiringEnabled() {
		return listenerManager.isEventFiringEnabled();
	}
	
	@Override
	public void setEventFiringEnabled(final boolean eventFiringEnabled) {
		listenerManager.setEventFiringEnabled(eventFiringEnabled);
	}
	
	protected void fireSelectorChanged() {
		// The event carries whatever getSelected() returns at fire time, so a subclass must store
		// its new selection before calling this.
		listenerManager.fireEvent(source ->  new SelectorEvent<>(source, getSelected()));
	}

}
