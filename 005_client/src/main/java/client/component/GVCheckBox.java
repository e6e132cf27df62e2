/*
 * A check box that shows its tool tip in a GVToolTip and, when opaque, paints over a colored
 * square.
 */
package client.component;

import client.formatter.TextComponent;
import client.tooltip.GVToolTip;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JCheckBox;
import javax.swing.JToolTip;

public class GVCheckBox extends JCheckBox implements TextComponent {

	private static final long serialVersionUID = 1L;

	private static final int ICON_SIZE = 18;
	private static final float ALPHA = 0.7f;

	@Override
	public JToolTip createToolTip() {
		GVToolTip res = new GVToolTip();
		res.setComponent(this);
		return res;
	}

	// Opaque: fills the icon area with the background color and paints the box translucently on top
	@Override
	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			Color color = getBackground();
			if (color != null) {
				Graphics2D g2 = (Graphics2D) g;
				g2.setColor(color);
				// Only the top-left 18 by 18 square is filled, not the whole component, and the
				// box and text are then drawn at alpha 0.7 so that color shows through.
				g2.fillRect(0, 0, ICON_SIZE, ICON_SIZE);
				Composite oldComposite = g2.getComposite();
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ALPHA));
				super.paintComponent(g);
				// The old composite is restored so later painting on the same Graphics is not
				// translucent.
				g2.setComposite(oldComposite);
			}
		} else
			super.paintComponent(g);
	}

	// Icon tool tips are not supported
	@Override
	public void setIconToolTipText(String iconToolTipText) {
		throw new UnsupportedOperationException();
	}
}
