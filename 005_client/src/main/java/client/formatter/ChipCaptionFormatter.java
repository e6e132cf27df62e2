/*
 * Shows a chip's caption as its text and gives no tooltip. It also adds the caption as an
 * "Original sample ID" row to a tooltip builder shared with other formatters.
 */
package client.formatter;

import client.tooltip.ToolTipTextBuilder;

import domain.experiment.Chip;

public class ChipCaptionFormatter implements FormatterAppender<Chip>
{
	public void format(TextComponent textComponent, Chip chip, boolean isSelected)
	{
		textComponent.setText(getText(chip));
	}

	public String getText(Chip chip)
	{
		if (chip != null) {
			return chip.getCaption();
		}

		return null;
	}

	public String getToolTipText(Chip chip)
	{
		return null;
	}

	/**
	 * Unlike `getText`, this requires a non-null chip.
	 */
	public void append(ToolTipTextBuilder builder, Chip chip)
	{
		builder.add("Original sample ID", chip.getCaption());
	}
}
