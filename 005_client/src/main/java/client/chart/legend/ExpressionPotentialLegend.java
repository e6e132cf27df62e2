package client.chart.legend;

import client.component.GVPanel;
import client.constant.FontConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

public class ExpressionPotentialLegend extends GVPanel implements Legend {
	
	private static final long serialVersionUID = 1L;
	
	private static final int NUM_BOXES = 6;
	
	private static final float MIN_VALUE = 0.0f;
	
	private static final float MAX_VALUE = 1.0f;
	
	private static final int BOX_HEIGHT = 14;
	
	private static final int BOX_WIDTH = 36;
	
	private static final int BOX_LABEL_GAP = 5;
	
	private static final Font FONT = FontConstants.DIALOG10;
	
	private static final String LEGEND_TEXT = "Percent of Expression Potential"; 
	
	private boolean isLogScale;
	
	public ExpressionPotentialLegend(boolean logScale) {
		super(Color.WHITE);
		isLogScale = logScale;
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		g.setFont(FONT);
		Graphics2D g2d = (Graphics2D)g;
		FontRenderContext frc = g2d.getFontRenderContext();
		    
		// Draw the labels for both ends of the scale.
        TextLayout tl = new TextLayout("0%", FONT, frc);
        // A baseline at the ascent puts the top of the text at y = 0.
        int y = (int)tl.getAscent();    // Stuff the viewport's contents underneath the text
		g.drawString("0%", 0, y);
		
	    tl = new TextLayout("100%", FONT, frc);
        // 216 is also the preferred width, so "100%" ends at the right edge of the component.
        g.drawString("100%", (int)(216 - tl.getVisibleAdvance()), y);
		y += BOX_LABEL_GAP;

		// Draw one box. There are NUM_BOXES in all, evenly spaced.
		int xBox = 0;
		float value = MIN_VALUE;
		// Six boxes give steps of 0.2, so the values are 0.0, 0.2, ..., 1.0. Float drift past 1.0
		// is clamped by ColorUtils.
		float increment = (MAX_VALUE - MIN_VALUE) / (NUM_BOXES - 1);
		for(int i = 0; i < NUM_BOXES; i++) {
			g.setColor(Color.LIGHT_GRAY);
			g.drawRect(xBox, y, BOX_WIDTH, BOX_HEIGHT); // Draw a box boundary
			Color color = ColorUtils.getColorForExpressionPotential(value, isLogScale);
			g.setColor(color);				    			// Get color for this value
			// The fill is inset one pixel so the gray outline stays visible.
			g.fillRect(xBox + 1, y + 1, BOX_WIDTH - 1, BOX_HEIGHT - 1);	// Paint the box, minus its boundary
			g.setColor(Color.BLACK);
			// Advancing by BOX_WIDTH - 1 makes neighboring outlines share a pixel column. The six
			// boxes span x = 0 to 211.
			xBox += BOX_WIDTH - 1;							// Advance one box width
			value += increment;						// Increase the represented value by this much
		}
		
		// The box outline spans BOX_HEIGHT + 1 pixels.
		y += BOX_HEIGHT + 1 + BOX_LABEL_GAP;
		final String scaleString = isLogScale ? "(log2 scale)" : "(linear scale)";
	    final String legendText = LEGEND_TEXT + " " + scaleString;
	    tl = new TextLayout(legendText, FONT, frc);
	    y += tl.getAscent();
		g.drawString(legendText, 0, y);
	}
	
	@Override
	public Dimension getPreferredSize() {
		// The width 216 matches the right label position used in paintComponent.
		return new Dimension(216, 58);
	}

	public boolean isLogScale() {
		return isLogScale;
	}

	public void setLogScale(boolean logScale) {
		// Colors and the scale text depend on this flag, so the legend is repainted.
		isLogScale = logScale;
		revalidate();
		repaint();
	}
}
