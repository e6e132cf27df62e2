package client.component.search;

/**
 * Provides feedback about the results of a search
 * 
 */
public interface SearchFeedback {

	/**
	 * Sets the number of matches for the search pattern
	 * 
	 * @param count
	 */
	void setMatchCount(int count);

	/**
	 * Sets the position of the current match
	 * 
	 * @param position
	 */
	void setPosition(int position);
}
