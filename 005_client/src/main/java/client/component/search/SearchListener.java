package client.component.search;

import java.util.EventListener;

/**
 * The listener interface for receiving search change events.
 * 
 */
public interface SearchListener extends EventListener {

	/**
	 * Invoked when the search string has changed.
	 * 
	 * @param e
	 *            the information about the search change
	 */
	void searchChanged(SearchChangeEvent e);

}
