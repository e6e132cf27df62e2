/*
 * Draws one row per y category, with no x categories. Each row's value is placed horizontally by
 * mapping positionExtractor's result from range onto the component width, and then handed to
 * dataValueRenderer. Behind the points it paints a light-gray border, vertical lines at the ticks
 * of the TickmarksModel, and an optional white band for highlightRange. yOffset shifts both the
 * painted rows and the rows used for tooltips, and each setter revalidates and repaints.
 */
package client.chart.plot.twocategory;

import client.chart.Unit;
import client.chart.decorator.tickmarks.Tick;
import client.chart.decorator.tickmarks.TickmarksModel;
import client.constant.ColorConstants;
import client.model.range.FloatRange;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class DistributionPlot<Y, T> extends
		AbstractScatterPlot<Void, Y, T> {
	private static final long serialVersionUID = 1L;

	private TickmarksModel tickmarksModel;
	private FloatRange highlightRange;
	private boolean topBorderVisible;
	private int yOffset;

	public DistributionPlot(TickmarksModel tickmarksModel) {
		super(false);
		setBackground(ColorConstants.COLOR_SHADOWLIGHT);
		this.tickmarksModel = tickmarksModel;
		topBorderVisible = true;
		noContentPanel.setNoContentOpaque(false);
	}

	public void setHighlightRange(FloatRange range) {
		this.highlightRange = range;
		revalidate();
		repaint();
	}

	public void setTopBorderVisible(boolean visible) {
		this.topBorderVisible = visible;
		revalidate();
		repaint();
	}

	public void setYOffset(int yOffset) {
		this.yOffset = yOffset;
		revalidate();
		repaint();
	}

	@Override
	protected void paintColoredBorder(Graphics g, Color color, boolean top, boolean left, boolean bottom, boolean right) {
		// The color and sides passed in are ignored. The border is drawn light gray on every side,
		// with the top side controlled by topBorderVisible.
		super.paintColoredBorder(g, Color.LIGHT_GRAY, topBorderVisible, true, true, true);
	}

	@Override
	protected void paintGrid(Graphics g) {
		Dimension size = getSize();
		// Pixels per value unit. For example, width 600 and range 0..10 give 60, so a tick at 2.5
		// lands at x 150.
		float xUnit = size.width / (range.getMax() - range.getMin());
		int y = topBorderVisible ? 1 : 0;
		if (highlightRange != null) {
			int x0 = (int) (xUnit * (highlightRange.getMin() - range.getMin()));
			int x1 = (int) (xUnit * (highlightRange.getMax() - range.getMin()));
			g.setColor(Color.WHITE);
			g.fillRect(x0, y, x1 - x0 + 1, size.height - 2);
		}
		g.setColor(Color.LIGHT_GRAY);
		for (Tick tick : tickmarksModel.getTicks()) {
			int x = Math.round((tick.getValue() - range.getMin()) * xUnit);
			// Ticks on or next to the left and right border columns are skipped, so they do not
			// paint over the border.
			if (x > 1 && x < size.width - 1) {
				g.drawLine(x, y, x, size.height - 2);
			}
		}
	}

	@Override
	protected void paintPoints(Graphics g) {
		Rectangle clip = g.getClipBounds();
		int halfRowHeight = rowHeight / 2;
		Rectangle rectangle = new Rectangle();
		// rectangle.y holds the vertical centre of the row rather than its top. rectangle.x is set
		// per row to the value's pixel position.
		rectangle.y = halfRowHeight + yOffset;
		rectangle.height = rowHeight;
		rectangle.width = getWidth();
		Unit unit = new Unit(getWidth() / (range.getMax() - range.getMin()), 0);
		for (Y y : yCategories) {
			if (y != null) {
				T t = dataAccessor.get(null, y);
				if (t != null) {
					rectangle.x = Math.round(unit.x
							* (positionExtractor.get(t) - range.getMin()));
					// A row is painted when its top or bottom edge falls inside the clip's
					// vertical extent, or when it covers the whole clip.
					if (clip.y <= rectangle.y - halfRowHeight
							&& rectangle.y - halfRowHeight <= clip.y
									+ clip.height
							|| clip.y <= rectangle.y + halfRowHeight
							&& rectangle.y + halfRowHeight <= clip.y
									+ clip.height
							|| rectangle.y - halfRowHeight <= clip.y
							&& clip.y + clip.height <= rectangle.y
									+ halfRowHeight) {
						dataValueRenderer.paint((Graphics2D) g, rectangle, unit, null,
								y, t);
					}
				}
			}
			// This advances for null categories and missing data too, so every row keeps its fixed
			// position.
			rectangle.y += rowHeight;
		}
	}

	@Override
	protected boolean hasContent() {
		return yCategories != null && yCategories.size() > 0;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension preferredSize = super.getPreferredSize();
		// Fallback when the base gives no preferred size: 600 pixels wide and one rowHeight per y
		// category.
		if (preferredSize == null) {
			int height = yCategories != null ? yCategories.size() * rowHeight : 0;
			preferredSize = new Dimension(600, height);
		}
		return preferredSize;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String toolTipText = null;
		if (toolTipRenderer != null && yCategories != null) {
			Point point = event.getPoint();
			// For example, yOffset 5 and rowHeight 20 map y 47 to row 2. Integer division
			// truncates toward zero, so points up to 19 pixels above yOffset still map to row 0.
			int displayRow = (point.y - yOffset) / rowHeight;
			if (0 <= displayRow && displayRow < yCategories.size()) {
				Y y = yCategories.get(displayRow);
				T t = dataAccessor.get(null, y);
				toolTipText = toolTipRenderer.getToolTipText(null, y, t);
			} else {
				toolTipText = super.getToolTipText(event);
			}
		} else {
			toolTipText = super.getToolTipText(event);
		}
		return toolTipText;
	}

}
