/*
 * Turns a correlation-filter Sign into its label: POSITIVE reads "Most similar", any other
 * non-null sign "Most different", and null gives null.
 */
package client.tool.signature;

import client.formatter.DefaultFormatter;

import constant.Sign;

public class SignatureCorrelationFilterFormatter extends DefaultFormatter<Sign>{

	@Override
	public String getText(Sign value) {
		if (value != null) {
			return value == Sign.POSITIVE ? "Most similar" : "Most different";
		} else
			return null;
	}


}
