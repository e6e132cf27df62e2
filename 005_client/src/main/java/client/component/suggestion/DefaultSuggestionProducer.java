package client.component.suggestion;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.PatternUtils;

/**
 * Provides suggestions based on an internal dictionary.
 */
public class DefaultSuggestionProducer implements SuggestionProducer {

	/** The dictionary containing the strings to suggest */
	private List<String> dictionary;

	public DefaultSuggestionProducer(List<String> dictionary) {
		this.dictionary = dictionary;
	}

	@Override
	public void produce(String searchTerm, SuggestionConsumer consumer) {
		List<String> suggestions = new ArrayList<>();

		if (searchTerm != null) {
			Pattern pattern = PatternUtils.getSubstringPattern(searchTerm);

			// Find all elements that contain the pattern
			Set<String> matches = new LinkedHashSet<>();
			for (String entry : dictionary) {
				Matcher matcher = pattern.matcher(entry);
				if (matcher.find()) {
					matches.add(entry);
				}
			}

			// Remove the search term from the suggestions. It will be added in later again.
			if (matches.contains(searchTerm)) {
				matches.remove(searchTerm);
			}

			// Set and show suggestions
			// Enter the given search term as first suggestion
			suggestions.add(0, searchTerm);
			suggestions.addAll(matches);
		}

		// A null search term sends an empty list.
		consumer.setSuggestions(suggestions);
	}
}
