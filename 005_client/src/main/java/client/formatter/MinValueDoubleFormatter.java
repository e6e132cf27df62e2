/*
 * Formats doubles with a pattern but shows a fixed underflow text for values below a threshold,
 * and an empty string for null.
 */
package client.formatter;

public class MinValueDoubleFormatter extends DoubleObjectFormatter {
	
	private final double minValue;
	private final String underflowString;
	
	public MinValueDoubleFormatter(double minValue, String underflowString, String formatPattern) {
		super(formatPattern);
		this.minValue = minValue;
		this.underflowString = underflowString;
	}

	@Override
	public void format(TextComponent textComponent, Double value, boolean selected) {
		textComponent.setText(format(value));
	}
	
	@Override
	public String format(Double value) {
		if (value == null) {
			return "";
		} else {
			// The comparison is strict, so a value equal to minValue is still formatted with the
			// pattern.
			return value < minValue ? underflowString : super.format(value);
		}
	}
	
}
