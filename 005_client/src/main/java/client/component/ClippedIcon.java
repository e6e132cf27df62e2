/*
 * Wraps another icon and paints only its top-left clippedWidth by clippedHeight area, reporting
 * that clip size as its own dimensions.
 */
package client.component;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.Icon;

public class ClippedIcon implements Icon {
	private Icon icon;
	private int clippedWidth;
	private int clippedHeight;

	public ClippedIcon(Icon icon, int clippedWidth, int clippedHeight) {
		this.clippedWidth = clippedWidth;
		this.clippedHeight = clippedHeight;
		this.icon = icon;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {

		// Saving clipping state
		Shape oldClip = g.getClip();

		// Painting the wrapped icon within the clipped area
		g.setClip(x, y, clippedWidth, clippedHeight);
		// The old clip is restored afterwards so that the cut-off does not carry over into later
		// painting with the same Graphics.
		icon.paintIcon(c, g, x, y);

		// Restoring clip state
		g.setClip(oldClip);
	}

	@Override
	public int getIconWidth() {
		return clippedWidth;
	}

	@Override
	public int getIconHeight() {
		return clippedHeight;
	}
}
