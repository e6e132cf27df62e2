/*
 * Passes the pattern "#0.00" to FloatObjectFormatter for log2 signal values held as floats.
 */
package client.formatter;

public class Log2SignalFormatter extends FloatObjectFormatter {

	public Log2SignalFormatter() {
		super("#0.00");
	}

}
