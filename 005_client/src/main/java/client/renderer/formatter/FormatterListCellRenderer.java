/*
 * List cell renderer contract that also exposes the formatter it draws values with.
 */
package client.renderer.formatter;

import client.formatter.Formatter;

import javax.swing.ListCellRenderer;

public interface FormatterListCellRenderer<T> extends ListCellRenderer<T> {
	public Formatter<T> getFormatter();
}
