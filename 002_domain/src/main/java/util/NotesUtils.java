package util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.lang.Pair;

/**
 * Formats notes (descriptions) of ontology elements. A line starting with '#' opens a section:
 * "#Caption: text". Lines before the first section belong to the default section. A link to an external resource is
 * written as {name:id}, where name is the name of a base link, a URL pattern holding {id}.
 */
public class NotesUtils {

	private static final Pattern SECTION_PATTERN = Pattern.compile("#([^:]+):(.*)");
	private static final Pattern LINK_PATTERN = Pattern.compile("\\{([^{}:]+):([^{}]+)\\}");

	private NotesUtils() {
	}

	/**
	 * @return the text with the HTML special characters escaped, or null for null
	 */
	public static String escape(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&':
					builder.append("&amp;");
					break;
				case '<':
					builder.append("&lt;");
					break;
				case '>':
					builder.append("&gt;");
					break;
				case '"':
					builder.append("&quot;");
					break;
				default:
					builder.append(c);
			}
		}
		return builder.toString();
	}

	/**
	 * Splits the notes into (caption, text) pairs, one per non-empty section.
	 *
	 * @param defaultCaption the caption of the text before the first section
	 * @param includeUrls in plain text, append the URL of each link in parentheses
	 * @param html escape the text and write links as HTML anchors
	 */
	public static List<Pair<String, String>> splitFormattedNotes(String defaultCaption, String notes,
			Map<String, String> baselinks, boolean includeUrls, boolean html) {
		List<Pair<String, String>> pairs = new ArrayList<>();
		if (notes == null) {
			return pairs;
		}
		String caption = defaultCaption;
		List<String> lines = new ArrayList<>();
		for (String line : notes.split("\\R")) {
			Matcher matcher = SECTION_PATTERN.matcher(line.trim());
			if (matcher.matches()) {
				addSection(pairs, caption, lines, html);
				caption = matcher.group(1).trim();
				lines.clear();
				line = matcher.group(2);
			}
			if (!line.isBlank()) {
				lines.add(formatLine(line.trim(), baselinks, includeUrls, html));
			}
		}
		addSection(pairs, caption, lines, html);
		return pairs;
	}

	private static void addSection(List<Pair<String, String>> pairs, String caption, List<String> lines, boolean html) {
		if (!lines.isEmpty()) {
			pairs.add(new Pair<>(html ? escape(caption) : caption, String.join(html ? "<br>" : " ", lines)));
		}
	}

	private static String formatLine(String line, Map<String, String> baselinks, boolean includeUrls, boolean html) {
		StringBuilder builder = new StringBuilder();
		Matcher matcher = LINK_PATTERN.matcher(line);
		int start = 0;
		while (matcher.find()) {
			String text = line.substring(start, matcher.start());
			builder.append(html ? escape(text) : text);
			String id = matcher.group(2).trim();
			String urlPattern = baselinks == null ? null : baselinks.get(matcher.group(1).trim());
			String url = urlPattern == null ? null : LinkUtils.getUrl(urlPattern, id);
			if (url == null) {
				builder.append(html ? escape(id) : id);
			} else if (html) {
				builder.append("<a href=\"").append(escape(url)).append("\">").append(escape(id)).append("</a>");
			} else {
				builder.append(includeUrls ? id + " (" + url + ")" : id);
			}
			start = matcher.end();
		}
		String text = line.substring(start);
		builder.append(html ? escape(text) : text);
		return builder.toString();
	}

	/**
	 * @return the sections as "caption: text" joined by the separator; sections without caption give the text only
	 */
	public static String concat(List<Pair<String, String>> captionTextPairs, String captionDelimiter, String separator) {
		List<String> parts = new ArrayList<>(captionTextPairs.size());
		for (Pair<String, String> pair : captionTextPairs) {
			String caption = pair.getFirst();
			parts.add(caption == null || caption.isEmpty() ? pair.getSecond() : caption + captionDelimiter + " " + pair.getSecond());
		}
		return String.join(separator, parts);
	}

	/**
	 * @return the notes as one line of plain text
	 */
	public static String getPlainDescription(String notes, Map<String, String> baselinks) {
		return concat(splitFormattedNotes(null, notes, baselinks, false, false), ":", " ");
	}
}
