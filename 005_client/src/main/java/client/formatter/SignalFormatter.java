/*
 * Formats signal values with two fixed decimals using the "#0.00" pattern.
 */
package client.formatter;

public class SignalFormatter extends FloatObjectFormatter {
	
	public SignalFormatter() {
		super("#0.00");
	}

}
