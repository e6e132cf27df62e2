/*
 * Base for panel renderers: it owns the FormatterPanel that subclasses decorate and return, and
 * exposes that panel's formatter.
 */
package client.renderer.formatter;

import client.formatter.Formatter;

public class FormatterPanelCellRenderer<T> {

	protected FormatterPanel<T> panel;
	
	public FormatterPanelCellRenderer(Formatter<T> formatter) {
		this.panel = new FormatterPanel<T>(formatter);
	}

	public Formatter<T> getFormatter() {
		return panel.getFormatter();
	}
	
}
