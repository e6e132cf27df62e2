/*
 * Table cell renderer contract that also exposes the formatter it uses.
 */
package client.renderer.formatter;

import client.formatter.Formatter;

import javax.swing.table.TableCellRenderer;

public interface FormatterTableCellRenderer<T> extends TableCellRenderer {
	public Formatter<T> getFormatter();
}
