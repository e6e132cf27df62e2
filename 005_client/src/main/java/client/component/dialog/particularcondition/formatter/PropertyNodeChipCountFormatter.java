/*
 * Labels property nodes with "selected of total" chip counts, after the base property-node
 * formatter has written the label. The constructor seeds a selected-chip map with an empty set for
 * each key of the total map, and both maps can later be replaced through the setters.
 */
package client.component.dialog.particularcondition.formatter;

import client.formatter.PropertyNodeFormatter;
import client.formatter.TextComponent;

import domain.category.tree.PropertyNode;
import domain.experiment.Chip;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PropertyNodeChipCountFormatter extends AbstractNodeChipCountFormatter<PropertyNode> {

	private Map<PropertyNode, Set<Chip>> chipsByElement;

	private Map<PropertyNode, Set<Chip>> selectedChipsByElement;

	public PropertyNodeChipCountFormatter(Map<PropertyNode, Set<Chip>> chipsByElement,
			Map<String, String> baselinks) {
		super(new PropertyNodeFormatter(false, baselinks));
		this.chipsByElement = chipsByElement;
		// Each node gets its own new empty set, so before any selection is set, a node with 5
		// chips shows "(0 of 5)".
		selectedChipsByElement = new HashMap<PropertyNode, Set<Chip>>();
		for (PropertyNode propertyNode : chipsByElement.keySet()) {
			selectedChipsByElement.put(propertyNode, new HashSet<Chip>());
		}
	}

	@Override
	public void format(TextComponent textComponent, PropertyNode propertyNode, boolean isSelected) {
		formatter.format(textComponent, propertyNode, isSelected);

		Set<Chip> chips = chipsByElement.get(propertyNode);
		Set<Chip> selectedChips = selectedChipsByElement.get(propertyNode);
		// Only the total set decides whether a suffix is shown; 2 selected chips out of 5 render
		// as "  (2 of 5)".
		if (chips != null && !chips.isEmpty()) {
			String text = textComponent.getText();
			text += GAP + "(" + selectedChips.size() + " of " + chips.size() + ")";
			textComponent.setText(text);
		}
	}

	public void setChipsByElement(Map<PropertyNode, Set<Chip>> chipsByElement) {
		this.chipsByElement = chipsByElement;
	}

	public void setSelectedChipsByElement(Map<PropertyNode, Set<Chip>> selectedChipsByElement) {
		this.selectedChipsByElement = selectedChipsByElement;
	}
}
