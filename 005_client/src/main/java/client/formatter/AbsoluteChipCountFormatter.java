/*
 * Shows an `AbsoluteChipCount` by unwrapping its integer count and delegating to a centred
 * `ChipCountIntegerFormatter` with no prefix. A null value yields null text and tooltip.
 */
package client.formatter;

import client.model.AbsoluteChipCount;

import javax.swing.SwingConstants;

public class AbsoluteChipCountFormatter implements Formatter<AbsoluteChipCount>
{
	private ChipCountIntegerFormatter chipCountIntegerFormatter =
		new ChipCountIntegerFormatter(SwingConstants.CENTER);


	public void format(TextComponent textComponent, AbsoluteChipCount value, boolean isSelected)
	{
		// For a null value the component is not touched at all, so it keeps whatever it showed
		// before.
		if (value != null) {
			int count = value.getCount();
			chipCountIntegerFormatter.format(textComponent, Integer.valueOf(count), isSelected);
		}
	}

	public String getText(AbsoluteChipCount value)
	{
		if (value != null) {
			int count = value.getCount();
			return chipCountIntegerFormatter.getText(Integer.valueOf(count));
		}

		return null;
	}

	public String getToolTipText(AbsoluteChipCount value)
	{
		if (value != null) {
			int count = value.getCount();
			return chipCountIntegerFormatter.getToolTipText(Integer.valueOf(count));
		}

		return null;
	}
}
