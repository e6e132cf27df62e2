/*
 * Formats selection items that wrap a chip. The text is the chip name. The tooltip reuses
 * `ChipFormatter`'s public section methods to show only the name and sample details, factors and
 * traits, without the experiment and duplicate sections. One builder is kept and cleared on each
 * tooltip request.
 */
package client.formatter;

import client.dsl.DataService;
import client.model.selection.SelectionItem;
import client.tooltip.ToolTipTextBuilder;
import client.util.NameFactory;

import domain.experiment.Chip;

public class ChipItemFormatter implements Formatter<SelectionItem<Chip>>
{
	private ToolTipTextBuilder toolTipTextBuilder;
	private ChipFormatter chipFormatter;
	private NameFactory chipNameFactory;


	public ChipItemFormatter(DataService dataService)
	{
		chipFormatter = new ChipFormatter(dataService);
		toolTipTextBuilder = new ToolTipTextBuilder();
		chipNameFactory = NameFactory.getInstance(dataService);
	}

	public void format(TextComponent textComponent, SelectionItem<Chip> chipItem, boolean isSelected)
	{
		textComponent.setText(getText(chipItem));
	}

	public String getText(SelectionItem<Chip> chipItem)
	{
		if (chipItem != null) {
			// The wrapped element is passed on to the name factory as is; the tooltip path needs
			// it to be non-null.
			Chip chip = chipItem.getElement();
			return chipNameFactory.getChipName(chip);
		}

		return null;
	}

	public String getToolTipText(SelectionItem<Chip> chipItem)
	{
		if (chipItem != null) {
			Chip chip = chipItem.getElement();

			// The builder is reused, so clearing it keeps earlier tooltips from leaking into this
			// one.
			toolTipTextBuilder.clear();

			toolTipTextBuilder.setTitle(getText(chipItem));

			chipFormatter.appendChipName(toolTipTextBuilder, chip);
			chipFormatter.appendFactors(toolTipTextBuilder, chip.getReplica());
			chipFormatter.appendTraits(toolTipTextBuilder, chip);

			return toolTipTextBuilder.toString();
		}

		return null;
	}
}
