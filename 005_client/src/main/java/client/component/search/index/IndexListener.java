/*
 * Callback that runs when an index fires a change event.
 */
package client.component.search.index;

public interface IndexListener {
	
	void indexChanged(IndexEvent e);
	
}
