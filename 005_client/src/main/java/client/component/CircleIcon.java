/*
 * Icon that paints a filled circle in one color, using the width for both dimensions; the default
 * is black at twelve pixels.
 */
package client.component;

import client.base.LookAndFeelProvider;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class CircleIcon implements Icon {

	private final int width;
	private Color color;

	public CircleIcon() {
		this(Color.BLACK, 12);
	}

	public CircleIcon(Color color, int width) {
		this.color = color;
		this.width = width;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Antialiasing is switched on only for the fill, and the previous hint is put back so
		// later painting on the same Graphics keeps its setting.
		Object previousHint = LookAndFeelProvider.enableAntialiasing(g);
		g.setColor(color);
		g.fillOval(x, y, width, width);
		LookAndFeelProvider.restoreAntialiasingHint(g, previousHint);
	}
	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return width;
	}
}
