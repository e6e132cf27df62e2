package client.chart.plot.twocategory;

import client.chart.decorator.tickmarks.GutterTickmarksModel;
import client.chart.decorator.tickmarks.Tick;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A extension of XScatterPlot to have additional space at the left and right border. This space may be used to place
 * informational text (e.g. icons) for y categories.
 */
public class XGutterPlot<X, Y, T> extends XScatterPlot<X, Y, T> {
	private static final long serialVersionUID = 1L;
	private static final int GUTTERWIDTH = 14;

	/**
	 * Creates a gutter Plot
	 * 
	 * @param tickmarksModel the tick marks model
	 */
	public XGutterPlot(GutterTickmarksModel tickmarksModel) {
		this(tickmarksModel, false);
	}

	/**
	 * Creates a gutter Plot
	 * 
	 * @param tickmarksModel the tick marks model
	 */
	public XGutterPlot(GutterTickmarksModel tickmarksModel, boolean selectionEnabled) {
		super(tickmarksModel, selectionEnabled);

		tickmarksModel.setGutterWidth(GUTTERWIDTH);
		tickmarksModel.setSizeComponent(this);
	}

	/**
	 * Returns the width of a unit in 'model space'. Note that for gutter plots only the data area must be scaled to
	 * this unit to leave space on both sides.
	 * 
	 * @return the X unit in 'model space'
	 */
	@Override
	protected float getXUnit() {
		// Only the area between the two gutters is scaled. A width of 228 with range -1..1 gives
		// (228 - 28) / 2 = 100 pixels per unit. Min and max must differ.
		float xUnit = (getWidth() - (2 * GUTTERWIDTH)) / (range.getMax() - range.getMin());
		return xUnit;
	}

	/**
	 * Returns the X position for a horizontal 'measure'.
	 * 
	 * @param xUnit the x unit to use
	 * @param value the horizontal value
	 * @return X position
	 */
	@Override
	protected int getX(float xUnit, float value) {
		int x = 0;
		// values outside the range are placed in the middle of the gutter
		if (value < range.getMin()) {
			// 7 is half of GUTTERWIDTH (14) and must change with it. The same applies to width -
			// 7.
			x = 7;
		} else if (value > range.getMax()) {
			x = getWidth() - 7;
		} else {
			// With range -1..1 and xUnit 100, value 0 maps to 14 + 100 = 114.
			x = GUTTERWIDTH + Math.round((value - range.getMin()) * xUnit);
		}
		return x;
	}

	@Override
	protected void paintVerticalLines(Graphics g, Dimension size) {
		float xUnit = getXUnit();

		g.setColor(Color.LIGHT_GRAY);
		for (Tick tick : this.tickmarksModel.getTicks()) {
			float position = tick.getValue();
			// Ticks outside the range are skipped, since getX would move them into the gutter.
			if (range.getMin() <= position && position <= range.getMax()) {
				int x = getX(xUnit, position);
				if (x > 0 && x < size.width - 1) {
					g.drawLine(x, 1, x, size.height - 2);
				}
			}
		}
	}

	@Override
	protected void paintGrid(Graphics g) {
		super.paintGrid(g);

		Rectangle clip = g.getClipBounds();
		float xUnit = getXUnit();

		// draw 0-line
		g.setColor(Color.GRAY);
		int x = getX(xUnit, 0);
		if (clip.contains(x, clip.y)) {
			g.drawLine(x, clip.y, x, clip.y + clip.height);
		}

		// paint bounds between gutter and data area
		g.setColor(Color.BLACK);
		// The gutter bounds are drawn at values -1 and 1. With range -1..1 these fall at
		// GUTTERWIDTH and width - GUTTERWIDTH.
		x = getX(xUnit, -1);
		g.drawLine(x, clip.y, x, clip.y + clip.height);
		x = getX(xUnit, 1);
		g.drawLine(x, clip.y, x, clip.y + clip.height);

		// paint gutter area
		Dimension size = getSize();
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(GUTTERWIDTH, clip.y, GUTTERWIDTH, clip.y + clip.height);
		g.drawLine(size.width - GUTTERWIDTH, clip.y, size.width - GUTTERWIDTH, clip.y + clip.height);
	}
}
