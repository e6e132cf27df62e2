/*
 * Label that paints another component scaled to a chosen size. paintComponent scales the graphics
 * by the target size over the component's current size and then lets the component print itself.
 * For example, a 600x400 component with a target of 300x200 is drawn at factor 0.5 on each axis.
 */
package client.export.image;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

public class DisplayLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private Component component;

	private Dimension scaledImageSize;

	public DisplayLabel(Component component) {
		this.component = component;
		this.scaledImageSize = new Dimension(component.getWidth(),
				component.getHeight());
	}

	@Override
	public void paintComponent(Graphics g) {

		double sx = (1.0 * scaledImageSize.width / component.getWidth());
		double sy = (1.0 * scaledImageSize.height / component.getHeight());
		((Graphics2D) g).scale(sx, sy);
		component.printAll(g);
		super.paintComponents(g);
	}

	@Override
	public Dimension getPreferredSize() {
		return scaledImageSize;
	}

	@Override
	public Dimension getSize(Dimension rv) {
		return scaledImageSize;
	}

	public void setImageSize(Dimension size) {
		scaledImageSize = size;
		// Revalidating lets the layout pick up the new preferred size, and repainting redraws the
		// preview at the new scale.
		revalidate();
		repaint();
	}
}
