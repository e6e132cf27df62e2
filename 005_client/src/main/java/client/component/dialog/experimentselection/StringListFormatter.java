/*
 * Renders a list of strings as one comma-separated text, such as "a, b" for two entries or an
 * empty text for an empty list, and never offers a tool tip.
 */
package client.component.dialog.experimentselection;

import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.util.List;

/**
 * An {@link Formatter} by a {@link List} of {@link String}s.
 */
public class StringListFormatter implements Formatter<List<String>> {

	@Override
	public void format(TextComponent textComponent, List<String> texts, boolean isSelected) {
		textComponent.setText(getText(texts));
	}

	@Override
	public String getText(List<String> texts) {
		return String.join(", ", texts);
	}

	@Override
	public String getToolTipText(List<String> texts) {
		return null;
	}

}
