package client.chart.selector;

import client.component.GVPanel;
import client.component.ListenerManager;

import java.awt.Color;
import java.awt.LayoutManager;

/**
 * An abstract implementation of a selector panel.
 * 
 *
 * @param <T> Type of the object that can be selected on this panel.
 */
public abstract class AbstractSelector<T> extends GVPanel implements Selector<T> {
	/** serialVersionUID for serializable classes. */
	private static final long serialVersionUID = 1L;

	/** Firers selector events. */
	private ListenerManager<SelectorListener<T>, SelectorEvent<T>> listenerManager = new ListenerManager<>(this, true,
			SelectorListener::selectorChanged);

	public AbstractSelector() {
		super(Color.WHITE);
	}

	public AbstractSelector(final LayoutManager layout) {
		super(layout);
		setBackground(Color.WHITE);
	}
	
	@Override
	public void addSelectorListener(final SelectorListener<T> selectorListener) {
		listenerManager.addListener(selectorListener);
	}
	
	@Override
	public boolean isEventFiringEnabled() {
		return listenerManager.isEventFiringEnabled();
	}
	
	@Override
	public void setEventFiringEnabled(final boolean eventFiringEnabled) {
		listenerManager.setEventFiringEnabled(eventFiringEnabled);
	}
	
	/**
	 * Calls all registered callback methods. 
	 */
	protected void fireSelectorChanged() {
		listenerManager.fireEvent(source ->  new SelectorEvent<>(source, getSelected()));
	}
}
