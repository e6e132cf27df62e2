/*
 * Shows one rotated text label that fills the decorator, with no header or footer component.
 */
package client.chart.decorator;

import client.chart.YDecorator;
import client.component.RotatedLabel;
import client.constant.FontConstants;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JComponent;

public class TextYDecorator extends YDecorator {
	private static final long serialVersionUID = 1L;
	private final RotatedLabel label;

	public TextYDecorator(String text) {
		this(text, FontConstants.DIALOG10);
	}

	public TextYDecorator(String text, Font font) {
		setLayout(new BorderLayout());

		this.label = new RotatedLabel(text);
		label.setFont(font);
		// With BorderLayout, add puts the label in the center, so it takes all the space.
		add(label);
	}

	public String getText() {
		return label.getText();
	}

	public void setText(String text) {
		label.setText(text);
	}

	public JComponent getHeaderComponent() {
		return null;
	}

	public JComponent getFooterComponent() {
		return null;
	}
}
