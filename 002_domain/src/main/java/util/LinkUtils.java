package util;

import domain.mapping.Alias;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Builds URLs from URL patterns that hold {id} where the identifier goes.
 */
public class LinkUtils {

	public static final String ID_PLACEHOLDER = "{id}";

	private LinkUtils() {
	}

	public static String getUrl(String urlPattern, String id) {
		return urlPattern.replace(ID_PLACEHOLDER, URLEncoder.encode(id, StandardCharsets.UTF_8));
	}

	public static String getUrl(String urlPattern, Alias alias) {
		return getUrl(urlPattern, alias.getCaption());
	}
}
