/*
 * Event carrying a collection of changed nodes, one active state for the change, and its sender as
 * source.
 */
package client.component.nodeselection;

import client.component.ActiveState;

import java.util.Collection;
import java.util.EventObject;

public class NodeSelectionChangedEvent<T> extends EventObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Stored as given, not copied.
	 */
	private Collection<T> nodes;
	private ActiveState activeState;

	public NodeSelectionChangedEvent(Object source, Collection<T> nodes, ActiveState activeState) {
		super(source);
		this.nodes = nodes;
		this.activeState = activeState;
	}

	public Collection<T> getNodes() {
		return nodes;
	}

	public ActiveState getActiveState() {
		return activeState;
	}
}
