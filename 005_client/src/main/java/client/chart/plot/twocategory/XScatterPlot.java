package client.chart.plot.twocategory;

import client.chart.Unit;
import client.chart.decorator.tickmarks.Tick;
import client.chart.decorator.tickmarks.TickmarksModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

/**
 * <p>
 * Base class for one dimensional numerical plot. A numerical plot consists of an horizontal axis part and a vertical
 * category part. The horizontal measurement is important in the plot. A position within the plot for a certain category
 * contains a value for the numerical measurement.
 * </p>
 */
public class XScatterPlot<X, Y, T> extends AbstractScatterPlot<X, Y, T> {
	private static final long serialVersionUID = 1L;
	/* default area where to check for tooltip */
	private static final int TOOLTIP_AREA = 20;

	/* color of alternation rows */
	private Color alternateRowColor;
	/* color of empty row */
	private Color emptyRowColor;
	/* color of lines */
	private Color lineColor;

	/** the tick marks */
	protected TickmarksModel tickmarksModel;

	/** a fixed width for the plot, or -1 if plot shall calculate width itself */
	private int fixedWidth = -1;

	/* distance to the next nearest data point for a tooltip to be triggered */
	private int toolTipArea;

	/* paint alternate background for rows */
	private boolean showZebraLook;

	/* paint horizontal lines */
	private boolean showHorizontalLines;

	/* paint vertical lines */
	private boolean showVerticalLines;

	/**
	 * Creates a numerical plot
	 * 
	 * @param tickmarksModel the tick marks model
	 */
	public XScatterPlot(TickmarksModel tickmarksModel) {
		this(tickmarksModel, false);
	}

	/**
	 * Creates a numerical plot
	 * 
	 * @param tickmarksModel the tick marks model
	 * @param ySelectionEnabled y categories can be selected
	 */
	public XScatterPlot(TickmarksModel tickmarksModel, boolean ySelectionEnabled) {
		super(ySelectionEnabled);
		this.tickmarksModel = tickmarksModel;

		// The background starts as the same color, so zebra rows differ only after setBackground
		// or setAlternateRowColor changes one of them.
		alternateRowColor = UIManager.getColor("Table.alternateRowColor");
		emptyRowColor = Color.WHITE;
		lineColor = Color.LIGHT_GRAY;
		toolTipArea = TOOLTIP_AREA;
		showZebraLook = false;
		showHorizontalLines = false;
		showVerticalLines = true;

		setBackground(alternateRowColor);
		setBorderColor(Color.LIGHT_GRAY);
	}

	/**
	 * get the index of the row at given position
	 * 
	 * @param point point to get row index for
	 * @return the index of the row at given position
	 */
	private int getRowIndexAt(Point point) {
		return point.y / rowHeight;
	}

	/**
	 * set the color of alternating rows
	 * 
	 * @param alternateRowColor color of alternating rows
	 */
	public void setAlternateRowColor(Color alternateRowColor) {
		this.alternateRowColor = alternateRowColor;
		revalidate();
		repaint();
	}

	/**
	 * Set the empty row color
	 * 
	 * @param emptyRowColor empty row color
	 */
	public void setEmptyRowColor(Color emptyRowColor) {
		this.emptyRowColor = emptyRowColor;
		revalidate();
		repaint();
	}

	/**
	 * show/ hide horizontal lines
	 * 
	 * @param showHorizontalLines horizontal lines are shown if true
	 */
	public void setShowHorizontalLines(boolean showHorizontalLines) {
		this.showHorizontalLines = showHorizontalLines;
		revalidate();
		repaint();
	}

	/**
	 * Turn vertical lines on/ off. Turned on by default.
	 * 
	 * @param showVerticalLines show vertical lines
	 */
	public void setShowVerticalLines(boolean showVerticalLines) {
		this.showVerticalLines = showVerticalLines;
		revalidate();
		repaint();
	}

	/**
	 * Turn zebra look on/ off
	 * 
	 * @param showZebraLook show zebra if true
	 */
	public void setShowZebraLook(boolean showZebraLook) {
		this.showZebraLook = showZebraLook;
		revalidate();
		repaint();
	}

	/**
	 * Returns the width of a unit in 'model space'
	 * 
	 * @return the X unit in 'model space'
	 */
	protected float getXUnit() {
		// A width of 600 with range 0..100 gives 6 pixels per unit, and value 25 then maps to x =
		// 150.
		float xUnit = getWidth() / (range.getMax() - range.getMin());
		return xUnit;
	}

