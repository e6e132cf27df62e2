/*
 * Formats ratios with two fixed decimals using the "#0.00" pattern.
 */
package client.formatter;

public class RatioFormatter extends FloatObjectFormatter {
	
	public RatioFormatter() {
		super("#0.00");
	}
	
}
