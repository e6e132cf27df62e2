/*
 * Pairs a caching proxy with the handler that stores its results. It forwards chip selection
 * events to that handler only when the event filter accepts them, which by default means
 * deletions, element changes, current-element changes or active-state changes. Replacing the
 * filter changes which events can invalidate cached entries, and clear empties the whole cache.
 */
package client.model.profile.cache;

import client.event.ChipSelectionListener;
import client.event.SelectionEvent;
import client.event.SelectionEventType;
import client.event.filter.EventFilter;
import client.event.filter.SelectionChangeEventFilter;

import domain.experiment.Chip;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvalidatableCache<T extends DataProvider<T>> implements ChipSelectionListener
{
	private static Logger logger = LoggerFactory.getLogger(InvalidatableCache.class);
	
	private InvalidatableCacheHandler handler;
	private T cachedDataProvider;
	private EventFilter<SelectionEvent<Chip>> eventFilter;	
	
	public InvalidatableCache(InvalidatableCacheHandler handler, T cachedDataProvider) {
		this.handler = handler;
		this.cachedDataProvider = cachedDataProvider;
		eventFilter = new SelectionChangeEventFilter<Chip>(
				SelectionEventType.SELECTION_DELETED, 
				SelectionEventType.SELECTION_ELEMENTS_CHANGED, 
				SelectionEventType.CUR_ELEMENTS_CHANGED,
				SelectionEventType.CUR_ACTIVE_STATE_CHANGED); 
	}
	
	public T getCachedDataProvider() {
		return cachedDataProvider;
	}

	public EventFilter<SelectionEvent<Chip>> getEventFilter() {
		return eventFilter;
	}

	public void setEventFilter(EventFilter<SelectionEvent<Chip>> eventFilter) {
		this.eventFilter = eventFilter;
	}
	
	@Override	
	public void chipSelectionChanged(SelectionEvent<Chip> e) {
		// Rejected events stop here, so the handler never sees them and no entry is invalidated.
		if (eventFilter.accept(e)) {
			logger.trace("chipSelectionChanged");
			handler.chipSelectionChanged(e);
		}
	}
	
	public void clear() {
		handler.clear();
	}
}