	/**
	 * Returns the X position for a horizontal 'measure'.
	 * 
	 * @param xUnit the x unit
	 * @param value the horizontal value
	 * @return X position
	 */
	protected int getX(float xUnit, float value) {
		int x = Math.round((value - range.getMin()) * xUnit);
		return x;
	}

	@Override
	protected void paintGrid(Graphics g) {
		Dimension size = getSize();

		if (this.showZebraLook) {
			paintZebraLook(g, size);
		}

		if (this.showHorizontalLines) {
			paintHorizontalLines(g, size);
		}

		if (this.showVerticalLines) {
			paintVerticalLines(g, size);
		}
	}

	/* paint vertical lines according to this.tickmarksModel */
	protected void paintVerticalLines(Graphics g, Dimension size) {
		float xUnit = getXUnit();

		g.setColor(lineColor);
		for (Tick tick : this.tickmarksModel.getTicks()) {
			int x = getX(xUnit, tick.getValue());
			// Ticks on or next to the border pixels are skipped so the border stays intact.
			if (x > 1 && x < size.width - 1) {
				g.drawLine(x, 1, x, size.height - 2);
			}
		}
	}

	/* paint horizontal lines between rows */
	protected void paintHorizontalLines(Graphics g, Dimension size) {
		g.setColor(lineColor);
		// Lines alternate one pixel above and on the row boundary. With rowHeight 16 they fall at
		// 15, 32, 47, 64, and only yCategories.size() - 1 lines are drawn.
		int y = this.rowHeight - 1;
		for (int i = 0; i < this.yCategories.size() - 1; i++) {
			g.drawLine(1, y, size.width - 2, y);
			if ((i & 1) == 0) {
				y += this.rowHeight + 1;
			} else {
				y += this.rowHeight - 1;
			}
		}
	}

	/* paint alternating background for rows */
	protected void paintZebraLook(Graphics g, Dimension size) {
		Rectangle clip = g.getClipBounds();
		int startRowY = getStartRowY(clip);
		int endRowY = getEndRowY(clip);

		Color background = getBackground();

		// Each fill starts one pixel below the row top and is rowHeight - 1 high, leaving the top
		// pixel line of each row unpainted. Stripe parity uses the absolute row index, so it does
		// not change with the clip.
		int y = startRowY * this.rowHeight + 1;
		for (int i = startRowY; i < endRowY; i++) {
			if (clip.intersects(1, y, size.width - 2, this.rowHeight - 1)) {
				if ((i & 1) == 0) {
					g.setColor(this.alternateRowColor);
				} else {
					g.setColor(background);
				}
				g.fillRect(1, y, size.width - 2, this.rowHeight - 1);
			}
			y += this.rowHeight;
		}
	}

	@Override
	protected void paintPoints(Graphics g) {
		Rectangle clip = g.getClipBounds();
		int startRowY = getStartRowY(clip);
		int endRowY = getEndRowY(clip);

		Unit unit = new Unit(getXUnit(), 0);
		int halfRowHeight = this.rowHeight / 2;

		Rectangle rectangle = new Rectangle();
		// rectangle.y is the vertical centre of a row, so row 0 at height 16 gives 8. The renderer
		// receives that centre plus the full plot width.
		rectangle.y = halfRowHeight + (startRowY * this.rowHeight);
		rectangle.height = this.rowHeight;
		rectangle.width = getWidth();

		for (int rowY = startRowY; rowY < endRowY; rowY++) {
			Y yCategory = this.yCategories.get(rowY);
			// Rows whose category is null are drawn as empty rows instead of data.
			if (yCategory != null) {
				for (X xCategory : this.xCategories) {
					T t = this.dataAccessor.get(xCategory, yCategory);
					if (t != null) {
						float value = this.positionExtractor.get(t);
						rectangle.x = Math.round(getX(unit.x, value));
						dataValueRenderer.paint((Graphics2D) g, rectangle, unit, xCategory, yCategory, t);
					}
				}
			} else if (clip.intersects(1, rectangle.y - halfRowHeight - 1, rectangle.width - 2, rectangle.height + 1)) {
				// rows without a category are painted as empty rows
				g.setColor(this.emptyRowColor);
				// Odd rows fill the whole row height. Even rows are inset one pixel at top and
				// bottom.
				if ((rowY & 1) == 1) {
					g.fillRect(1, rectangle.y - halfRowHeight, rectangle.width - 2, rectangle.height);
				} else {
					g.fillRect(1, rectangle.y - halfRowHeight + 1, rectangle.width - 2, rectangle.height - 2);
				}

				// draw fill lines for empty rows, except we want to show horizontal lines inside the chart
				if (!this.showHorizontalLines) {
					g.setColor(lineColor);
					int y = rectangle.y - halfRowHeight;
					// Odd rows get lines at row top - 1 and row top + 15; even rows at row top and
					// row top + 14 (for rowHeight 16).
					if ((rowY & 1) == 1) {
						y--;
						g.drawLine(1, y, rectangle.width - 2, y);
						g.drawLine(1, y + rectangle.height, rectangle.width - 2, y + rectangle.height);
					} else {
						g.drawLine(1, y, rectangle.width - 2, y);
						g.drawLine(1, y + rectangle.height - 2, rectangle.width - 2, y + rectangle.height - 2);
					}
				}
			}
			rectangle.y += this.rowHeight;
		}
	}

