/*
 * Wraps the text of a cell component in HTML highlight spans for matches of the current pattern,
 * limited to the characters the cell can actually show. Subclasses render or edit a cell, then
 * call highlightMatches with the cell's width and height. A FormatterPanel is reduced to its
 * label, and the label gets only the width left after the panel's button.
 */
package client.component.search;

import client.component.LabelUtils;
import client.formatter.TextComponent;
import client.renderer.formatter.FormatterPanel;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JLabel;

public abstract class AbstractCellHighlighter {

	protected Pattern pattern;

	public void setPattern(Pattern pattern) {
		this.pattern = pattern;
	}

	/**
	 * maxLength is the number of visible characters before any ellipsis, so a label clipped to
	 * "Hello w..." gives 10 - 3 = 7. Text components are never treated as clipped. When maxLength
	 * is 0, because the text is empty or the component is another type, the text is left
	 * unchanged.
	 */
	protected void highlightMatches(Component component, boolean isSelected, int width, int height) {
		String text = null;
		boolean isClipped = false;
		int maxLength = 0;

		if (component instanceof FormatterPanel<?>) {
			FormatterPanel<?> panel = (FormatterPanel<?>) component;
			width -= panel.getButtonWidthWithInsets();
			component = panel.getLabel();
		}
		if (component instanceof JLabel) {
			String clippedText = LabelUtils.getClippedText((JLabel) component, width, height);
			isClipped = clippedText != null ? clippedText.endsWith(HighlightUtils.ELLIPSIS) : false;
			maxLength = clippedText != null ? clippedText.length() : 0;
			maxLength = isClipped ? maxLength - HighlightUtils.ELLIPSIS.length() : maxLength;
			text = ((JLabel) component).getText();
		} else if (component instanceof TextComponent) {
			text = ((TextComponent) component).getText();
			maxLength = text != null ? text.length() : 0;
		}

		if (maxLength > 0) {
			text = pattern == null ? text
					: HighlightUtils.highlightText(pattern, text, isClipped, maxLength,
							isSelected);
			if (component instanceof JLabel) {
				((JLabel) component).setText(text);
			} else {
				((TextComponent) component).setText(text);
			}
		}

	}
}
