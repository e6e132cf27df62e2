package client.formatter;

public class PValueDoubleFormatter extends MinValueDoubleFormatter {
	
	public PValueDoubleFormatter() {
		// 0.0005 gives "<0.001", 0.001 gives "0.001" and 0.0123 gives "0.012".
		super(0.001, "<0.001", "#0.000");
	}
	
	public PValueDoubleFormatter(double minPvalue, String subMinString, String formatPattern) {
		super(minPvalue, subMinString, formatPattern);
	}
	
}
