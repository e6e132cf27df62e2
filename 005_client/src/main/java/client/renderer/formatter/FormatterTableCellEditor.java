/*
 * Table cell editor contract that also exposes the formatter it uses.
 */
package client.renderer.formatter;

import client.formatter.Formatter;

import javax.swing.table.TableCellEditor;

public interface FormatterTableCellEditor<T> extends TableCellEditor {
	public Formatter<T> getFormatter();
}
