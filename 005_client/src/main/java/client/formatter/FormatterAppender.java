package client.formatter;

import client.tooltip.ToolTipTextBuilder;

/**
 * Interface for formatters that can append their output to an existing tool tip builder.
 */
public interface FormatterAppender<T> extends Formatter<T> {

	/**
	 * Adds the value's rows to a builder supplied by the caller, so one tooltip can combine
	 * several formatters.
	 */
	void append(ToolTipTextBuilder toolTipTextBuilder, T value);
}
