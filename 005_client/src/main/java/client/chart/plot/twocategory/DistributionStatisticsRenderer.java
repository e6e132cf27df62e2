/*
 * Base class for renderers of DistributionStatistics values, providing paintBoxPlot to draw a
 * horizontal box plot. The bounds' x is taken as the pixel position of the mean and its y as the
 * vertical centre line. Every other position is its distance from the mean scaled by unit.x. When
 * the measure item has a color, lines are black over that fill; otherwise sky-blue shades are
 * used.
 */
package client.chart.plot.twocategory;

import client.chart.Unit;
import client.constant.ColorConstants;
import client.model.measureitem.MeasureItem;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import util.math.statistics.DistributionStatistics;

public abstract class DistributionStatisticsRenderer<X, Y> implements
		DataValueRenderer<X, Y, DistributionStatistics> {
	private static final int HEIGHT = 9;
	private static final int OUTLIER_Y_OFFSET = 2;

	private boolean showOutliers;

	public DistributionStatisticsRenderer() {
		this(true);
	}

	public DistributionStatisticsRenderer(boolean showOutliers) {
		this.showOutliers = showOutliers;
	}

	protected void paintBoxPlot(Graphics2D g, Rectangle r, Unit unit,
			MeasureItem measureItem, DistributionStatistics distribution) {
		boolean hasColor = measureItem.getColor() != null;
		Color lineColor = hasColor ? Color.BLACK : ColorConstants.COLOR_SKYBLUE;
		Color backgroundColor = hasColor ? measureItem.getColor()
				: ColorConstants.COLOR_SKYBLUE_LIGHT;
		float mean = distribution.getMean();
		// draw whisker
		g.setColor(lineColor);
		// For example, r.x 200, unit.x 10 and mean 5 put a lower whisker at value 3 on x 180.
		int lowerWhisker = (int) (r.x - unit.x
				* (mean - distribution.getLowerWhisker()));
		int upperWhisker = (int) (r.x + unit.x
				* (distribution.getUpperWhisker() - mean));
		g.drawLine(lowerWhisker, r.y, upperWhisker, r.y);
		g.drawLine(lowerWhisker, r.y - OUTLIER_Y_OFFSET, lowerWhisker, r.y
				+ OUTLIER_Y_OFFSET);
		g.drawLine(upperWhisker, r.y - OUTLIER_Y_OFFSET, upperWhisker, r.y
				+ OUTLIER_Y_OFFSET);
		// draw box
		int x = (int) (r.x - unit.x
				* (mean - distribution.getLowerQuartile()));
		int y = r.y - HEIGHT / 2;
		// With the same numbers, quartiles 4 and 7 give a box starting at x 190 that is 30 pixels
		// wide.
		int width = (int) (unit.x * (distribution.getUpperQuartile() - distribution
				.getLowerQuartile()));
		g.drawRect(x, y, width, HEIGHT);
		g.setColor(backgroundColor);
		// The fill is inset one pixel, so the outline drawn just before it stays visible.
		g.fillRect(x + 1, y + 1, width - 1, HEIGHT - 1);

		// draw median
		g.setColor(lineColor);
		x = (int) (r.x - unit.x * (mean - distribution.getMedian()));
		g.drawLine(x, y, x, y + HEIGHT);
		// draw outliers
		if (showOutliers) {
			FontMetrics fontMetrics = g.getFontMetrics();
			// Half the ascent plus 2 and half the asterisk's width place each asterisk about its
			// value on the centre line.
			int halfAscent = fontMetrics.getAscent() / 2 + 2;
			int halfAdvance = fontMetrics.charWidth('*') / 2;
			float[] outliers = distribution.getOutliers();
			for (int i = 0; i < outliers.length; i++) {
				g.drawString("*",
						(int) (r.x + unit.x * (outliers[i] - mean))
								- halfAdvance, r.y + halfAscent);
			}
		}
	}

}
