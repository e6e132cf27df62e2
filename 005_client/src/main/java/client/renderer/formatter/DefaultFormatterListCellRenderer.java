/*
 * Adapts a Formatter into a JList cell renderer. The public class forwards every rendering and
 * styling call to one private DefaultListCellRenderer subclass, which is the component actually
 * painted. On each render the delegate first lets Swing apply the list's colors, then remembers
 * the list and value. The formatter then sets text, icon and style on it through the TextComponent
 * interface. Tooltips follow a mode chosen at construction. In one mode the full text appears only
 * when it is wider than the list. In the other, the formatter's text or icon tooltip appears
 * depending on the part of the label under the mouse.
 */
package client.renderer.formatter;

import client.component.LabelUtils;
import client.formatter.DefaultFormatter;
import client.formatter.Formatter;
import client.formatter.TextComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class DefaultFormatterListCellRenderer<T> implements FormatterListCellRenderer<T>, TextComponent {

	/**
	 * One component paints every cell, so the delegate's value fields describe the cell rendered
	 * most recently.
	 */
	private DelegateListCellRenderer<T> delegate;

	private static class DelegateListCellRenderer<E> extends DefaultListCellRenderer implements TextComponent {

		private static final long serialVersionUID = 1L;

		private Formatter<E> formatter;
		private E formatterValue;
		private String iconToolTipText;
		private boolean showTextAsToolTip;
		private JList<?> rendererList;

		public DelegateListCellRenderer(Formatter<E> formatter, boolean showTextAsToolTip) {
			this.formatter = formatter;
			this.showTextAsToolTip = showTextAsToolTip;
			// The text is placed to the left of any icon.
			setHorizontalTextPosition(SwingConstants.LEFT);
		}

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The superclass call runs first so its default colors and border are in place, and
			// anything the formatter sets afterwards overrides them.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// The list is kept only for the tooltip width check; before the first render it is
			// null and the text-fit tooltip returns null.
			rendererList = list;
			formatterValue = (E) value;
			formatter.format(this, formatterValue, isSelected);
			return this;
		}

		@Override
		public String getToolTipText(MouseEvent event) {
			String toolTipText = null;
			if (showTextAsToolTip) {
				// show the text as tooltip only when it does not fit into the list width
				if (rendererList != null) {
					// Twelve pixels are taken off the list width. A list 200 wide leaves 188, so
					// text measuring 190 gets a tooltip and text measuring 180 gets none.
					int width = rendererList.getSize().width - 12;
					FontMetrics fontMetrics = getFontMetrics(getFont());
					String text = formatter.getText(formatterValue);
					int textWidth = fontMetrics.stringWidth(text);
					if (width < textWidth) {
						toolTipText = text;
					}
				}
			} else {
				LabelUtils.Part part = LabelUtils.getPartAt(this, event.getPoint(), false);
				// Any other part leaves the tooltip null, so nothing is shown.
				switch (part) {
				case TEXT:
					toolTipText = formatter.getToolTipText(formatterValue);
					break;
				case ICON:
					// An icon tooltip set through setIconToolTipText takes precedence over the
					// formatter's, and it applies to every row until it is replaced.
					toolTipText = iconToolTipText != null ? iconToolTipText : formatter.getIconToolTipText(formatterValue);
					break;
				}
			}
			return toolTipText;
		}

		@Override
		public void setIconToolTipText(String text) {
			iconToolTipText = text;
		}

		public Formatter<E> getFormatter() {
			return formatter;
		}
	}

	public DefaultFormatterListCellRenderer() {
		// With the no-argument constructor the text-fit tooltip is off, so tooltips come from the
		// label part under the mouse.
		this(new DefaultFormatter(), false);
	}

	public DefaultFormatterListCellRenderer(Formatter<T> formatter) {
		this(formatter, false);
	}

	public DefaultFormatterListCellRenderer(Formatter<T> formatter, boolean showTextAsTooltip) {
		delegate = new DelegateListCellRenderer<T>(formatter, showTextAsTooltip);
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
		return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}

	@Override
	public Formatter<T> getFormatter() {
		return delegate.getFormatter();
	}

	/**
	 * Text and style calls go to the delegate, so a formatter styles the painted component whether
	 * it is handed this object or the delegate.
	 */
	@Override
	public void setText(String text) {
		delegate.setText(text);
	}

	@Override
	public String getText() {
		return delegate.getText();
	}

	@Override
	public Font getFont() {
		return delegate.getFont();
	}

	@Override
	public void setFont(Font font) {
		delegate.setFont(font);
	}

	@Override
	public void setHorizontalAlignment(int horizontalAlignment) {
		delegate.setHorizontalAlignment(horizontalAlignment);
	}

	@Override
	public void setIcon(Icon icon) {
		delegate.setIcon(icon);
	}

	@Override
	public void setBorder(Border border) {
		delegate.setBorder(border);
	}

	@Override
	public void setIconToolTipText(String text) {
		delegate.setIconToolTipText(text);
	}

	/**
	 * Callers can override the LEFT text position the delegate sets in its constructor.
	 */
	public void setHorizontalTextPosition(int textPosition){
		delegate.setHorizontalTextPosition(textPosition);
	}

	@Override
	public void setForeground(Color c) {
		delegate.setForeground(c);
	}

	@Override
	public void setBackground(Color c) {
		delegate.setBackground(c);
	}
}
