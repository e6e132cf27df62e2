package client.component.suggestion;

import client.dsl.DataService;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions provider that queries the Google Suggest service in the background.
 */
public class GoogleSuggestionProducer extends RemoteSuggestionProducer {

	/** The Google Suggest service URL for a GET request */
	private static final String SUGGEST_URL //
	= "http://google.com/complete/search?client=firefox&q=";

	public GoogleSuggestionProducer(DataService dataService, int minCharacters) {
		super(dataService, minCharacters);
	}

	@Override
	public List<String> getRemoteSuggestions(DataService dataService, String searchTerm) throws Exception {
		// The term is URL-encoded as UTF-8 so spaces or '&' cannot break the query string.
		URL url = new URL(SUGGEST_URL + URLEncoder.encode(searchTerm, "UTF-8"));
		List<String> suggestions = parseReponse(url);
		return suggestions;
	}

	/**
	 * Parses the Google Suggest JSON response.
	 */
	private List<String> parseReponse(URL url) throws IOException {
		List<String> suggestions = new ArrayList<>();

		try (JsonReader reader = new JsonReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
			// Expects ["term", ["s1", "s2", ...]] and reads it by position. Any parse failure
			// propagates and ends up as an empty result in the worker.
			reader.beginArray();
			reader.nextString(); // skip the search term
			reader.beginArray(); // this is a JSON array of the suggestions

			while (reader.hasNext()) {
				suggestions.add(reader.nextString());
			}
			reader.endArray();
			reader.endArray();
		}

		return suggestions;
	}
}
