package client.chart.selector;

import client.chart.XDecorator;
import client.component.ListenerManager;

/**
 * Abstract implementation of an X decorator element.
 * 
 *
 * @param <T> Type of the selected object.
 */
public abstract class XDecoratorSelector<T> extends XDecorator implements Selector<T> {
	/** serialVersionUID for serializable classes */
	private static final long serialVersionUID = 1L;

	/** Firers selector events. */
	private ListenerManager<SelectorListener<T>, SelectorEvent<T>> listenerManager = new ListenerManager<>(this, true,
			SelectorListener::selectorChanged);
	
	@Override
	public void addSelectorListener(final SelectorListener<T> listener) {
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
		listenerManager.fireEvent(source ->  new SelectorEvent<T>(source, getSelected()));
	}

}
