/*
 * Renders each legend entry as a color square on the left with its label in a word-wrapping text
 * area, reusing one panel for every cell. setWidth supplies the available width, and the text
 * width derived from it lets the wrapped label determine the row height.
 */
package client.component;

import client.component.colorselection.ColorPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;

import util.lang.Pair;

public class ColorLegendCellRenderer extends JPanel implements ListCellRenderer<Pair<Color, String>> {

	private static final long serialVersionUID = 1L;

	private final JLabel iconLabel;
	private final JTextArea textArea;
	private int width;

	public ColorLegendCellRenderer() {
		this.iconLabel = new JLabel();
		iconLabel.setBorder(BorderFactory.createEmptyBorder(3, 0, 0, 0));
		iconLabel.setVerticalAlignment(JLabel.TOP);

		this.textArea = new JTextArea();
		textArea.setBorder(null);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);

		setLayout(new BorderLayout(iconLabel.getIconTextGap(), 0));
		add(iconLabel, BorderLayout.WEST);
		add(textArea, BorderLayout.CENTER);

		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		setOpaque(true);
		setBackground(Color.WHITE);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends Pair<Color, String>> list, Pair<Color, String> value,
												  int index, boolean isSelected, boolean cellHasFocus) {
		textArea.setText(value.getSecond());
		iconLabel.setIcon(new RectangleIcon(value.getFirst(), ColorPanel.BOX_DIMENSION));

		// Compute how much text fits into the color legend
		Insets insets = getInsets();
		// The text gets the legend width minus the panel's one-pixel insets and the icon label's
		// width, for example 200 - 1 - 1 - 12 = 186 with a 12-pixel label. The label's width is
		// zero until the panel has been laid out.
		int textWidth = width - insets.left - insets.right - iconLabel.getWidth();
		// A very tall height lets the text area wrap at the given width, so its preferred height
		// reflects the number of lines needed.
		textArea.setSize(textWidth, Short.MAX_VALUE);

		return this;
	}
}
