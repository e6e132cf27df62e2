package client.chart.selector;

/**
 * The listener interface for receiving selector events. The class that is
 * interested in processing a {@link Selector Selector}
 * <p/>
 * event implements this interface, and the object created with that class is
 * registered with a component using the component's
 * {@link Selector#addSelectorListener(SelectorListener)}
 * method. When an action event occurs, that object's
 * {@link #selectorChanged(SelectorEvent)} method is invoked.
 * 
 * 
 * @param <T>
 *            the generic type
 * @see SelectorEvent
 */
public interface SelectorListener<T> {

	/**
	 * Called when the selection of a selector changes.
	 * 
	 * @param event the event
	 */
	public void selectorChanged(final SelectorEvent<T> event);
}
