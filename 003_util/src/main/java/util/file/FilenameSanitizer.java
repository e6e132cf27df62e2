/*
 * Checks and cleans file names, treating backslash, slash, colon, asterisk, question mark, double
 * quote, angle brackets, pipe, tab and line-break control characters as invalid.
 */
package util.file;

public class FilenameSanitizer {

	private static final String INVALID_CHARS = "\\\\/:\\*\\?\"<>\\|\\t\\n\\x0B\\f\\r";

	public static boolean isValid(String name) {
		return !name.matches("(?s).*[" + INVALID_CHARS + "].*");
	}

	public static String sanitize(String name) {
		String result = name.replaceAll("[" + INVALID_CHARS + "]", "-");
		// Runs of hyphens, including ones already in the name, collapse to one and are then
		// trimmed from both ends. For example, "a//b?" becomes "a--b-", then "a-b-", then "a-b".
		result = result.replaceAll("[-]{2,}+", "-");
		result = result.replaceAll("^[-]*", "");
		result = result.replaceAll("[-]*$", "");
		return result;
	}

}
