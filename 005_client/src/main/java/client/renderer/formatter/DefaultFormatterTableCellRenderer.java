/*
 * Renders a table cell in two steps. RendererUtils first applies selection, focus and grid-line
 * decorations, and the formatter then writes text, icon and style onto this label. Optional insets
 * become an empty border that setBorder nests inside whatever border is later set, so the padding
 * survives border changes. Tooltips depend on the label part under the mouse. Over the text the
 * formatter's text tooltip is shown. Over the icon an explicitly set icon tooltip is shown, or
 * else the formatter's.
 */
package client.renderer.formatter;

import client.component.LabelUtils;
import client.formatter.DefaultFormatter;
import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Default table cell renderer, handles formatter and insets
 * 
 * @param <T>
 */
public class DefaultFormatterTableCellRenderer<T> extends DefaultTableCellRenderer implements FormatterTableCellRenderer<T>, TextComponent {

	private static final long serialVersionUID = 1L;

	/**
	 * The value rendered most recently, which getToolTipText asks the formatter about.
	 */
	private T formatterValue;
	private Formatter<T> formatter;
	private Border insetsBorder;
	// passed on to RendererUtils.applyDecorations
	private boolean removeBorder;
	private String iconToolTipText;

	public DefaultFormatterTableCellRenderer() {
		this(new DefaultFormatter());
	}

	public DefaultFormatterTableCellRenderer(Formatter<T> formatter) {
		this(formatter, false);
	}

	public DefaultFormatterTableCellRenderer(Formatter<T> formatter, boolean removeBorder) {
		this.formatter = formatter;
		this.removeBorder = removeBorder;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Decorations run before formatting so that whatever the formatter sets wins over them.
		RendererUtils.applyDecorations(this, table, isSelected, hasFocus, row, column, table.getShowHorizontalLines(), removeBorder);
		T tValue = (T) value;
		formatterValue = tValue;
		formatter.format(this, formatterValue, isSelected);
		return this;
	}

	/**
	 * The insets affect only borders set after this call. Insets(2, 4, 2, 4) pads 2 pixels top and
	 * bottom and 4 pixels left and right inside the outer border. A null insets argument throws
	 * NullPointerException.
	 */
	public void setInsets(Insets insets) {
		insetsBorder = BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
	}

	@Override
	public void setBorder(Border border) {
		if (insetsBorder != null) {
			// The given border becomes the outer one and the padding the inner one; a null border
			// still gets the padding.
			border = BorderFactory.createCompoundBorder(border, insetsBorder);
		}
		super.setBorder(border);
	}

	@Override
	public Formatter<T> getFormatter() {
		return formatter;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String toolTipText = null;
		LabelUtils.Part part = LabelUtils.getPartAt(this, event.getPoint(), false);
		// Any other part yields no tooltip.
		switch (part) {
		case TEXT:
			toolTipText = formatter.getToolTipText(formatterValue);
			break;
		case ICON:
			toolTipText = iconToolTipText != null ? iconToolTipText : formatter.getIconToolTipText(formatterValue);
			break;
		}
		return toolTipText;
	}

	@Override
	public void setIconToolTipText(String iconToolTipText) {
		this.iconToolTipText = iconToolTipText;
	}
}
