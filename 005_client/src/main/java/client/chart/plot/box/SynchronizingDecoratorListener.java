/*
 * Adapts the chip count decorator's row-index selections to element selections. It maps the
 * selected rows onto the controller's displayed elements and passes the result to the shared
 * SynchronizingSelectorListener.
 */
package client.chart.plot.box;

import client.chart.selector.SelectorEvent;
import client.chart.selector.SelectorListener;

import domain.category.ProfileElement;

import java.util.List;

import util.ListUtils;

public class SynchronizingDecoratorListener<C extends ProfileElement> implements SelectorListener<List<Integer>> {

	private final SynchronizingSelectorListener<C> synchronizingListener;

	public SynchronizingDecoratorListener(SynchronizingSelectorListener<C> synchronizingListener) {
		this.synchronizingListener = synchronizingListener;
	}

	@Override
	public void selectorChanged(SelectorEvent<List<Integer>> event) {
		List<Integer> selectedRows = event.getSelectedElement();
		List<C> displayedElements = this.synchronizingListener.getController().getDisplayedElements();
		// Picks the displayed elements at the selected row positions, so the controller's
		// displayed list must be in the same order as the rows the decorator last drew.
		List<C> selectedProfileElements = ListUtils.getElements(displayedElements, selectedRows);
		// The decorator event's source is kept, so the shared listener does not send the selection
		// back to the decorator it came from.
		this.synchronizingListener.selectorChanged(new SelectorEvent<List<C>>(event.getSource(), selectedProfileElements));

	}

}
