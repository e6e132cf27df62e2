package client.component.dialog.experimentselection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.lang.IntPair;

/**
 * Utility class for emphasizing substrings.
 */
public class EmphasizingUtils {

	private static final String START_EMPASIZE = "=EM==";
	private static final String END_EMPASIZE = "==EM=";
	/**
	 * The non-greedy group matches each marker pair on its own. Greedy matching would join
	 * "=EM==A==EM= / =EM==B==EM=" into a single match.
	 */
	private static final Pattern EMPHASIZE_PATTERN = Pattern.compile(String.format("%s(.*?)%s", START_EMPASIZE, END_EMPASIZE));
	private static final String REPLACEMENT_STRING = "<em>$1</em>";

	public static List<IntPair> getEmphasesPositions(String text, List<String> contexts) {
		List<IntPair> beginEndIndexPairs = new ArrayList<>();

		for (String context: contexts) {

			// match positions are relative to this context, so only its own markers shift them
			int numEmphases = 0;

			// text must contain the context with its markers removed. Positions are taken from the
			// first occurrence.
			String plainContext = EMPHASIZE_PATTERN.matcher(context).replaceAll("$1");

			int contextBeginIndex = text.indexOf(plainContext);

			Matcher matcher = EMPHASIZE_PATTERN.matcher(context);
			while (matcher.find()) {
				int start = matcher.start(1);
				int end = matcher.end(1);

				// Each earlier pair shifts positions by both marker lengths (10), plus the current
				// start marker (5). Example: in "x=EM==ab==EM= y=EM==c==EM=", "c" starts at 20,
				// and 20 - 15 = 5 is its index in "xab yc". End indices are exclusive.
				int offset = numEmphases * (START_EMPASIZE.length() + END_EMPASIZE.length()) + START_EMPASIZE.length();

				int beginIndex = start - offset + contextBeginIndex;
				int endIndex = end - offset + contextBeginIndex;
				beginEndIndexPairs.add(new IntPair(beginIndex, endIndex));

				numEmphases++;
			}

		}

		return beginEndIndexPairs;
	}

	public static String convertEmphasesToHtml(String context) {
		// Example: "=EM==A==EM=" becomes "<em>A</em>".
		return EMPHASIZE_PATTERN.matcher(context).replaceAll(REPLACEMENT_STRING);
	}


	// Create a set from a list of contexts. For example, if you search for "A OR B",
	// then a typical result string is:
	// am -- =EM==A==EM= / =EM==B==EM= anxiety...
	// where "A" and "B" are the searchterms. Then this function will return a set with exactly two
	// strings "A" and "B". 
	public static Set<String> extractEmphasizedTexts(List<String> contexts) {
		Set<String> texts = new HashSet<>();
		for (String c: contexts) {
			Matcher m = EMPHASIZE_PATTERN.matcher(c);
			// The whole match, markers included, is taken and then stripped of both markers. A
			// term emphasized several times is kept once.
			m.results().iterator().forEachRemaining(mr -> texts.add(m.group()
					.replace(START_EMPASIZE, "")
					.replace(END_EMPASIZE, "")));
		}
		return texts;
	}

}
