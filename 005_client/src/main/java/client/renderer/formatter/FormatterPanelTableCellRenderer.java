/*
 * Table renderer that draws editable cells with the shared FormatterPanel and every other cell as
 * an empty, decorated label.
 */
package client.renderer.formatter;

import client.formatter.Formatter;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class FormatterPanelTableCellRenderer<T> extends FormatterPanelCellRenderer<T> implements FormatterTableCellRenderer<T> {
	
	private JLabel emptyLabel;

	public FormatterPanelTableCellRenderer(Formatter<T> formatter) {
		super(formatter);
		this.emptyLabel = new JLabel();
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		boolean isCellEditable = table.isCellEditable(row, column);
        
		if(isCellEditable) {
	    	RendererUtils.applyDecorations(panel, table, isSelected, hasFocus, row, column, true);
	    	panel.prepareRendererComponent(value, isSelected, isCellEditable);
	        return this.panel;
		}
		
    	// Non-editable cells show no value, only the table's colours and border, so their content
    	// is blank.
    	RendererUtils.applyDecorations(emptyLabel, table, isSelected, hasFocus, row, column, true);
        return emptyLabel;
    }
}
