package client.formatter;

/**
 * Interface for transforming an object to a string representation.
 */
public interface Formatter<T> {

	/**
	 * Get formatted representation for specified value in the provided text component.
	 */
	void format(TextComponent textComponent, T value, boolean isSelected);

	/**
	 * Get formatted representation for specified value, or {@code null},
	 * if value cannot be represented as a string.
	 */
	String getText(T value);
	
	/**
	 * The tooltip for the value, where null means no tooltip.
	 */
	String getToolTipText(T value);

	/**
	 * Get the tool tip text for an additional icon.
	 */
	default String getIconToolTipText(T value) {
		// By default there is no icon tooltip.
		return null;
	}
}
