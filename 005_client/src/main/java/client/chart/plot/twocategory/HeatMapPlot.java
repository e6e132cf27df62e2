/*
 * Draws a grid with one column per x category and one row per y category, each cell columnWidth by
 * rowHeight pixels. Each non-null cell value is passed with its cell rectangle to
 * dataValueRenderer, and a null y category is painted as a row filled with emptyRowColor.
 * paintComponent draws the grid, cells and selection only when hasContent is true; otherwise it
 * switches noContentPanel to its no-content display. Tooltips map the mouse position to the same
 * cells.
 */
package client.chart.plot.twocategory;

import client.chart.Unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

public class HeatMapPlot<X, Y, T> extends TwoCategoryPlot<X, Y, T> {
	private static final long serialVersionUID = 1L;

	protected Color emptyRowColor;

	public HeatMapPlot() {
		this(false);
	}

	public HeatMapPlot(boolean ySelectionEnabled) {
		super(ySelectionEnabled);
		emptyRowColor = UIManager.getColor("Table.alternateRowColor");
	}

	public void setEmptyRowColor(Color emptyRowColor) {
		this.emptyRowColor = emptyRowColor;
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (hasContent()) {
			paintGrid(g);
			paintPoints(g);
			paintSelection(g);
			noContentPanel.paintNoContent(false);
		} else {
			noContentPanel.paintNoContent(true);
		}
	}

	private void paintGrid(Graphics g) {
		int x = 0;
		int y = 0;
		int numXCategories = xCategories.size();
		int numYCategories = yCategories.size();
		int width = numXCategories * columnWidth;
		int height = numYCategories * rowHeight;
		g.setColor(Color.LIGHT_GRAY);
		if (numYCategories > 0) {
			// Draws one more line than there are rows, so the grid is closed. For example, 3 rows
			// of 20 give lines at y 0, 20, 40 and 60.
			for (int i = 0; i <= numYCategories; i++) {
				g.drawLine(0, y, width - 1, y);
				y += rowHeight;
			}
		}
		if (numXCategories > 0) {
			for (int i = 0; i <= numXCategories; i++) {
				g.drawLine(x, 0, x, height - 1);
				x += columnWidth;
			}
		}
	}

	private void paintPoints(Graphics g) {
		Rectangle clip = g.getClipBounds();
		// Only rows and columns touching the clip are painted. The +1 covers partly visible cells,
		// and the min keeps indices inside the lists.
		int startRowY = clip.y / rowHeight;
		int endRowY = Math.min((clip.y + clip.height) / rowHeight + 1,
				yCategories.size());
		int startColumnX = clip.x / columnWidth;
		int endColumnX = Math.min((clip.x + clip.width) / columnWidth + 1,
				xCategories.size());
		Rectangle rectangle = new Rectangle();
		// Cells start one pixel in, past the grid lines at each cell's top and left.
		rectangle.y = 1 + startRowY * rowHeight;
		rectangle.width = columnWidth;
		rectangle.height = rowHeight;
		Unit unit = new Unit();
		for (int rowY = startRowY; rowY < endRowY; rowY++) {
			Y yCategory = yCategories.get(rowY);
			if (yCategory != null) {
				rectangle.x = 1 + startColumnX * columnWidth;
				for (int columnX = startColumnX; columnX < endColumnX; columnX++) {
					X xCategory = xCategories.get(columnX);
					T t = dataAccessor.get(xCategory, yCategory);
					if (t != null) {
						dataValueRenderer.paint((Graphics2D) g, rectangle, unit,
								xCategory, yCategory, t);
					}
					rectangle.x += columnWidth;
				}
			} else {
				g.setColor(emptyRowColor);
				g.fillRect(1 + startColumnX * columnWidth, rectangle.y,
						endColumnX * columnWidth - 1, rectangle.height - 1);
			}
			rectangle.y += rowHeight;
		}
	}

	@Override
	public Dimension getPreferredSize() {
		int width = 0;
		int height = 0;
		if (hasContent()) {
			// The +1 leaves room for the closing grid line at the right and bottom.
			width = xCategories.size() * columnWidth + 1;
			height = yCategories.size() * rowHeight + 1;
		} else if (noContentPanel.hasNoContentText()) {
			width = xCategories != null ? xCategories.size() * columnWidth + 1
					: 0;
			height = getNoContentPreferredSize().height;
		}
		return new Dimension(width, height);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		String toolTipText = null;
		if (toolTipRenderer != null && yCategories != null) {
			Point point = event.getPoint();
			int displayRow = point.y / rowHeight;
			int displayColumn = point.x / columnWidth;
			if (displayRow < yCategories.size()
					&& displayColumn < xCategories.size()) {
				Y yCategory = yCategories.get(displayRow);
				X xCategory = xCategories.get(displayColumn);
				T t = dataAccessor.get(xCategory, yCategory);
				// Empty cells, and positions beyond the grid, fall back to the base tooltip.
				if (t != null) {
					toolTipText = toolTipRenderer.getToolTipText(xCategory,
							yCategory, t);
				} else {
					toolTipText = super.getToolTipText(event);
				}
			} else {
				toolTipText = super.getToolTipText(event);
			}
		} else {
			toolTipText = super.getToolTipText(event);
		}
		return toolTipText;
	}
}
