package client.component.suggestion;

/**
 * Interface for suggestion generating classes.
 * 
 */
public interface SuggestionProducer {

	/**
	 * Writes suggestions for the search term into the consumer.
	 * 
	 * @param searchTerm a string being introduced into the search box
	 * @param consumer the sink for the suggestions
	 */
	public void produce(String searchTerm, SuggestionConsumer consumer);
}
