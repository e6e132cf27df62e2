/*
 * Wraps another formatter and intercepts one designated "null" value, for which it shows a fixed
 * text, clears the icon and gives no tooltip. Every other value is passed through to the wrapped
 * formatter unchanged.
 */
package client.formatter;

import client.tooltip.ToolTipTextBuilder;

public class NullSafeFormatterDecorator<T> implements FormatterAppender<T> {
	
	private FormatterAppender<T> formatter;
	/**
	 * Matched by identity (!=), not equals, so only this exact instance is intercepted; it
	 * defaults to null.
	 */
	private T nullValue;
	private String nullText;
	
	public NullSafeFormatterDecorator(FormatterAppender<T> formatter) {
		this(formatter, null, null);
	}
	
	public NullSafeFormatterDecorator(FormatterAppender<T> formatter, String nullText) {
		this(formatter, null, nullText);
	}
	
	public NullSafeFormatterDecorator(FormatterAppender<T> formatter, T nullValue, String nullText) {
		this.formatter = formatter;
		this.nullValue = nullValue;
		this.nullText = nullText;
	}
	
	@Override
	public void format(TextComponent textComponent, T value, boolean selected) {
		// Because the comparison is by reference, a different object equal to nullValue still goes
		// to the wrapped formatter.
		if (value != nullValue) {
			formatter.format(textComponent, value, selected);
		} else {
			textComponent.setText(nullText);
			// The icon and its tooltip are cleared explicitly so that no icon from an earlier
			// value stays on the component.
			textComponent.setIcon(null);
			textComponent.setIconToolTipText(null);
		}
	}
	
	@Override
	public String getText(T value) {
		if (value != nullValue) {
			return formatter.getText(value);
		} else {
			return nullText;
		}
	}
	
	@Override
	public String getToolTipText(T value) {
		if (value != nullValue) {
			return formatter.getToolTipText(value);
		} else {
			return null;
		}
	}
	
	@Override
	public void append(ToolTipTextBuilder builder, T value) {
		// For the null value nothing is appended to the builder.
		if (value != nullValue) {
			formatter.append(builder, value);
		}
	}

	public FormatterAppender<T> getFormatter() {
		return formatter;
	}

}
