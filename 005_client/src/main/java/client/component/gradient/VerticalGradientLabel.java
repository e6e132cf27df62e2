/*
 * A Swing label that fills its bounds with a vertical gradient behind its text and icon. Each
 * constructor makes it non-opaque, so Swing does not paint a plain background over the gradient.
 * paintComponent draws the gradient before the label's normal painting.
 */
package client.component.gradient;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class VerticalGradientLabel extends JLabel {
	private static final long serialVersionUID = 1L;
	private Color[] colors;

	public VerticalGradientLabel(Color[] colors) {
		super();
		this.colors = colors;
		setOpaque(false);
	}

	public VerticalGradientLabel(String text, Color[] colors) {
		super(text);
		this.colors = colors;
		setOpaque(false);
	}

	public VerticalGradientLabel(String text, Icon icon, int horizontalAlignment, Color[] colors) {
		super(text, icon, horizontalAlignment);
		this.colors = colors;
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// The gradient is drawn first, so the label's text and icon land on top of it.
		GradientHelper.paintVerticalGradient(g, this, colors);
		super.paintComponent(g);
	}

	public void setColors(Color[] colors) {
		this.colors = colors;
		repaint();
	}
}
