/*
 * Receives the events NodeSelectionManager fires when node states change.
 */
package client.component.nodeselection;

public interface NodeSelectionListener<T> {

	public void nodeSelectionChanged(NodeSelectionChangedEvent<T> e);
}
