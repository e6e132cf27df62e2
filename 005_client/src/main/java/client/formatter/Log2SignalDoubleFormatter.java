/*
 * Passes the pattern "#0.00" to DoubleObjectFormatter for log2 signal values held as doubles.
 */
package client.formatter;

public class Log2SignalDoubleFormatter extends DoubleObjectFormatter {

	public Log2SignalDoubleFormatter() {
		super("#0.00");
	}

}
