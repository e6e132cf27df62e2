package client.component.search;

import java.util.EventObject;
import java.util.regex.Pattern;

/**
 * An event that characterizes a change in a search entry
 * 
 */
public class SearchChangeEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the query is shorter than the minimum. It is always null for NEXT and PREVIOUS
	 * events from CategorySearchPanel, so listeners must handle null.
	 */
	private Pattern pattern;

	private SearchChangeEventType eventType;

	/**
	 * Constructs a SearchChangeEvent object.
	 * 
	 * @param source
	 *            the source Object (typically <code>this</code>)
	 * @param pattern
	 *            the pattern to search for
	 * @param eventType
	 *            the kind of search change
	 */
	public SearchChangeEvent(Object source, Pattern pattern, SearchChangeEventType eventType) {
		super(source);
		this.pattern = pattern;
		this.eventType = eventType;
	}

	public Pattern getPattern() {
		return pattern;
	}

	public SearchChangeEventType getEventType() {
		return eventType;
	}

	/**
	 * Returns a String representation of this SearchChangeEvent.
	 * 
	 * @return a String representation of this SearchChangeEvent.
	 */
	@Override
	public String toString() {
		return "SearchChangeEvent [pattern=" + pattern + ", eventType=" + eventType + ", source="
				+ source + "]";
	}

}
