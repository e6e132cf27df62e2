/*
 * Text formatter that prefixes chosen items with an indent string and shows one pointed item in
 * bold. Both sets are empty until the setters are called.
 */
package client.formatter;

import java.awt.Font;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IndenterFormatter<T> extends DefaultFormatter<T> {

	private static final String DEFAULT_PREFIX = "    ";

	private final String prefix;
	private Set<T> indentedItems;
	private T pointedItem;

	public IndenterFormatter(String prefix) {
		// A null prefix falls back to four spaces.
		this.prefix = prefix != null ? prefix : DEFAULT_PREFIX;
		indentedItems = Collections.emptySet();
		pointedItem = null;
	}

	public IndenterFormatter() {
		this(DEFAULT_PREFIX);
	}

	public void setIndentedItems(List<T> indentedItems) {
		// Copying into a HashSet makes later edits to the caller's list have no effect, and
		// membership then depends on the items' equals and hashCode.
		this.indentedItems = new HashSet<>(indentedItems);
	}

	public void setPointedItem(T pointedItem) {
		this.pointedItem = pointedItem;
	}

	@Override
	public String getText(T value) {
		String text = null;
		if (value != null) {
			text = value.toString();
			if (indentedItems.contains(value)) {
				text = prefix + text;
			}
		}
		return text;
	}

	@Override
	public void format(TextComponent textComponent, T value, boolean isSelected) {
		// Bold is derived after super.format, from whatever font the component has at that point.
		super.format(textComponent, value, isSelected);
		// change font
		if (pointedItem != null) {
			if (value != null && value.equals(pointedItem)) {
				Font font = textComponent.getFont();
				textComponent.setFont(font.deriveFont(Font.BOLD));
			}
		}
	}

}
