/*
 * Decorates another formatter by appending a chip count to its text, looking up the chips for each
 * value in a map that can be swapped through the setter.
 */
package client.component.dialog.particularcondition.formatter;

import client.formatter.Formatter;
import client.formatter.TextComponent;

import domain.experiment.Chip;

import java.util.Map;
import java.util.Set;

public class AbsoluteNodeChipCountFormatter<T> extends AbstractNodeChipCountFormatter<T> {

	private Map<T, Set<Chip>> chipsByElement;

	public AbsoluteNodeChipCountFormatter(Formatter<T> formatter,
			Map<T, Set<Chip>> chipsByElement) {
		super(formatter);
		this.chipsByElement = chipsByElement;
	}

	@Override
	public void format(TextComponent textComponent, T value, boolean isSelected) {
		formatter.format(textComponent, value, isSelected);

		Set<Chip> chips = chipsByElement.get(value);
		// A missing or empty set leaves the wrapped formatter's text unchanged, while a value with
		// 3 chips renders as "Name  (3)" with the two-space gap.
		if (chips != null && chips.size() > 0) {
			String text = textComponent.getText();
			text += GAP + "(" + chips.size() + ")";
			textComponent.setText(text);
		}
	}

	public void setChipsByElement(Map<T, Set<Chip>> chipsByElement) {
		this.chipsByElement = chipsByElement;
	}
}
