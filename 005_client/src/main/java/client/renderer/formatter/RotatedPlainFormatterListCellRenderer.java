/*
 * List renderer whose label is painted by a VerticalLabelUI and whose tooltip depends on the
 * region under the mouse. The icon region shows the text given to setIconToolTipText, the text
 * region shows the formatter's tooltip for the last rendered value, and anywhere else shows none.
 */
package client.renderer.formatter;

import client.component.LabelUtils.Part;
import client.formatter.DefaultFormatter;
import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

public class RotatedPlainFormatterListCellRenderer<T> extends JLabel implements FormatterListCellRenderer<T>, TextComponent {

	private static final long serialVersionUID = 1L;

	private T formatterValue;
	private Formatter<T> formatter;
	private String iconToolTipText;
	
	public RotatedPlainFormatterListCellRenderer() {
		this(new DefaultFormatter());
	}

	public RotatedPlainFormatterListCellRenderer(Formatter<T> formatter) {
		this.formatter = formatter;
		this.setUI(new VerticalLabelUI(false));
	}

	public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
		formatterValue = value;
		formatter.format(this, formatterValue, isSelected);
        return this;
    }

	@Override
	public Formatter<T> getFormatter() {
		return formatter;
	}

	@Override
	public void setIconToolTipText(String iconToolTipText) {
		this.iconToolTipText = iconToolTipText;
	}
	
	@Override
	public String getToolTipText(MouseEvent event) {
		// Flips the mouse position so distances are measured up from the bottom edge.
		Part part = getPartAt(getHeight() - event.getPoint().y);
		String toolTipText = null;
		switch(part) {
			case ICON: toolTipText = iconToolTipText; break;
			case TEXT: toolTipText = formatter.getToolTipText(formatterValue); break;
			default: break;
		}
		return toolTipText;
	}

	private Part getPartAt(int y) {
		Icon icon = getIcon();
		String text = formatter.getText(formatterValue);
		FontMetrics fontMetrics = getFontMetrics(getFont());
		
		// The icon's width and the text's pixel width serve as vertical extents, matching the
		// rotated layout this hit test assumes.
		int iconHeight = (icon != null) ? icon.getIconWidth() : 0;
		int textHeight = (text != null) ? fontMetrics.stringWidth(text) : 0;

		// With a 16-pixel icon and 60-pixel text, distances 0 to 15 hit the icon, 16 to 75 hit the
		// text, and 76 and above hit nothing.
		if(y < iconHeight) {
			return Part.ICON;
		} else if(iconHeight <= y && y < iconHeight + textHeight) {
			return Part.TEXT;
		} else {
			return Part.VOID;
		}
	}
	
}
