/*
 * Float counterpart of the double formatter with a threshold: values below minValue show a fixed
 * underflow text, null shows an empty string, and all others use the pattern.
 */
package client.formatter;

public class MinValueFormatter extends FloatObjectFormatter {
	
	private final float minValue;
	private final String underflowString;
	
	public MinValueFormatter(float minValue, String underflowString, String formatPattern) {
		super(formatPattern);
		this.minValue = minValue;
		this.underflowString = underflowString;
	}

	@Override
	public void format(TextComponent textComponent, Float value, boolean selected) {
		textComponent.setText(format(value));
	}
	
	@Override
	public String format(Float value) {
		if (value == null) {
			return "";
		} else {
			// Strictly below only: minValue itself is formatted normally.
			return value < minValue ? underflowString : super.format(value);
		}
	}
	
}
