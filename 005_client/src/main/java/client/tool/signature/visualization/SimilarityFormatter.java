/*
 * Formats similarity values like p-values, except that any infinite value, positive or negative,
 * is shown as the word Identical.
 */
package client.tool.signature.visualization;

import client.formatter.PValueFormatter;

public class SimilarityFormatter extends PValueFormatter {

	private static final String IDENTICAL = "Identical";

	@Override
	public String format(Float value) {
		Float similarity = value;
		if(similarity.isInfinite()) {
			return IDENTICAL;
		} else {
			return super.format(value);
		}
	}

}
