/*
 * Formats list items through its base renderer, then gives highlighted items a fixed background
 * unless they are selected, so the selection colour still shows. setHighlighted stores a copy of
 * the given set. Later changes to the caller's set have no effect, and the list has to be
 * repainted to show a new set.
 */
package client.renderer.formatter;

import client.formatter.Formatter;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JList;

/**
 * List cell renderer that marks a set of highlighted items with a background color.
 */
public class HighlightingListCellRenderer<T> extends DefaultFormatterListCellRenderer<T> {

	private static final Color HIGHLIGHT_BACKGROUND = new Color(255, 240, 160);

	private Set<T> highlighted = Collections.emptySet();

	public HighlightingListCellRenderer(Formatter<T> formatter) {
		super(formatter);
	}

	public void setHighlighted(Set<T> highlighted) {
		// The copy is a HashSet, so lookups use T's equals and hashCode; a null argument throws
		// NullPointerException.
		this.highlighted = new HashSet<>(highlighted);
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (!isSelected && highlighted.contains(value)) {
			component.setBackground(HIGHLIGHT_BACKGROUND);
		}
		return component;
	}
}