	/** get the index after the last row to paint */
	private int getEndRowY(Rectangle clip) {
		// Exclusive end index, capped at the category count. The + 1 covers a partly visible last
		// row: clip y 0, height 40, rowHeight 16 gives rows 0..2.
		return Math.min((clip.y + clip.height) / this.rowHeight + 1, this.yCategories.size());
	}

	/** get the index of the first row to paint */
	private int getStartRowY(Rectangle clip) {
		return clip.y / this.rowHeight;
	}

	/**
	 * set a fixed width to the plot
	 * 
	 * @param width fixed width to set to plot
	 */
	public void setFixedWidth(int width) {
		this.fixedWidth = width;
		revalidate();
		repaint();
	}

	/**
	 * true if there is a fixed width set, otherwise false
	 * 
	 * @return true if a fixed width is set
	 */
	public boolean isFixedWidthSet() {
		return this.fixedWidth != -1;
	}

	// apply the fixed width to the given dimension, if one is set
	private void adjustWidth(Dimension dimension) {
		// -1 means no fixed width. When one is set, it overrides the minimum, preferred and
		// maximum width alike.
		if (this.fixedWidth != -1) {
			dimension.width = this.fixedWidth;
		}
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension minimumSize = super.getMinimumSize();
		adjustWidth(minimumSize);
		return minimumSize;
	}

	@Override
	public Dimension getPreferredSize() {
		int height = 0;

		// Without content, the no-content text decides the height when present. Otherwise the
		// height is rows times row height.
		if (hasContent()) {
			height = this.yCategories.size() * this.rowHeight;
		} else if (this.noContentPanel.hasNoContentText()) {
			height = getNoContentPreferredSize().height;
		} else if (this.yCategories != null) {
			height = this.yCategories.size() * this.rowHeight;
		}

		// Width 600 is used unless a fixed width replaces it.
		Dimension preferredSize = new Dimension(600, height);
		adjustWidth(preferredSize);
		return preferredSize;
	}

	@Override
	public Dimension getMaximumSize() {
		Dimension maximumSize = super.getMaximumSize();
		adjustWidth(maximumSize);
		return maximumSize;
	}

	/**
	 * set the tool tip area, which is defined as the distance to a next data point measured.
	 * 
	 * @param toolTipArea the tool tip area to set
	 */
	public void setToolTipArea(int toolTipArea) {
		this.toolTipArea = toolTipArea;
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String toolTipText = null;

		if (this.toolTipRenderer == null || this.yCategories == null) {
			toolTipText = super.getToolTipText(event);
		} else {
			Point point = event.getPoint();
			int displayRow = getRowIndexAt(point);

			// Rows below the last category fall back to the default tool tip.
			if (displayRow < this.yCategories.size()) {
				Y yCategory = this.yCategories.get(displayRow);

				float xUnit = getXUnit();
				int nearestColumn = -1;
				// Only points strictly closer than toolTipArea count. On equal distance the first
				// column found wins.
				int minDist = this.toolTipArea;

				// find nearest data point
				for (int column = 0; column < this.xCategories.size(); column++) {
					T t = this.dataAccessor.get(this.xCategories.get(column), yCategory);
					if (t != null) {
						int dist = Math.abs(point.x - getX(xUnit, this.positionExtractor.get(t)));
						if (dist < minDist) {
							nearestColumn = column;
							minDist = dist;
						}
					}
				}

				// get tool tip text for nearest data point
				if (nearestColumn != -1) {
					X xCategory = this.xCategories.get(nearestColumn);
					T t = this.dataAccessor.get(xCategory, yCategory);
					toolTipText = this.toolTipRenderer.getToolTipText(xCategory, yCategory, t);
				} else {
					toolTipText = super.getToolTipText(event);
				}
			} else {
				toolTipText = super.getToolTipText(event);
			}
		}

		return toolTipText;
	}
}
