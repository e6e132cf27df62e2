/*
 * Adapts a FloatFormat to the Formatter interface for plain text only; format and getToolTipText
 * throw UnsupportedOperationException, so only getText can be used.
 */
package client.formatter;

import client.export.data.format.FloatFormat;

public class FloatFormatterAdapter implements Formatter<Float> {

	private FloatFormat floatFormat;

	public FloatFormatterAdapter(FloatFormat floatFormat) {
		this.floatFormat = floatFormat;
	}

	@Override
	public String getText(Float value) {
		return floatFormat.format(value);
	}

	@Override
	public void format(TextComponent textComponent, Float value, boolean isSelected) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getToolTipText(Float value) {
		throw new UnsupportedOperationException();
	}
}
