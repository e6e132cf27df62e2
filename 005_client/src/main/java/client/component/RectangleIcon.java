/*
 * Icon of a fixed size that fills a rectangle with its colour and outlines it in dark grey.
 */
package client.component;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon painting a filled rectangle with a dark outline.
 */
public class RectangleIcon implements Icon {

	private final Color color;
	private final Dimension size;

	public RectangleIcon(Color color, Dimension size) {
		this.color = color;
		this.size = size;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color);
		g.fillRect(x, y, size.width, size.height);
		g.setColor(Color.DARK_GRAY);
		// drawRect covers width + 1 pixels, so the minus one keeps the outline inside the icon.
		// For a 10 by 10 icon, both the fill and the outline cover x to x + 9.
		g.drawRect(x, y, size.width - 1, size.height - 1);
	}

	@Override
	public int getIconWidth() {
		return size.width;
	}

	@Override
	public int getIconHeight() {
		return size.height;
	}
}
