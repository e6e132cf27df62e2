package client.component.suggestion;

import java.util.List;

/**
 * A consumer for suggestions.
 */
public interface SuggestionConsumer {

	/**
	 * Sets the list of the suggestions.
	 * @param suggestions the list of the suggestions
	 */
	public void setSuggestions(List<String> suggestions);
}
