package client.chart.selector;

/**
 * The listener interface for receiving row selector events.
 * The class that is interested in processing a RowSelector event
 * implements this interface, and the object created with that
 * class is registered with a component using the component's
 * {@link RowSelector#addRowSelectorListener} method. When
 * the selector event occurs, that object's selectorChanged method is
 * invoked.
 * 
 * 
 * @see RowSelectorEvent
 */
public interface RowSelectorListener {

	/**
	 * Notifies the listener about the changes of the selector.
	 * 
	 * @param event RowSelectorEvent RowSelectorEvent which is sent to the listener.
	 */
	public void selectorChanged(final RowSelectorEvent event);
}
