package client.component.gradient;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;

import javax.swing.JComponent;

public class GradientHelper {

	/**
	 * Fills the component area with a vertical gradient background
	 * running through the given colors from top to bottom.
	 */
	public static void paintVerticalGradient(Graphics g, JComponent c, Color[] colors) {
		// Three stops at top, middle and bottom, so colors must hold exactly three entries or
		// LinearGradientPaint rejects them.
		float[] fractions = { 0, 0.5f, 1 };
		LinearGradientPaint gradient = new LinearGradientPaint(0, 0, 0, c.getHeight(), fractions, colors);
		Graphics2D g2 = (Graphics2D)g;
		// Restore the previous paint so later drawing on this Graphics does not use the gradient.
		Paint oldPaint = g2.getPaint();
		g2.setPaint(gradient);
		g2.fillRect(0, 0, c.getWidth(), c.getHeight());
		g2.setPaint(oldPaint);
	}
}
