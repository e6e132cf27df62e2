/*
 * Paints a gradient of 53 correlation colors from -1.0 to 1.0, then 11 tick labels 0.2 apart, each
 * placed by its value along the strip, and a title above. Boxes and ticks are drawn in separate
 * loops, so NUM_BOXES and NUM_TICKS can change independently.
 */
package client.chart.legend;

import client.component.GVPanel;
import client.constant.FontConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CorrelationLegend extends GVPanel implements Legend {
	private static final long serialVersionUID = 1L;
	
	private static final String TEXT_ABOVE_LEGEND = "Correlation coefficient";
	
	private static final int NUM_BOXES = 53;
	private static final int NUM_TICKS = 11;
	private static final int INDENTATION = 5;
	private static final Point BOX_LOCATION = new Point(
			0 + INDENTATION,
			30);
	private static final int BOX_WIDTH = 8;
	private static final int BOX_HEIGHT = 16;
	private static final int BOX_LABEL_GAP = 5;
	
	private static final Font FONT = FontConstants.DIALOG10;
	
	/**
	 * English symbols keep a period as the decimal separator whatever the default locale is;
	 * HALF_UP rounding is set in the constructor.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.ENGLISH));
	
	public CorrelationLegend() {
		super(Color.WHITE);
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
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
		double coeff = -1.0;
		// 2 / 52 is about 0.0385, so the 53rd box reaches 1.0 up to floating-point error.
		double increment = 2.0 / (NUM_BOXES - 1);
		int i = 0;
		while(i < NUM_BOXES) {
			g2d.setColor(ColorUtils.getColorForCorrelation((float)coeff));
			g2d.fillRect(x, y, BOX_WIDTH, BOX_HEIGHT);
			i++;
			x += BOX_WIDTH;
			coeff += increment;
		}
		
		g2d.setColor(Color.BLACK);
		coeff = -1.0;
		increment = 2.0 / (NUM_TICKS - 1);
		i = 0;
		while(i < NUM_TICKS) {
			// coeff builds up floating-point error, so the middle tick can hold a tiny negative
			// value that formats as -0.0.
			String coeffString = decimalFormat.format(coeff);
			// Fix the number which may come out to "-0.0"
			if("-0.0".equals(coeffString)) {
				coeffString = "0.0";
			}
			TextLayout tl = new TextLayout(coeffString, FONT, frc);
			// 424 equals NUM_BOXES * BOX_WIDTH, the strip width: -1.0 maps to x 5, 0 to 217 and
			// 1.0 to 429.
			int xPos = BOX_LOCATION.x + (int)((424 * (coeff + 1)) / 2);
			g2d.drawString(coeffString, xPos + halfSize - tl.getVisibleAdvance() / 2, y - 2);
			i++;
			coeff += increment;
		}
		
		TextLayout tl = new TextLayout(TEXT_ABOVE_LEGEND, FONT, frc);
		int xCenter = (BOX_LOCATION.x + 424 - Math.round(tl.getVisibleAdvance() / 2)) / 2;
		g2d.drawString(TEXT_ABOVE_LEGEND, xCenter, y - BOX_LABEL_GAP - tl.getAscent() - tl.getDescent());
	}
	
	@Override
	public Dimension getPreferredSize() {
		// 5 + 424 + 10 = 439 wide and 51 tall, leaving no room below the strip.
		return new Dimension(
			BOX_LOCATION.x + BOX_WIDTH * NUM_BOXES + 2 * INDENTATION,
			BOX_LOCATION.y + BOX_HEIGHT + BOX_LABEL_GAP);
	}
}
