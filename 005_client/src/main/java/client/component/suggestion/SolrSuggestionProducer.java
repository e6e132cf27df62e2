package client.component.suggestion;

import client.base.GVResources;
import client.dsl.DataService;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions provider that queries the Genevestigator service for immediate suggestions in the background.
 */
public class SolrSuggestionProducer extends RemoteSuggestionProducer {

	/** The Suggestions service URL for a GET request */
	private static final String QUERY_BASE //
	= "/solr/gv_alias_search/substringSearch"
	+ "?&rows=5" // The maximal results
	+ "&df=alias_caption&fl=alias_caption&wt=json&omitHeader=true" // Fields
	+ "&q=";

	/** The URL for a Suggestions Http GET request to get the suggestions. */
	private final String suggestUrl;

	public SolrSuggestionProducer(DataService dataService, int minCharacters) {
		super(dataService, minCharacters);
		URL serviceUrl = dataService.getServiceUrl();
		// Only the host is taken from the service URL. The scheme is always https, and the service
		// URL's port and path are not used.
		suggestUrl = "https://<username>:<password>@" + serviceUrl.getHost() + QUERY_BASE;
	}

	@Override
	public List<String> getRemoteSuggestions(DataService dataService, String searchTerm) throws Exception {
		// Wraps the term in wildcards for substring matching, so "abc" is sent as "*abc*" before
		// encoding.
		URL url = new URL(suggestUrl + URLEncoder.encode("*"+searchTerm+"*", "UTF-8"));
		GVResources.setHttpAuthenticatorIfNeeded(url);
		List<String> suggestions = parseReponse(url);
		return suggestions;
	}

	/**
	 * Parses the Suggestions the JSON response
	 */
	private List<String> parseReponse(URL url) throws IOException {
		List<String> suggestions = new ArrayList<>();

		try (JsonReader reader = new JsonReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
			// Parsing is purely positional and expects {"response": {numFound, start, "docs":
			// [{field: value}, ...]}}. It depends on omitHeader=true and on fl naming exactly one
			// field; changing QUERY_BASE breaks it.
			reader.beginObject();
			reader.nextName(); // skip the response document
			reader.beginObject();
			reader.nextName(); // skip the number of found entries
			reader.nextInt();
			reader.nextName(); // skip the max documents per request
			reader.nextInt();
			reader.nextName(); // jump to the documents array
			reader.beginArray();

			// At most five documents arrive, because of rows=5.
			while (reader.hasNext()) {
				// Read the single entry
				reader.beginObject();
				reader.nextName(); // skip the field name
				suggestions.add(reader.nextString());
				reader.endObject();
			}
			reader.endArray();
			reader.endObject();
			reader.endObject();
		}

		return suggestions;
	}
}
