/*
 * A panel that fills its bounds with a vertical gradient before its normal painting, kept
 * non-opaque so the gradient is not covered.
 */
package client.component.gradient;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class VerticalGradientPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private Color[] colors;

	public VerticalGradientPanel(Color[] colors) {
		super();
		this.colors = colors;
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		GradientHelper.paintVerticalGradient(g, this, colors);
		super.paintComponent(g);
	}

	/**
	 * Repaints so the new colors show at once.
	 */
	public void setColors(Color[] colors) {
		this.colors = colors;
		repaint();
	}
}
