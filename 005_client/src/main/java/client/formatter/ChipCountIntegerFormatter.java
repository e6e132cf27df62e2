/*
 * Renders a count as a fixed prefix followed by the number, with a fixed horizontal alignment. It
 * gives no tooltip.
 */
package client.formatter;

public class ChipCountIntegerFormatter implements Formatter<Integer>
{
	private int horizontalAlignment;
	private String prefix;

	public ChipCountIntegerFormatter(int horizontalAlignment)
	{
		this(horizontalAlignment, "");
	}

	public ChipCountIntegerFormatter(int horizontalAlignment, String prefix)
	{
		this.horizontalAlignment = horizontalAlignment;
		this.prefix = prefix;
	}

	public void format(TextComponent textComponent, Integer value, boolean isSelected)
	{
		textComponent.setHorizontalAlignment(horizontalAlignment);
		textComponent.setText(getText(value));
	}

	public String getText(Integer value)
	{
		String text = null;

		if (value != null) {
			// Only positive counts get text. With prefix "n=", 5 gives "n=5", while 0, negatives
			// and null give null.
			if (value.intValue() > 0) {
				text = prefix + value.toString();
			}
		}

		return text;
	}

	public String getToolTipText(Integer value)
	{
		return null;
	}
}
