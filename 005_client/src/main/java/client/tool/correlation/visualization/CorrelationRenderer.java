/*
 * Draws one correlation point as a small white circle outlined in black, with its 1-based position
 * number to the right. Only the second element of the data pair is read, and the previous
 * antialiasing hint is restored afterwards.
 */
package client.tool.correlation.visualization;

import client.base.LookAndFeelProvider;
import client.chart.plot.onecategory.DataValueRenderer;
import client.constant.FontConstants;
import client.model.measureitem.MeasureItem;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import transfer.measure.FloatMeasureData;

import util.lang.Pair;

public class CorrelationRenderer implements DataValueRenderer<MeasureItem, Pair<FloatMeasureData, Integer>> {

	private boolean isSelected;
	
	public CorrelationRenderer() {
	}
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	@Override
	public void paint(Graphics2D g, Point point, int height, MeasureItem xCategory, Pair<FloatMeasureData, Integer> data) {
		Object previousHint = LookAndFeelProvider.enableAntialiasing(g);
		
		int minRadius = 6;
		int radius = minRadius;
		g.setColor(Color.WHITE);
		g.fillOval(point.x - radius, point.y - radius, 2 * radius, 2 * radius);
		g.setColor(Color.BLACK);
		g.drawOval(point.x - radius, point.y - radius, 2 * radius, 2 * radius);
		
		// Only the number turns white when selected, which keeps it readable on a selected table
		// row; the circle is unaffected.
		if (isSelected) {
			g.setColor(Color.WHITE);
		}
		g.setFont(FontConstants.DIALOG10);
		String indexString = Integer.toString(data.getSecond() + 1);
		FontRenderContext context = g.getFontRenderContext();
		TextLayout textLayout = new TextLayout(indexString, FontConstants.DIALOG10, context);
		// Half the ascent moves the baseline down so the number is roughly centered vertically on
		// the point.
		int stringYOffset = Math.round(textLayout.getAscent() / 2F);
		g.drawString(indexString, point.x + radius + 4, point.y + stringYOffset);
		
		LookAndFeelProvider.restoreAntialiasingHint(g, previousHint);
	}
	
}
