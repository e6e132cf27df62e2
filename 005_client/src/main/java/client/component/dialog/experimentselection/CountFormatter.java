package client.component.dialog.experimentselection;

import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Decorator for a Formatter that shows counts. If a count is known for a value, an
 * "(x)" is added to the original value text.
 *
 * @param <T> the type of the formatted values
 */
public class CountFormatter<T> implements Formatter<T> {

	private Formatter<T> formatter;
	private Map<T, Integer> countByT;

	public CountFormatter(Formatter<T> formatter) {
		this.formatter = formatter;
		this.countByT = new HashMap<T, Integer>();
	}

	/**
	 * The map is kept by reference, not copied. A null map fails in format.
	 */
	public void setCountByT(Map<T, Integer> countByT) {
		this.countByT = countByT;
	}

	@Override
	public void format(TextComponent textComponent, T value, boolean isSelected) {
		formatter.format(textComponent, value, isSelected);
		// Only format is decorated. Example: "Leaf" with count 12 shows "Leaf (12)". getText and
		// the tooltip text stay unchanged.
		Integer count = countByT.get(value);
		if (count != null) {
			String text = textComponent.getText();
			textComponent.setText(text + " (" + count + ")");
		}
	}

	@Override
	public String getText(T value) {
		return formatter.getText(value);
	}

	@Override
	public String getToolTipText(T value) {
		return formatter.getToolTipText(value);
	}

}
