/*
 * Tree cell renderer contract that also exposes the formatter it uses.
 */
package client.renderer.formatter;

import client.formatter.Formatter;

import javax.swing.tree.TreeCellRenderer;

public interface FormatterTreeCellRenderer<T> extends TreeCellRenderer {
	public Formatter<T> getFormatter();
}
