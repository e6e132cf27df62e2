/*
 * Paints a JLabel a quarter turn rotated. It lays out icon and text as if the label were lying on
 * its side, then rotates a copy of the graphics before painting them. The preferred, minimum and
 * maximum sizes are the basic label sizes with width and height swapped, so layouts reserve a
 * narrow, tall area for the text.
 */
package client.renderer.formatter;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.basic.BasicLabelUI;
import javax.swing.text.View;

/**
 * Label UI painting the label rotated by 90 degrees: clockwise (top to bottom) or counterclockwise (bottom to top).
 */
public class VerticalLabelUI extends BasicLabelUI {

	private final boolean clockwise;

	public VerticalLabelUI(boolean clockwise) {
		this.clockwise = clockwise;
	}

	@Override
	public Dimension getPreferredSize(JComponent c) {
		return transpose(super.getPreferredSize(c));
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return transpose(super.getMinimumSize(c));
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return transpose(super.getMaximumSize(c));
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		String text = label.getText();
		Icon icon = label.isEnabled() ? label.getIcon() : label.getDisabledIcon();
		if (icon == null && text == null) {
			return;
		}
		FontMetrics fontMetrics = g.getFontMetrics();
		Insets insets = c.getInsets();
		// the view rectangle in rotated coordinates: width and height swapped
		Rectangle viewRect = new Rectangle(insets.top, insets.left,
				c.getHeight() - insets.top - insets.bottom, c.getWidth() - insets.left - insets.right);
		Rectangle iconRect = new Rectangle();
		Rectangle textRect = new Rectangle();
		// layoutCL places icon and text inside viewRect in the rotated frame and returns the text
		// shortened with an ellipsis if it does not fit the label's height.
		String clippedText = layoutCL(label, fontMetrics, text, icon, viewRect, iconRect, textRect);

		// Working on a copy keeps the rotation from reaching whatever is painted with g
		// afterwards; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		AffineTransform transform = g2.getTransform();
		if (clockwise) {
			// Rotating by 90 degrees moves the label area to negative device x; translating by
			// -width moves it back. Example: with width 20, rotated point (0, 0) lands at device
			// (20, 0), the top right corner, so text runs downward.
			g2.rotate(Math.PI / 2);
			g2.translate(0, -c.getWidth());
		} else {
			// Here rotated point (x, y) lands at device (y, height - x). Example: with height 50,
			// rotated (0, 0) lands at (0, 50), the bottom left corner, so text runs upward.
			g2.rotate(-Math.PI / 2);
			g2.translate(-c.getHeight(), 0);
		}
		if (icon != null) {
			icon.paintIcon(c, g2, iconRect.x, iconRect.y);
		}
		// An html label keeps its rendered View in this client property; it paints itself into
		// textRect, already in rotated coordinates.
		View html = (View) c.getClientProperty(BasicHTML.propertyKey);
		if (html != null) {
			html.paint(g2, textRect);
		} else if (text != null) {
			int textX = textRect.x;
			// Text is drawn from its baseline, so the ascent is added to the top of the text
			// rectangle.
			int textY = textRect.y + fontMetrics.getAscent();
			if (label.isEnabled()) {
				paintEnabledText(label, g2, clippedText, textX, textY);
			} else {
				paintDisabledText(label, g2, clippedText, textX, textY);
			}
		}
		g2.setTransform(transform);
		g2.dispose();
	}

	private static Dimension transpose(Dimension size) {
		return size == null ? null : new Dimension(size.height, size.width);
	}
}
