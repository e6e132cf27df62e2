package input.util;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares console output lines by the message following the logging date-time, so as to
 * allow the back-end messages (e.g. of threads) to be compared
 */
public class ConsoleComparator implements Comparator<String> {
	/**
	 * Matches lines that start with a yyyy-MM-dd HH:mm:ss,SSS timestamp. Group 1 is the rest of
	 * the line, so the timestamps are ignored.
	 */
	private Pattern pattern = Pattern.compile("^\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2},\\d{3}(.*)$");
	
	@Override
	public int compare(String line1, String line2) {
		Matcher matcher1 = pattern.matcher(line1);
		Matcher matcher2 = pattern.matcher(line2);
		if (matcher1.matches() && matcher2.matches()) {
			String group1 = matcher1.group(1);
			String group2 = matcher2.group(1);
			return group1.compareTo(group2);
		}
		
		// If either line lacks the timestamp, the whole lines are compared.
		return line1.compareTo(line2);
	}
}
