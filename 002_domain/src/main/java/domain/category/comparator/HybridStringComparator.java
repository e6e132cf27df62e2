package domain.category.comparator;

import java.util.Comparator;

/**
 * Compares strings as text and numbers alike: runs of digits compare by their numeric value
 * ("day 2" before "day 10"), the rest ignoring case first. Null strings come last.
 */
public class HybridStringComparator implements Comparator<String> {

	@Override
	public int compare(String s1, String s2) {
		if (s1 == null || s2 == null) {
			return s1 == null ? (s2 == null ? 0 : 1) : -1;
		}
		int i1 = 0;
		int i2 = 0;
		while (i1 < s1.length() && i2 < s2.length()) {
			char c1 = s1.charAt(i1);
			char c2 = s2.charAt(i2);
			if (Character.isDigit(c1) && Character.isDigit(c2)) {
				int end1 = endOfDigits(s1, i1);
				int end2 = endOfDigits(s2, i2);
				int compare = compareNumbers(s1.substring(i1, end1), s2.substring(i2, end2));
				if (compare != 0) {
					return compare;
				}
				i1 = end1;
				i2 = end2;
			} else {
				int compare = Character.compare(Character.toLowerCase(c1), Character.toLowerCase(c2));
				if (compare != 0) {
					return compare;
				}
				i1++;
				i2++;
			}
		}
		int compare = Integer.compare(s1.length() - i1, s2.length() - i2);
		return compare != 0 ? compare : s1.compareTo(s2);
	}

	private static int endOfDigits(String s, int start) {
		int end = start;
		while (end < s.length() && Character.isDigit(s.charAt(end))) {
			end++;
		}
		return end;
	}

	// Compares digit runs of any length by value, then by their number of leading zeros
	private static int compareNumbers(String digits1, String digits2) {
		String n1 = stripLeadingZeros(digits1);
		String n2 = stripLeadingZeros(digits2);
		int compare = Integer.compare(n1.length(), n2.length());
		if (compare == 0) {
			compare = n1.compareTo(n2);
		}
		return compare != 0 ? compare : Integer.compare(digits1.length(), digits2.length());
	}

	private static String stripLeadingZeros(String digits) {
		int start = 0;
		while (start < digits.length() - 1 && digits.charAt(start) == '0') {
			start++;
		}
		return digits.substring(start);
	}
}
