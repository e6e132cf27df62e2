/*
 * Paints a fixed strip of 51 ratio colors for palette indices -250 to 250 in steps of 10, labelled
 * either as log2 ratios or as signed fold changes. A title goes above, and Down-regulated and
 * Up-regulated captions go under the two ends. The color scheme and label mode are switched
 * through setters that relayout and repaint.
 */
package client.chart.legend;

import client.component.GVPanel;
import client.constant.FontConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

public class ColorScaleLegend extends GVPanel implements Legend {
	private static final long serialVersionUID = 1L;
	
	private static final int INDENTATION = 5;
	private static final Point BOX_LOCATION = new Point(
			0 + INDENTATION,
			30);
	private static final int NUM_BOXES = 51;
	private static final int BOX_WIDTH = 8;
	private static final int BOX_HEIGHT = 16;
	private static final int BOX_LABEL_GAP = 5;
	
	private static final Font FONT = FontConstants.DIALOG10;

	private boolean greenScale;
	/**
	 * Starts true; LegendPanel passes its own log-scale flag in through setLogScale.
	 */
	private boolean logScale = true;
		
	public ColorScaleLegend() {
		super(Color.WHITE);
	}
	
	public void setGreenScale(boolean greenScale) {
		this.greenScale = greenScale;
		revalidate();
		repaint();
	}
	
	public void setLogScale(boolean logScale) {
		this.logScale = logScale;
		revalidate();
		repaint();
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		Graphics2D g2d = (Graphics2D)g;
		g2d.setFont(FONT);
		FontRenderContext frc = g2d.getFontRenderContext();
		
		int halfSize = BOX_WIDTH >> 1;
		int x = BOX_LOCATION.x;
		int y = BOX_LOCATION.y;
		// The index is the log2 ratio times 100, the scale ColorUtils.getColorForRatio uses, so
		// -250 stands for a ratio of -2.5.
		short index = -250;
		while(index < 251) {
			g2d.setColor(ColorUtils.getColorForRatioAt(index, greenScale));
			g2d.fillRect(x, y, BOX_WIDTH, BOX_HEIGHT);
			// Log mode labels every fifth box (-2.5, -2.0 up to 2.5). Linear mode labels the
			// indices -200, -100, 0, 100 and 200, shown as the fold changes -4, -2, 1, 2 and 4.
			if((logScale && index % 50 == 0) || (!logScale && index % 100 == 0)) {
				g2d.setColor(Color.BLACK);
				String ratioString = logScale
					? Float.toString(index / 100f)
					: Float.toString(getFoldChangeValueForLogRatio(index / 100f));
				TextLayout tl = new TextLayout(ratioString, FONT, frc);
				g2d.drawString(ratioString, x + halfSize - tl.getVisibleAdvance() / 2f, y - 2);
			}
			index += 10;
			x += BOX_WIDTH;
		}
		g2d.setColor(Color.BLACK);
		
		String ratio = logScale ? "Log2-ratio" : "Fold-Change";

		// TextLayout is needed to get the visible advance of the string, from
		// which we determine its width. It can also be similarly used to get
		// other text metrics. For short strings this isn't terribly helpful,
		// but e.g. with longer or unpredictable text, this is the way to query
		// the width of the visible bounds.
		TextLayout tl = new TextLayout(ratio, FONT, frc);
		// Here x is the strip's right edge, 5 + 51 * 8 = 413 after the loop.
		int xCenter = (x - Math.round(tl.getVisibleAdvance() / 2)) / 2;

		g2d.drawString(ratio, xCenter, y - BOX_LABEL_GAP - tl.getAscent() - tl.getDescent());

		tl = new TextLayout("Down-regulated", FONT, frc);
		g2d.drawString("Down-regulated", BOX_LOCATION.x, y + BOX_HEIGHT + BOX_LABEL_GAP + tl.getAscent());
		
		tl = new TextLayout("Up-regulated", FONT, frc);
		
		g2d.drawString("Up-regulated", x - tl.getVisibleAdvance(), y + BOX_HEIGHT + BOX_LABEL_GAP + tl.getAscent());
	}

	private float getFoldChangeValueForLogRatio(float logRatio) {
		// Keeps the sign and raises 2 to the magnitude, so -1.0 gives -2.0. Zero is special-cased
		// to 1 because signum(0) would make the formula return 0.
		return logRatio == 0f ? 1 : (float)(Math.signum(logRatio) * Math.pow(2, Math.abs(logRatio)));
	}
	
	@Override
	public Dimension getPreferredSize() {
		Graphics g = getGraphics();
		FontMetrics fontMetrics = g.getFontMetrics();
		Rectangle2D stringBounds = fontMetrics.getStringBounds("Down-regulated", g);
		// Width is 5 + 51 * 8 + 10 = 423; the height adds one text row under the strip, measured
		// on the Down-regulated caption.
		return new Dimension(
				BOX_LOCATION.x + BOX_WIDTH * NUM_BOXES + 2 * INDENTATION,
				(int)(BOX_LOCATION.y + BOX_HEIGHT + BOX_LABEL_GAP + stringBounds.getHeight()));
	}
}
