/*
 * Labels a genel selection with its name and item counts. The tooltip lists organism, name and
 * genel type, and GenelSelectionTypeFormatter adds a signature row when it applies. Null
 * selections give null text and tooltip.
 */
package client.formatter;

import client.model.selection.GenelSelection;
import client.tooltip.ToolTipTextBuilder;

import domain.organism.Organism;

public class GenelSelectionFormatter implements Formatter<GenelSelection> {

	private GenelSelectionTypeFormatter selectionTypeFormatter = new GenelSelectionTypeFormatter();

	@Override
	public void format(TextComponent textComponent, GenelSelection genelSelection, boolean isSelected) {
		textComponent.setText(getText(genelSelection));
	}

	@Override
	public String getText(GenelSelection genelSelection) {
		if (genelSelection != null) {
			String text = genelSelection.getName();
			// The first count comes from getGenelItems(true) and the second from getGenelItems(),
			// so a selection "Set1" with 3 and 10 items reads "Set1 (3 of 10)".
			text += " (" + genelSelection.getGenelItems(true).size() + " of " + genelSelection.getGenelItems().size() + ")";
			return text;
		}
		return null;
	}

	@Override
	public String getToolTipText(GenelSelection genelSelection) {
		if (genelSelection != null) {
			ToolTipTextBuilder toolTipBuilder = new ToolTipTextBuilder();
			toolTipBuilder.setTitle(genelSelection.getName());
			Organism organism = genelSelection.getOrganism();
			// The selection must have an organism; its caption is read without a null check.
			toolTipBuilder.add("Organism", organism.getCaption());
			toolTipBuilder.add("Selection", genelSelection.getName());
			toolTipBuilder.add("Type", genelSelection.getGenelType().getCaption());
			selectionTypeFormatter.addSelectionTypeInformation(toolTipBuilder, genelSelection);
			return toolTipBuilder.toString();
		}
		return null;
	}

}
