/*
 * Builds case-insensitive, Unicode-aware patterns for exact, prefix and substring matching. The
 * search term is quoted, so regex metacharacters in it match literally. Each match test uses
 * matches(), so the whole compareString must fit the pattern.
 */
package util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtils {
	
	private PatternUtils() {
	}
	
	public static boolean matchExact(String searchTerm, String compareString) {
		Pattern pattern = getCaseInsensitivePattern(Pattern.quote(searchTerm));
		Matcher matcher = pattern.matcher(compareString);
		return matcher.matches();
		
	}
	
	public static Pattern getCaseInsensitivePattern(String regex) {
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);		
		return pattern;
	}

	public static boolean matchesPrefix(String searchTerm, String compareString) {
		Pattern pattern = getPrefixPattern(searchTerm);
		Matcher matcher = pattern.matcher(compareString);
		return matcher.matches();
	}
	
	/**
	 * The trailing ".*" has no DOTALL flag, so it stops at a line terminator: "ab" matches "ABc"
	 * but not "ab\nc".
	 */
	public static Pattern getPrefixPattern(String searchTerm) {
		return getCaseInsensitivePattern(Pattern.quote(searchTerm) + ".*");
	}
	
	public static boolean matchesSubstring(String searchTerm, String compareString) {
		Pattern pattern = getSubstringPattern(searchTerm);
		Matcher matcher = pattern.matcher(compareString);
		return matcher.matches();
	}
	
	public static Pattern getSubstringPattern(String searchTerm) {
		return getCaseInsensitivePattern(".*" + Pattern.quote(searchTerm) + ".*");
	}
}
