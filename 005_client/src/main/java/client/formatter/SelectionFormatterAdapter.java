/*
 * Adapts a formatter for a specific Selection subtype S so that it can be used where a formatter
 * of plain Selection<T> is expected. Each call casts the selection to S and forwards it.
 */
package client.formatter;

import client.model.selection.Selection;

public class SelectionFormatterAdapter<T, S extends Selection<T>> implements Formatter<Selection<T>> {
	
	private Formatter<S> formatter;
	
	public SelectionFormatterAdapter(Formatter<S> formatter) {
		this.formatter = formatter;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void format(TextComponent textComponent, Selection<T> selection, boolean selected) {
		// The cast is unchecked because of erasure, so a selection of another subtype fails only
		// when the wrapped formatter uses S-specific members.
		formatter.format(textComponent, (S) selection, selected);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public String getText(Selection<T> selection) {
		return formatter.getText((S) selection);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public String getToolTipText(Selection<T> selection) {
		return formatter.getToolTipText((S) selection);
	}
	
}
