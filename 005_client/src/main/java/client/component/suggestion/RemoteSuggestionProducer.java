package client.component.suggestion;

import client.dsl.DataService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Produces suggestions with a remote suggestion service. The suggestion service is queried asynchronously in the background.
 * 
 */
public abstract class RemoteSuggestionProducer implements SuggestionProducer {

	private static Logger logger = LoggerFactory.getLogger(RemoteSuggestionProducer.class);

	/** The Genevestigator data service */
	private final DataService dataService;

	/** The minimal number of characters required to start a query */
	private final int minCharacters;

	/** The next sink for the suggestions */
	private SuggestionConsumer consumer;

	/** The active {@link SuggestionWorker} */
	private SuggestionWorker worker;

	/** The unique identifier of the last made request. */
	private int requestId;

	public RemoteSuggestionProducer(DataService dataService, int minCharacters) {
		this.dataService = dataService;
		this.minCharacters = minCharacters;
	}

	/**
	 * Retrieves the suggestions for the given search term from the remote service.
	 * 
	 * @param dataService the Genevestigator data service
	 * @param searchTerm the search term
	 * @return the suggestions for the search term.
	 * @throws Exception if the request fails
	 */
	public abstract List<String> getRemoteSuggestions(DataService dataService, String searchTerm) throws Exception;

	/**
	 * Synchronized together with setSuggestions so requestId and consumer are never read
	 * half-updated.
	 */
	@Override
	public synchronized void produce(String searchTerm, SuggestionConsumer consumer) {

		// Length is measured after trimming. With minCharacters 3, "ab " offers only the term
		// itself and "   " clears the list.
		if (searchTerm != null && searchTerm.trim().length() >= minCharacters) {

			// Cancel the previous worker
			this.consumer = consumer;
			// Every query gets a new id, so a worker that finishes after a newer query has started
			// is ignored in setSuggestions.
			requestId++;

			if (worker != null) {
				// cancel(false) does not interrupt a request that is already running. It only
				// makes done() return early.
				worker.cancel(false);
			}

			// Execute the query to the service in the background
			worker = new SuggestionWorker(requestId, searchTerm);
			worker.execute();

		}
		else if (searchTerm == null || searchTerm.trim().length() == 0) {
			consumer.setSuggestions(Collections.<String>emptyList());
		}
		else { // Just display the search term as single suggestion
			consumer.setSuggestions(Arrays.asList(searchTerm));
		}
	}

	/**
	 * Sets the suggestions for the search term for the current request.
	 * 
	 * @param requestId the request id
	 * @param searchTerm the search term
	 * @param suggestions the suggested search terms
	 */
	private synchronized void setSuggestions(int requestId, String searchTerm, List<String> suggestions) {
		// Drops results from any request except the most recent one.
		if (this.requestId == requestId) {

			// Include the search term. If it exists, remove it first.
			// Add the search term as first suggestion and display them.
			int index = suggestions.indexOf(searchTerm);
			if (index != -1) {
				// Uses remove(int), which removes by position and not by value.
				suggestions.remove(index);
			}
			suggestions.add(0, searchTerm);
			consumer.setSuggestions(suggestions);
		}
	}

	/**
	 * Gets a list of suggestions for the search term from the Suggestion service in a background process.
	 */
	private class SuggestionWorker extends SwingWorker<List<String>, String> {

		private int requestId;
		private String searchTerm;

		private long startTimeMillis;

		private SuggestionWorker(int requestId, String searchTerm) {
			this.requestId = requestId;
			this.searchTerm = searchTerm;
			this.startTimeMillis = System.currentTimeMillis();
		}

		@Override
		protected List<String> doInBackground() throws Exception {
			return getRemoteSuggestions(dataService, searchTerm);
		}

		@Override
		protected void done() {
			if (isCancelled()) {
				return;
			}

			List<String> suggestions;
			try {
				suggestions = get();
			} catch (Exception e) {
				// A failed request still shows the search term, because setSuggestions prepends it
				// to this empty list.
				suggestions = new ArrayList<>(0);
				logger.warn("Exception while requesting suggestions for search query.");
				if (logger.isTraceEnabled()) {
					logger.trace("Exception while requesting suggestions", e);
				}
			}

			// Log the time taken in TRACE level
			if (logger.isTraceEnabled()) {
				long duration = System.currentTimeMillis() - startTimeMillis;
				logger.trace("time ms [] " + duration);
			}

			setSuggestions(requestId, searchTerm, suggestions);
		}
	}
}
