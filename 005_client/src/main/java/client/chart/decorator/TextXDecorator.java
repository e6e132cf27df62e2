/*
 * X-axis decorator showing one centred line of text, in the DIALOG10 font unless another font is
 * given.
 */
package client.chart.decorator;

import client.chart.XDecorator;
import client.constant.FontConstants;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class TextXDecorator extends XDecorator {
	private static final long serialVersionUID = 1L;
	private final JLabel label;

	public TextXDecorator(String text) {
		this(text, FontConstants.DIALOG10);
	}

	public TextXDecorator(String text, Font font) {
		setLayout(new BorderLayout());

		this.label = new JLabel(text, SwingConstants.CENTER);
		label.setFont(font);
		// With no constraint, BorderLayout puts the label in the centre, so it fills the decorator
		// and stays centred.
		add(label);
	}

	public String getText() {
		return label.getText();
	}

	public void setText(String text) {
		label.setText(text);
	}
}
