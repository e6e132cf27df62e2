/*
 * Labels comparison nodes with two chip counts, one from each map of a pair, after the base
 * comparison-node formatter has written the label. Both maps are looked up on every format call,
 * and the setter replaces the pair as a whole.
 */
package client.component.dialog.particularcondition.formatter;

import client.dsl.DataService;
import client.formatter.ComparisonNodeFormatter;
import client.formatter.TextComponent;
import client.preferences.Preferences;

import domain.category.tree.ComparisonNode;
import domain.experiment.Chip;

import java.util.Map;
import java.util.Set;

import util.lang.Pair;

public class ComparisonNodeChipCountFormatter extends AbstractNodeChipCountFormatter<ComparisonNode> {

	private Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> perturbationChipsByElement;

	public ComparisonNodeChipCountFormatter(DataService dataService, Preferences preferences,
			Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> perturbationChipsByElement) {
		super(new ComparisonNodeFormatter(dataService, preferences, "Select all"));
		this.perturbationChipsByElement = perturbationChipsByElement;
	}

	@Override
	public void format(TextComponent textComponent, ComparisonNode value, boolean isSelected) {
		formatter.format(textComponent, value, isSelected);

		Set<Chip> treatmentChips = perturbationChipsByElement.getFirst().get(value);
		Set<Chip> controlChips = perturbationChipsByElement.getSecond().get(value);
		// The suffix appears only when both sets exist and are non-empty: 4 chips in the first map
		// and 2 in the second give "  (4 / 2)", while 4 and 0 add nothing.
		if (treatmentChips != null && controlChips != null && treatmentChips.size() > 0 && controlChips.size() > 0) {
			String text = textComponent.getText();
			text += GAP + "(" + treatmentChips.size() + " / " + controlChips.size() + ")";
			textComponent.setText(text);
		}
	}

	public void setPerturbationChipsByElement(
			Pair<Map<ComparisonNode, Set<Chip>>, Map<ComparisonNode, Set<Chip>>> perturbationChipsByElement) {
		this.perturbationChipsByElement = perturbationChipsByElement;
	}
}
