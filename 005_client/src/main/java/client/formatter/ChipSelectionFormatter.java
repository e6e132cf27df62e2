/*
 * Shows a chip selection as its name followed by two counts. The first count is the size of
 * `getChips(true)` and the second is the size of `getChips()`. For example, a selection named "Set
 * A" with 3 and 10 chips shows "Set A (3 of 10)". The tooltip lists organism, platform and
 * selection name, built in a fresh builder on every call.
 */
package client.formatter;

import client.model.selection.ChipSelection;
import client.tooltip.ToolTipTextBuilder;

import domain.organism.Platform;

public class ChipSelectionFormatter implements Formatter<ChipSelection>
{

	public void format(TextComponent textComponent, ChipSelection chipSelection, boolean isSelected)
	{
		textComponent.setText(getText(chipSelection));
	}

	public String getText(ChipSelection chipSelection)
	{
		if (chipSelection != null) {

			String text = chipSelection.getName();

			text += " (" + chipSelection.getChips(true).size() + " of " +
				chipSelection.getChips().size() + ")";

			return text;
		}

		return null;
	}

	public String getToolTipText(ChipSelection chipSelection)
	{
		if (chipSelection != null) {
			ToolTipTextBuilder toolTipBuilder = new ToolTipTextBuilder();
			toolTipBuilder.setTitle(chipSelection.getName());

			// Requires a platform with an organism; the platform row joins the short caption and
			// the caption with ": ".
			Platform platform = chipSelection.getPlatform();
			toolTipBuilder.add("Organism", platform.getOrganism().getCaption());
			toolTipBuilder.add("Platform", platform.getShortCaption() + ": " + platform.getCaption());
			toolTipBuilder.add("Selection", chipSelection.getName());
			return toolTipBuilder.toString();
		}

		return null;
	}
}
