/*
 * Applies the table cell renderer's formatter-and-insets pattern to header cells. RendererUtils
 * decorates the cell, the formatter writes the header value, and an optional fixed icon is set
 * after formatting. The tooltip ignores the mouse position and comes from the formatter's text
 * tooltip for the last rendered value; icon tooltips are not supported.
 */
package client.renderer.formatter;

import client.formatter.DefaultFormatter;
import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default table header cell renderer, handles formatter and insets
 * 
 * @param <T>
 */
public class DefaultFormatterTableHeaderCellRenderer<T> extends DefaultTableCellRenderer implements FormatterTableCellRenderer<T>, TextComponent {

	private static final long serialVersionUID = 1L;

	private T formatterValue;
	private Formatter<T> formatter;
	private Border insetsBorder;
	private Icon icon;

	public DefaultFormatterTableHeaderCellRenderer() {
		this(new DefaultFormatter());
	}

	public DefaultFormatterTableHeaderCellRenderer(Icon icon) {
		this(new DefaultFormatter());
		// The icon is set after the delegated constructor has run, and the text is placed after
		// it.
		this.icon = icon;
		setHorizontalTextPosition(SwingConstants.LEADING);
	}

	public DefaultFormatterTableHeaderCellRenderer(Formatter<T> formatter) {
		this.formatter = formatter;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		RendererUtils.applyDecorations(this, table, isSelected, hasFocus, row, column, table.getShowHorizontalLines());
		T tValue = (T) value;
		formatterValue = tValue;
		formatter.format(this, formatterValue, isSelected);
		// Table headers render their cells with row -1, so the fixed icon is applied only there
		// and replaces any icon the formatter set. When no icon was given, the formatter's icon
		// stays.
		if(row < 0 && icon != null) setIcon(icon);
		return this;
	}

	/**
	 * Only borders set after this call get the padding, which is nested inside them by setBorder.
	 */
	public void setInsets(Insets insets) {
		insetsBorder = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
	}

	@Override
	public void setBorder(Border border) {
		if (insetsBorder != null) {
			border = BorderFactory.createCompoundBorder(border, insetsBorder);
		}
		super.setBorder(border);
	}

	@Override
	public Formatter<T> getFormatter() {
		return formatter;
	}

	@Override
	public String getToolTipText() {
		return formatter.getToolTipText(formatterValue);
	}

	@Override
	public void setIconToolTipText(String text) {
		// unimplemented
	}

}
