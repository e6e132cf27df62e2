package client.chart.controller;

import client.chart.TripartiteYComponent;
import client.chart.selector.RowSelector;
import client.chart.selector.RowSelectorEvent;
import client.chart.selector.RowSelectorListener;
import client.chart.selector.Selector;
import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;
import client.component.GVPanel;
import client.component.ListenerManager;
import client.component.search.Searchable;

import domain.organism.Organism;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Abstract base for controllers that show a list of elements along the y axis,
 * notify controller listeners of changes and selector listeners of selection
 * changes.
 */
public abstract class YController<T> extends GVPanel
		implements Controller<T>, Searchable, TripartiteYComponent, Selector<List<T>>, RowSelector {

	private static final long serialVersionUID = 1L;
	/**
	 * The height of the margin for the bottom border of the header label
	 */
	protected static final int HEADER_LABEL_BOTTOM_BORDER = 10;
	private List<ControllerListener> listeners = new ArrayList<>();
	private ListenerManager<SelectorListener<List<T>>, SelectorEvent<List<T>>> listenerManager = new ListenerManager<>(this,
			true, SelectorListener::selectorChanged);
	private ListenerManager<RowSelectorListener, RowSelectorEvent> rowListenerManager = new ListenerManager<>(this,
			true, RowSelectorListener::selectorChanged);
	/**
	 * Defaults to false until the constructor enables it.
	 */
	private boolean eventFiringEnabled;
	

	/**
	 * Constructor that sets the background color to white.
	 */
	public YController() {
		super(Color.WHITE);
		setEventFiringEnabled(true);
	}

	@Override
	public JComponent getMainComponent() {
		return this;
	}

	/**
	 * @param headerCaption the caption to set to the view
	 */
	public abstract void setHeaderCaption(String headerCaption);

	/**
	 * @return the height of a row element
	 */
	public abstract int getRowHeight();

	/**
	 * Scroll the element into view.
	 * 
	 * @param element the element to make viewable
	 */
	public abstract void ensureIsVisible(T element);
	
	/**
	 * Sets a fixed width to the controller's panel. The default version does
	 * nothing. Subclasses should implement appropriately based on the width.
	 * 
	 * @param width The maximum width required by the panel
	 */
	public void setFixedWidth(int width) {
	}

	/**
	 * @return the fixed width, if there is one (returns -1 if there is not one)
	 */
	public int getFixedWidth() {
		// -1 means no fixed width is set.
		return -1;
	}

	/**
	 * @return a map that maps the list element to its row
	 */
	public abstract Map<T, Integer> getRowByElement();

	/**
	 * @return whether event firing is enabled
	 */
	@Override
	public boolean isEventFiringEnabled() {
		return eventFiringEnabled;
	}

	/**
	 * Sets whether event firing enabled
	 * 
	 * @param enabled whether event firing enabled
	 */
	@Override
	public void setEventFiringEnabled(boolean enabled) {
		// One flag pauses all three channels: controller listeners, selector listeners and
		// row-selector listeners.
		this.eventFiringEnabled = enabled;
		listenerManager.setEventFiringEnabled(enabled);
		rowListenerManager.setEventFiringEnabled(enabled);
	}

	@Override
	public void addControllerListener(ControllerListener listener) {
		listeners.add(listener);
	}

	/**
	 * Signal listeners that the yController changed.
	 */
	protected void fireControllerChanged() {
		// Events raised while firing is disabled are dropped, not queued for later.
		if (isEventFiringEnabled()) {
			ControllerEvent event = new ControllerEvent(this);
			for (ControllerListener listener : listeners) {
				listener.controllerChanged(event);
			}
		}
	}

	/**
	 * @param organism the organism caption
	 * @param numFactors the number of factors
	 * @return the default caption used by controllers
	 */
	protected static String createHeaderCaption(String organism, int numFactors) {
		// Example: "Mouse" with 3 gives "Mouse (3)". A null organism becomes the text "null".
		return organism + " (" + numFactors + ")";
	}
	
	@Override
	public void addSelectorListener(SelectorListener<List<T>> listener) {
		listenerManager.addListener(listener);
	}

	@Override
	public void addRowSelectorListener(RowSelectorListener listener) {
		rowListenerManager.addListener(listener);
	}

	/**
	 * Fires that the selected elements in the widget changed.
	 */
	protected void fireSelectorChanged() {
		// One selection change produces both an element event and a row event. Each is built from
		// the current selection at firing time.
		listenerManager.fireEvent((source) -> new SelectorEvent<>(source, getSelected()));
		rowListenerManager.fireEvent((source) -> new RowSelectorEvent(source, getSelectedRows()));
	}
	
	/**
	 * @param organism the organism
	 * @param numFactors the number of factors
	 * @return the default caption used by controllers
	 */
	public static String createHeaderCaption(Organism organism, int numFactors) {
		// organism must not be null.
		return organism.getCaption() + " (" + numFactors + ")";
	}
}
