/*
 * Renders a color scheme as the label of a choice between two schemes; getText supplies all of the
 * text, and no tooltip is given.
 */
package client.base;

import client.chart.legend.ColorSchemes.ColorScheme;
import client.formatter.Formatter;
import client.formatter.TextComponent;

public class ColorSchemeFormatter implements Formatter<ColorScheme>
{
	@Override
	public void format(TextComponent textComponent, ColorScheme colorScheme, boolean isSelected)
	{
		textComponent.setText(getText(colorScheme));
	}

	@Override
	public String getText(ColorScheme colorScheme)
	{
		// Every non-default scheme gets the blue-black-yellow label.
		return colorScheme.isDefault() ? "Use green-black-red color scheme"
				: "Use blue-black-yellow color scheme";
	}

	@Override
	public String getToolTipText(ColorScheme value)
	{
		return null;
	}
}
