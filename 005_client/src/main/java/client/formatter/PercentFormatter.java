/*
 * Formats a fraction as a percentage number by scaling it before the parent formats it.
 */
package client.formatter;

public class PercentFormatter extends FloatObjectFormatter {
	
	public PercentFormatter() {
		super();
	}
	
	public PercentFormatter(String pattern, String nullString) {
		super(pattern, nullString);
	}
	
	public PercentFormatter(String pattern) {
		super(pattern);
	}
	
	@Override
	public String format(Float value) {
		if (value == null) {
			// Null is passed on unscaled so that the parent returns its null text.
			return super.format(value);
		}
		// For example, 0.125 becomes 12.5 before formatting; no '%' sign is added here.
		float multipliedValue = value * 100.0f;
		return super.format(multipliedValue);
	}
	
}
