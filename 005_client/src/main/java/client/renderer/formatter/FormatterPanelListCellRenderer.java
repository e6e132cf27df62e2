/*
 * List renderer that decorates the shared panel for each row and formats the row's value into it.
 */
package client.renderer.formatter;

import client.component.list.GVMutableList;
import client.formatter.Formatter;

import java.awt.Component;

import javax.swing.JList;

public class FormatterPanelListCellRenderer<T> extends FormatterPanelCellRenderer<T> implements FormatterListCellRenderer<T> {
	
	public FormatterPanelListCellRenderer(Formatter<T> formatter) {
		super(formatter);
	}
	
    public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
        
    	RendererUtils.applyDecorations(panel, list, index, isSelected, cellHasFocus);
    	// The cast requires a GVMutableList, and the button shows only where that list reports the
    	// row as editable.
    	panel.prepareRendererComponent(value, isSelected, ((GVMutableList)list).isCellEditable(index));
    	return this.panel;
    }
    
}
