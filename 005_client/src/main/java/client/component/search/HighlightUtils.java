/*
 * Builds HTML strings for Swing text that wrap matched ranges in coloured span tags, with a yellow
 * background normally and a blue-grey one when the cell is selected.
 */
package client.component.search;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.lang.IntPair;

public class HighlightUtils {

	public final static String ELLIPSIS = "...";

	/**
	 * Copies at most maxLength characters of text, escaping HTML and turning spaces into &nbsp; so
	 * runs of spaces are not collapsed. Example: pattern ab, text xxabyy, maxLength 5 and clipped
	 * give xx, a highlighted ab, then y, then the ellipsis.
	 */
	public static String highlightText(Pattern pattern, String text, boolean isClipped,
			int maxLength, boolean isSelected) {

		Matcher matcher = pattern.matcher(text);
		boolean result = matcher.find();

		if (result) {
			String beginHighlightTag = getBeginHighlightTag(isSelected);
			String endHighlightTag = getEndHighlightTag();

			StringBuffer sb = new StringBuffer();
			int lastEnd = 0;
			int length = 0;
			do {
				int start = matcher.start();
				int end = matcher.end();

				// A match that starts past maxLength contributes nothing, and the loop stops once
				// maxLength characters have been emitted.
				length = Math.min(start, maxLength);

				sb.append(replaceSpaces(text.substring(lastEnd, length)));

				String group = matcher.group();
				int groupLength = Math.min(group.length(), maxLength - length);
				group = group.substring(0, groupLength);
				length += groupLength;

				sb.append(beginHighlightTag + escapeHtml(group) + endHighlightTag);

				lastEnd = end;
				result = matcher.find();

			} while (length < maxLength && result);

			if (length < maxLength) {
				sb.append(replaceSpaces(text.substring(lastEnd, Math.min(text.length(), maxLength))));
			}
			if (isClipped) {
				sb.append(ELLIPSIS);
			}
			return "<html>" + sb.toString();
		} else {
			return isClipped ? text.substring(0, maxLength) + ELLIPSIS : text;
		}
	}

	/**
	 * The pairs must be ascending, non-overlapping and within text, or substring throws. This
	 * variant does no escaping and applies no length limit.
	 */
	public static String highlightText(List<IntPair> beginEndIndexPairs, String text,
			boolean isSelected) {

		if (beginEndIndexPairs.size() > 0) {
			String beginHighlightTag = getBeginHighlightTag(isSelected);
			String endHighlightTag = getEndHighlightTag();

			StringBuffer sb = new StringBuffer();
			int lastEndIndex = 0;

			for (IntPair beginEndIndexPair : beginEndIndexPairs) {
				int beginIndex = beginEndIndexPair.getFirst();
				int endIndex = beginEndIndexPair.getSecond();

				sb.append(text.substring(lastEndIndex, beginIndex));
				sb.append(beginHighlightTag);
				sb.append(text.substring(beginIndex, endIndex));
				sb.append(endHighlightTag);

				lastEndIndex = endIndex;
			}

			sb.append(text.substring(lastEndIndex));

			return "<html>" + sb.toString();
		} else {
			return text;
		}
	}

	private static String getBeginHighlightTag(boolean isSelected) {
		String colorString = isSelected ? "rgb(149,169,207)" : "yellow";

		return "<span style=\"background-color:" + colorString + "\" >";
	}

	private static String getEndHighlightTag() {
		return "</span>";
	}

	private static String replaceSpaces(String text) {
		return escapeHtml(text).replaceAll("\\ ", "&nbsp;");
	}

	private static String escapeHtml(String text) {
		// & is replaced first so that the ampersands of the entities added after it are not
		// escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
